/*
 * Tests the quote pager under Robolectric, reached through MainActivity and a category list. The
 * tests check the page it opens on, likes kept in step across the shared objects, the database and
 * favourites, and background tints cycling. Sharing as text or as image, saving numbered images
 * behind a storage permission, and back when the pager is the task root are checked too. The
 * shared folder and share picks go through the two small helpers.
 */
package com.ralsanix.photo.captions;

import static com.ralsanix.photo.captions.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralsanix.photo.captions.Model.Quotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class QuoteActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The gallery folder the app writes saved images to.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "QuotesAndCaptions");

    private static String pageQuote(QuoteActivity pager) {
        // The quote on the current page, taken from the pager's own list by the pager's index.
        return pager.quotesArrayList.get(pager.viewPager.getCurrentItem()).getQuote();
    }

    private static void chooseShare(QuoteActivity pager, int item) {
        click(pager.findViewById(R.id.ivShare));
        // The share choices are the list of the latest dialog; item 0 shares text and item 1 an
        // image.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(item);
        idle();
    }

    @Test
    public void pagerOpensOnTheQuoteOfTheDay() {
        MainActivity main = start();
        click(main.findViewById(R.id.tvQuoteDay));
        QuoteActivity pager = next(main, QuoteActivity.class);
        assertEquals("Quote of the Day", ((TextView) pager.findViewById(R.id.tvCategory)).getText().toString());
        // The pager opens on the same quote object main chose for the day.
        assertEquals(main.mQuoteDay.getQuote(), pageQuote(pager));
        click(pager.findViewById(R.id.ivLike));
        // The like shows on main's object too, because every screen holds the same Quotes objects.
        assertEquals("1", main.mQuoteDay.getLiked());
    }

    @Test
    public void pagerOpensOnTheTappedRowAndASwipeKeepsTheLikeIcon() {
        QuoteListActivity list = category(start(), 0);
        // Row 2 is liked before the pager opens on row 1, so a swipe to the next page must switch
        // the icon.
        tap(list, 2, R.id.ivLike);
        QuoteActivity pager = openQuote(list, 1);
        Quotes quote = AppData.getInstance().quote_map.get("34").get(1);
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals(quote.getQuote(), pageQuote(pager));
        // The icon follows the current page: unliked on page 1 here, red after the swipe to page
        // 2.
        assertEquals(R.drawable.ic_like, icon(pager.ivLike));

        pager.viewPager.setCurrentItem(2);
        assertEquals(R.drawable.ic_like_red, icon(pager.ivLike));
        Quotes liked = AppData.getInstance().quote_map.get("34").get(2);
        // Unliking changes the object and the stored row, and removes the quote from favourites;
        // contains matches by id.
        click(pager.findViewById(R.id.ivLike));
        assertEquals("0", liked.getLiked());
        assertEquals("0", stored(liked.getId()));
        assertFalse(AppData.getInstance().favouriteArrayList.contains(liked));
        assertEquals(R.drawable.ic_like, icon(pager.ivLike));

        pager.viewPager.setCurrentItem(1);
        click(pager.findViewById(R.id.ivLike));
        assertEquals("1", quote.getLiked());
        assertEquals("1", stored(quote.getId()));
        assertTrue(AppData.getInstance().favouriteArrayList.contains(quote));
        assertEquals(R.drawable.ic_like_red, icon(pager.ivLike));
    }

    @Test
    public void tapOnThePageTintsOnOddStepsAndWrapsAfterTheLast() {
        final QuoteActivity pager = openQuote(category(start(), 0), 0);
        // Images load off the main thread, so the test waits for the first background before
        // tapping.
        until(() -> pager.ivBackground.getDrawable() != null);
        final Drawable first = pager.ivBackground.getDrawable();
        pager.onQuoteClicked(0);
        assertNotNull(first.getColorFilter());
        // The second tap replaces the drawable, so the test waits for a different one and expects
        // it untinted.
        pager.onQuoteClicked(0);
        until(() -> pager.ivBackground.getDrawable() != first);
        assertNull(pager.ivBackground.getDrawable().getColorFilter());
        for (int step = 3; step <= 5; step++) {
            pager.onQuoteClicked(0);
        }
        // Five taps in all bring the background index back to 0.
        assertEquals(0, pager.backgroundIndex);
    }

    @Test
    public void shareAsTextSendsThePageQuote() {
        QuoteActivity pager = openQuote(category(start(), 1), 2);
        chooseShare(pager, 0);
        // The chooser wraps the SEND intent, which carries the page's quote as its text.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pageQuote(pager), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareAsImageSendsAFileProviderUriAndKeepsACopy() throws IOException {
        // Both storage permissions are granted first, so the image path writes without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QuoteActivity pager = openQuote(category(start(), 1), 0);
        chooseShare(pager, 1);
        // An image share writes Quotes_1.jpeg into files/share and a copy into the gallery folder.
        // The stream URI uses the content scheme with the package name as its authority.
        assertTrue(new File(app.getFilesDir(), "share/Quotes_1.jpeg").exists());
        assertTrue(new File(saved, "Quotes_1.jpeg").exists());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName(), stream.getAuthority());

        // Where the gallery folder can't be written, the copy is skipped and the image still shared.
        new File(saved, "Quotes_1.jpeg").delete();
        saved.delete();
        // A plain file now takes the gallery folder's name, so no folder can be made there.
        saved.createNewFile();
        chooseShare(pager, 1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void saveNumbersTheImagesAndAsksForPermissionFirst() {
        QuoteActivity pager = openQuote(category(start(), 3), 0);
        click(pager.findViewById(R.id.LtSave));
        // Without permission nothing is saved. The request lists the write permission second.
        assertFalse(saved.exists() && saved.list().length > 0);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(pager).getLastRequestedPermission().requestedPermissions[1]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two saves with permission give Quotes_1 and then Quotes_2.
        click(pager.findViewById(R.id.LtSave));
        click(pager.findViewById(R.id.LtSave));
        assertTrue(new File(saved, "Quotes_1.jpeg").exists());
        assertTrue(new File(saved, "Quotes_2.jpeg").exists());

        // With Quotes_1 deleted, the next save takes a free number instead of overwriting Quotes_2.
        new File(saved, "Quotes_1.jpeg").delete();
        click(pager.findViewById(R.id.LtSave));
        assertTrue(new File(saved, "Quotes_3.jpeg").exists());
    }

    @Test
    public void backFromAPagerThatIsTheTaskRootStartsMainActivity() {
        MainActivity main = start();
        click(main.findViewById(R.id.tvQuoteDay));
        // The pager is built on its own from the intent main started, with nothing beneath it.
        // Back must then start MainActivity and finish the pager.
        QuoteActivity pager = Robolectric.buildActivity(QuoteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        pager.onBackPressed();
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(pager.isFinishing());
    }
}
