package com.ralsanix.photo.captions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanix.photo.captions.Model.Quotes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Walks the app as a user would: from MainActivity, through the intents the app itself sends. */
class Screens {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the activity that from started last, with the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(activity).setIsTaskRoot(false);
        return activity;
    }

    static QuoteListActivity category(MainActivity main, int index) {
        ListView categories = main.findViewById(R.id.lvCategories);
        shadowOf(categories).performItemClick(index);
        return next(main, QuoteListActivity.class);
    }

    static QuoteListActivity list(MainActivity main, int button) {
        main.findViewById(button).performClick();
        return next(main, QuoteListActivity.class);
    }

    static View row(QuoteListActivity list, int position) {
        RecyclerView.ViewHolder holder = list.rcvQuoteList.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    static void tap(QuoteListActivity list, int position, int id) {
        click(row(list, position).findViewById(id));
    }

    /** ButterKnife ignores a click until the looper has run once after the one before. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static QuoteActivity openQuote(QuoteListActivity list, int position) {
        tap(list, position, R.id.tvQuote);
        return next(list, QuoteActivity.class);
    }

    /** The flag as a new DataBaseHelper reads it back, as the next start of the app does. */
    static String stored(String id) {
        for (Quotes quotes : new DataBaseHelper(RuntimeEnvironment.getApplication()).getQuotes()) {
            if (quotes.getId().equals(id)) {
                return quotes.getLiked();
            }
        }
        return null;
    }

    static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for Glide, which decodes on its own threads; 5 s at most. */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
