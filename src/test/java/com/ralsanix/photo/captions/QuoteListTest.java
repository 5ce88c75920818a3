/*
 * Drives the app's quote screens as a user would. Each test starts MainActivity through the
 * Screens helpers, then opens a QuoteListActivity from a category row or a button. It taps views
 * in the RecyclerView rows or in a QuoteActivity pager. It then checks the effects: adapter
 * counts, view visibility, heart icons, the shared AppData lists, flags read back through
 * DataBaseHelper, the clipboard, toasts and started intents.
 */
package com.ralsanix.photo.captions;

import static com.ralsanix.photo.captions.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsanix.photo.captions.Model.Quotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuoteListTest {

    /**
     * Reads a row's shown quote text; row() only finds holders the RecyclerView has laid out, so
     * the position must be on screen.
     */
    private static String quoteOf(QuoteListActivity list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvQuote)).getText().toString();
    }

    @Test
    public void startShowsCategoriesAndQuoteOfTheDay() {
        MainActivity main = start();
        ListView categories = main.findViewById(R.id.lvCategories);
        assertEquals(4, categories.getCount());
        assertEquals("Friends", categories.getItemAtPosition(0));
        String quoteDay = ((TextView) main.findViewById(R.id.tvQuoteDay)).getText().toString();
        // The quote of the day must be one of allQuotelist and must be the text tvQuoteDay shows.
        assertTrue(AppData.getInstance().allQuotelist.contains(main.mQuoteDay));
        assertEquals(main.mQuoteDay.getQuote(), quoteDay);
    }

    @Test
    public void categoryListsItsQuotesWithCaptionImageOnRowZeroAndDividers() {
        QuoteListActivity list = category(start(), 0);
        // Friends, category index 0, keeps its quotes under key 34 of quote_map; the ad adapter
        // stub leaves positions unchanged, so row 1 is list index 1.
        ArrayList<Quotes> friends = AppData.getInstance().quote_map.get("34");
        assertEquals(24, list.rcvQuoteList.getAdapter().getItemCount());
        assertEquals(friends.get(1).getQuote(), quoteOf(list, 1));
        final ImageView caption = row(list, 0).findViewById(R.id.ivCaption);
        assertEquals(View.VISIBLE, caption.getVisibility());
        // Only row 0 carries a caption image, and its drawable arrives asynchronously, so the
        // looper is polled before assertNotNull.
        until(() -> caption.getDrawable() != null);
        assertNotNull(caption.getDrawable());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ivCaption).getVisibility());
        // The single item decoration is what draws the dividers between rows.
        assertEquals(1, list.rcvQuoteList.getItemDecorationCount());
    }

    @Test
    public void favoritesShowTheLikedQuotesOrTheNoFavoritesText() {
        MainActivity main = start();
        QuoteListActivity empty = list(main, R.id.btnFavorites);
        assertEquals(View.VISIBLE, empty.tvNofav.getVisibility());

        QuoteListActivity love = category(main, 2);
        tap(love, 1, R.id.ivLike);
        // Favorites are opened from a fresh MainActivity after the like in category 2, and must
        // then hold exactly that quote.
        QuoteListActivity favorites = list(start(), R.id.btnFavorites);
        assertEquals(View.GONE, favorites.tvNofav.getVisibility());
        assertEquals(1, favorites.rcvQuoteList.getAdapter().getItemCount());
        assertEquals(quoteOf(love, 1), quoteOf(favorites, 0));

        // A second tap while the unliked row leaves the list finds no quote and does nothing.
        View like = row(favorites, 0).findViewById(R.id.ivLike);
        like.performClick();
        like.performClick();
        assertEquals(0, favorites.rcvQuoteList.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsAnyPartOfAQuoteIgnoringCase() {
        QuoteListActivity search = list(start(), R.id.btnSearch);
        // Upper-case COFFEE must match the lower-case word inside the quote; idle() runs pending
        // main-looper work before the count is read.
        search.EtSearch.setText("COFFEE");
        idle();
        assertEquals(1, search.rcvQuoteList.getAdapter().getItemCount());
        assertEquals("We laughed until the coffee went cold.", quoteOf(search, 0));
        assertEquals(View.GONE, search.tvNoSearch.getVisibility());

        // A search result opens no pager, but it can be liked.
        tap(search, 0, R.id.tvQuote);
        // Tapping a search result's text starts nothing, whereas the same tap on a category row
        // opens QuoteActivity.
        assertNull(shadowOf(search).getNextStartedActivity());
        tap(search, 0, R.id.ivLike);
        // The coffee quote is Friends index 1, so liking it from search puts that same Quotes
        // object in favouriteArrayList.
        assertTrue(AppData.getInstance().favouriteArrayList.contains(AppData.getInstance().quote_map.get("34").get(1)));

        // Clearing the box empties the list at once: a tap on a row still drawn does nothing.
        View copy = row(search, 0).findViewById(R.id.ivCopy);
        search.EtSearch.setText("");
        copy.performClick();
        assertEquals(0, search.rcvQuoteList.getAdapter().getItemCount());

        search.EtSearch.setText("no such words");
        idle();
        assertEquals(View.VISIBLE, search.tvNoSearch.getVisibility());
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        QuoteListActivity list = category(start(), 3);
        tap(list, 2, R.id.ivCopy);
        assertEquals(quoteOf(list, 2), clipboard());
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());

        // The pager opened on row 1 copies that row's quote, replacing what the row copy put on
        // the clipboard.
        QuoteActivity pager = openQuote(list, 1);
        click(pager.findViewById(R.id.ivCopy));
        assertEquals(quoteOf(list, 1), clipboard());
    }

    @Test
    public void likeAndUnlikeFromARowAreStoredAndShown() {
        QuoteListActivity list = category(start(), 0);
        Quotes quote = AppData.getInstance().quote_map.get("34").get(2);
        // One tap sets the shared Quotes object's flag to 1, adds it to favourites, turns the
        // heart red and writes 1 to the database, which stored() reads back through a new helper.
        tap(list, 2, R.id.ivLike);
        assertEquals("1", quote.getLiked());
        assertTrue(AppData.getInstance().favouriteArrayList.contains(quote));
        assertEquals(R.drawable.ic_heart_red, icon(row(list, 2).findViewById(R.id.ivLike)));
        assertEquals("1", stored(quote.getId()));

        // tap() idles after each click, so ButterKnife accepts this second tap, which must undo
        // all four effects.
        tap(list, 2, R.id.ivLike);
        assertEquals("0", quote.getLiked());
        assertFalse(AppData.getInstance().favouriteArrayList.contains(quote));
        assertEquals(R.drawable.ic_heart_out, icon(row(list, 2).findViewById(R.id.ivLike)));
        assertEquals("0", stored(quote.getId()));
    }

    @Test
    public void likeSurvivesARestartAndUnknownIdsChangeNothing() {
        QuoteListActivity list = category(start(), 1);
        tap(list, 0, R.id.ivLike);
        // A second start() acts as a relaunch; the one like made before must be the only favourite
        // afterwards.
        start();
        assertEquals(1, AppData.getInstance().favouriteArrayList.size());
        assertEquals(quoteOf(list, 0), AppData.getInstance().favouriteArrayList.get(0).getQuote());
        // updateLiked reports false for an id that no row has.
        assertFalse(new DataBaseHelper(list).updateLiked("9999", 1));
    }

    @Test
    public void shareAsTextSendsTheQuote() {
        QuoteListActivity list = category(start(), 2);
        tap(list, 0, R.id.ivShare);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(quoteOf(list, 0), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void instagramMissingShowsNotFoundAndCopies() {
        QuoteListActivity list = category(start(), 2);
        // With no Instagram app installed under Robolectric, the button must fall back to a toast
        // and copy the quote.
        tap(list, 2, R.id.ivInsta);
        assertEquals("Sorry, Instagram App Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(quoteOf(list, 2), clipboard());
    }

    @Test
    public void pagerResultRefreshesTheRowAndEmptiesFavorites() {
        MainActivity main = start();
        QuoteListActivity list = category(main, 0);
        QuoteActivity pager = openQuote(list, 2);
        click(pager.findViewById(R.id.ivLike));
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        // Robolectric does not route the pager's result back, so the test hands it to the list
        // with request code 100; after idle() row 2 must show the red heart.
        shadowOf(list).callOnActivityResult(100, Activity.RESULT_OK, null);
        idle();
        assertEquals(R.drawable.ic_heart_red, icon(row(list, 2).findViewById(R.id.ivLike)));

        QuoteListActivity favorites = list(main, R.id.btnFavorites);
        // The favorites list now holds only that quote, so the pager opened on row 0 shows it on
        // its first page.
        QuoteActivity favorite = openQuote(favorites, 0);
        assertEquals(quoteOf(list, 2), ((TextView) favorite.viewPager.getChildAt(0).findViewById(R.id.tvQuote)).getText().toString());
        // After the unlike, copy still yields the quote, and the delivered result must empty
        // favorites and bring back tvNofav.
        click(favorite.findViewById(R.id.ivLike));
        click(favorite.findViewById(R.id.ivCopy));
        assertEquals(quoteOf(list, 2), clipboard());
        shadowOf(favorites).callOnActivityResult(100, Activity.RESULT_OK, null);
        idle();
        assertEquals(0, favorites.rcvQuoteList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favorites.tvNofav.getVisibility());
    }
}
