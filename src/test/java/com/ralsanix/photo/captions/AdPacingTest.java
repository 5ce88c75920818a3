/*
 * Checks the daily ad counters that QuoteListActivity keeps in its preference file, by opening
 * categories and then reading and editing that file directly. Moving the stored day to a different
 * one stands in for a date change, with no need to touch the clock.
 */
package com.ralsanix.photo.captions;

import static com.ralsanix.photo.captions.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AdPacingTest {
    /**
     * The same file QuoteListActivity uses, so the values the activity writes can be read here.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences(QuoteListActivity.AD_PREF, Context.MODE_PRIVATE);
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    /**
     * A different day of the year in 1 to 365: today 10 gives 11, and today 365 gives 1.
     */
    private final int otherDay = today % 365 + 1;

    @Test
    public void categoryOpensAreCountedPerDay() {
        MainActivity main = start();
        for (int open = 1; open <= 3; open++) {
            category(main, 0);
            // On the same day each category open adds one: 1, 2, 3.
            assertEquals(open, pref.getInt("category_count", -1));
        }
        // With another day stored, the next open starts the count again at 1 and stores today.
        pref.edit().putInt("category_day", otherDay).apply();
        category(main, 1);
        assertEquals(1, pref.getInt("category_count", -1));
        assertEquals(today, pref.getInt("category_day", -1));
    }

    @Test
    public void categoryCountWrapsAfterFive() {
        QuoteListActivity list = category(start(), 3);
        // A call with the count at 5 returns 5 and stores 0, so the next call returns 1.
        pref.edit().putInt("category_count", 5).apply();
        assertEquals(5, list.getCategoryCount());
        assertEquals(0, pref.getInt("category_count", -1));
        assertEquals(1, list.getCategoryCount());
    }

    @Test
    public void admobInterstitialCountRestartsOnANewDay() {
        QuoteListActivity list = category(start(), 3);
        // On the stored day the count of 3 is returned as it is. Once the stored day differs, the
        // call returns 0 and stores both today and a zero count.
        pref.edit().putInt("inter_admob_shown_day", today).putInt("inter_admob_count", 3).apply();
        assertEquals(3, list.getAdmobInterCount());
        pref.edit().putInt("inter_admob_shown_day", otherDay).apply();
        assertEquals(0, list.getAdmobInterCount());
        assertEquals(today, pref.getInt("inter_admob_shown_day", -1));
        assertEquals(0, pref.getInt("inter_admob_count", -1));
    }
}
