/*
 * Robolectric tests that launch MainActivity, read rows from the pager's fragments, click rows and
 * favourite toggles, and then check the screen, the toasts, the intents sent to DetailsActivity
 * and the values written to the database file. All helpers use the main controller set by start,
 * so start must run first in each test. Row index i holds idea id i + 1, and favourites are listed
 * in id order; the asserted ids and titles rely on both.
 */
package com.bravator.moneysaverideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravator.moneysaverideas.Activity.DetailsActivity;
import com.bravator.moneysaverideas.Activity.MainActivity;
import com.bravator.moneysaverideas.fragments.FavouriteFragment;
import com.bravator.moneysaverideas.fragments.ListFragment;
import com.bravator.moneysaverideas.helper.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app from MainActivity, as a person would, on a screen tall enough for every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h2000dp")
public class MoneySaverIdeasTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains the main looper so work posted during setup has run before any rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(Class<? extends Fragment> type) {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of that type. ViewPager keeps the neighbouring
            // page alive, so the favourites page can be read before it is shown.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type + " not shown");
    }

    private List<View> rows(Class<? extends Fragment> type) {
        // Drains the looper first, so a reload or relayout caused by a click, page change or
        // resume is already visible.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page(type).findViewById(R.id.dummyfrag_scrollableview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View view) {
        ImageView image = view.findViewById(R.id.ivFavorite);
        // Robolectric records which resource a drawable came from, so the returned id tells which
        // favourite icon is showing.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private String stored(String id) {
        // Opens the copied file read-only, outside the app's helper, so the check sees what was
        // really persisted; isfavourite reads back as "1" or "0".
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("recipe.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT isfavourite FROM valentine WHERE valentineid = ?", new String[]{id})) {
            // The moveToFirst result is not checked, so an id with no row makes getString throw
            // and fails the test.
            c.moveToFirst();
            return c.getString(0);
        } finally {
            db.close();
        }
    }

    private void showFavourites() {
        ((ViewPager) main.get().findViewById(R.id.pager)).setCurrentItem(1);
    }

    private Intent tap(Class<? extends Fragment> type, int row) {
        rows(type).get(row).performClick();
        // The click launches nothing under Robolectric. The intent is taken from the shadow queue,
        // which also removes it, so each tap is read only once.
        return shadowOf(app).getNextStartedActivity();
    }

    private View details(Class<? extends Fragment> type, int row) {
        // Builds DetailsActivity from the captured intent as a separate activity and returns its
        // content root, so the text and icon helpers can search it by id.
        return Robolectric.buildActivity(DetailsActivity.class, tap(type, row)).setup().get()
                .findViewById(android.R.id.content);
    }

    @Test
    public void firstStartCopiesTheDatabaseAndListsEveryIdea() {
        // Each test starts with fresh app storage, so the file appears only once MainActivity
        // copies it.
        assertFalse(app.getDatabasePath("recipe.db").exists());
        start();
        List<View> rows = rows(ListFragment.class);
        assertEquals(10, rows.size());
        assertEquals("Cook at home", text(rows.get(0), R.id.tvTitle));
        assertEquals("Move a fixed amount to savings on payday before you can spend it.",
                text(rows.get(9), R.id.tv_desc));
        // No idea starts as a favourite in the bundled data.
        for (View row : rows) assertEquals(R.drawable.ic_favorite, icon(row));
    }

    @Test
    public void createDatabaseKeepsTheCopyUntilItIsDeleted() {
        start();
        // Row 2 is id 3; once it is marked, a fresh copy would show up as a reset flag.
        rows(ListFragment.class).get(2).findViewById(R.id.llFavoriteClcik).performClick();
        DataBaseHelper helper = new DataBaseHelper(app);
        helper.createDatabase();
        // createDatabase leaves the existing file alone, so the toggle survives. Only after
        // db_delete is the bundled file copied again, which brings the flag back to "0".
        assertEquals("1", stored("3"));
        assertEquals(10, helper.getCount());
        helper.db_delete();
        helper.createDatabase();
        assertEquals("0", stored("3"));
        assertEquals(10, helper.getCount());
    }

    @Test
    public void favouriteToggleIsStoredAndListedOnTheFavouritesPage() {
        start();
        assertEquals(View.VISIBLE, page(FavouriteFragment.class).findViewById(R.id.img_empty).getVisibility());
        assertEquals(View.GONE, page(FavouriteFragment.class).findViewById(R.id.dummyfrag_scrollableview).getVisibility());

        List<View> rows = rows(ListFragment.class);
        // Rows 1 and 4 are ids 2 and 5, which become the two favourites in id order.
        rows.get(1).findViewById(R.id.llFavoriteClcik).performClick();
        assertEquals(R.drawable.ic_favorite_selected, icon(rows.get(1)));
        assertEquals("quote saved to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("1", stored("2"));
        rows.get(4).findViewById(R.id.llFavoriteClcik).performClick();

        showFavourites();
        List<View> favourites = rows(FavouriteFragment.class);
        assertEquals(2, favourites.size());
        assertEquals("Bring your own lunch", text(favourites.get(0), R.id.tvTitle));
        assertEquals("Buy store brands", text(favourites.get(1), R.id.tvTitle));
        assertEquals(View.GONE, page(FavouriteFragment.class).findViewById(R.id.img_empty).getVisibility());

        // Unfavouriting on this page only changes the row's icon; the row stays listed until the
        // page reloads.
        favourites.get(0).findViewById(R.id.llFavoriteClcik).performClick();
        assertEquals(R.drawable.ic_favorite, icon(favourites.get(0)));
        assertEquals("quote removed to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("0", stored("2"));
        // Pausing and resuming the main activity makes the favourites page reload, leaving only id
        // 5.
        main.pause().resume();
        favourites = rows(FavouriteFragment.class);
        assertEquals(1, favourites.size());
        assertEquals("Buy store brands", text(favourites.get(0), R.id.tvTitle));
    }

    @Test
    public void tappingARowStartsDetailsWithItsIdAndPage() {
        start();
        Intent intent = tap(ListFragment.class, 3);
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("id"));
        // The -1 default makes a missing extra fail instead of passing as 0.
        assertEquals(0, intent.getIntExtra("from", -1));

        // Row 6 is id 7, so it becomes the only favourite and row 0 of that page.
        rows(ListFragment.class).get(6).findViewById(R.id.llFavoriteClcik).performClick();
        showFavourites();
        intent = tap(FavouriteFragment.class, 0);
        assertEquals("7", intent.getStringExtra("id"));
        assertEquals(1, intent.getIntExtra("from", -1));
    }

    @Test
    public void detailsShowsTheIdeaAndWalksAllIdeas() {
        start();
        View details = details(ListFragment.class, 0);
        assertEquals("Cook at home", text(details, R.id.tvTitle));
        assertEquals("Plan a week of meals and cook them yourself instead of eating out.",
                text(details, R.id.tv_desc));
        assertEquals(R.drawable.ic_favorite, icon(details));

        // At id 1 there is no earlier idea, so the toast appears and the title stays. Next twice
        // then goes from 1 to 3, and Prev returns to 2.
        details.findViewById(R.id.btnPrev).performClick();
        assertEquals("No more ideas", ShadowToast.getTextOfLatestToast());
        assertEquals("Cook at home", text(details, R.id.tvTitle));
        details.findViewById(R.id.btnNext).performClick();
        details.findViewById(R.id.btnNext).performClick();
        assertEquals("Cancel unused subscriptions", text(details, R.id.tvTitle));
        details.findViewById(R.id.btnPrev).performClick();
        assertEquals("Bring your own lunch", text(details, R.id.tvTitle));

        details = details(ListFragment.class, 9);
        // Clears the earlier "No more ideas" toast, so the next check proves this click raised its
        // own.
        ShadowToast.reset();
        details.findViewById(R.id.btnNext).performClick();
        assertEquals("No more ideas", ShadowToast.getTextOfLatestToast());
        assertEquals("Automate saving", text(details, R.id.tvTitle));
    }

    @Test
    public void detailsFromFavouritesWalksOnlyFavourites() {
        start();
        List<View> rows = rows(ListFragment.class);
        // The favourites become ids 3 and 7. From 3, Next jumps straight to 7 and skips the plain
        // ideas in between.
        rows.get(2).findViewById(R.id.llFavoriteClcik).performClick();
        rows.get(6).findViewById(R.id.llFavoriteClcik).performClick();
        showFavourites();
        View details = details(FavouriteFragment.class, 0);
        assertEquals("Cancel unused subscriptions", text(details, R.id.tvTitle));
        assertEquals(R.drawable.ic_favorite_selected, icon(details));

        details.findViewById(R.id.btnNext).performClick();
        assertEquals("Use the library", text(details, R.id.tvTitle));
        details.findViewById(R.id.btnNext).performClick();
        assertEquals("No more ideas", ShadowToast.getTextOfLatestToast());
        assertEquals("Use the library", text(details, R.id.tvTitle));
        details.findViewById(R.id.btnPrev).performClick();
        assertEquals("Cancel unused subscriptions", text(details, R.id.tvTitle));
        // The latest toast already reads "No more ideas", so it is cleared before the final Prev.
        ShadowToast.reset();
        details.findViewById(R.id.btnPrev).performClick();
        assertEquals("No more ideas", ShadowToast.getTextOfLatestToast());
        assertEquals("Cancel unused subscriptions", text(details, R.id.tvTitle));
    }

    @Test
    public void favouriteToggledInDetailsShowsOnTheListAfterResume() {
        start();
        View details = details(ListFragment.class, 5);
        details.findViewById(R.id.ivFavorite).performClick();
        assertEquals(R.drawable.ic_favorite_selected, icon(details));
        assertEquals("quote saved to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("1", stored("6"));

        // The toggle was made in the separate DetailsActivity. Pausing and resuming main makes the
        // list reload, so row 5 (id 6) shows the stored flag.
        main.pause().resume();
        assertEquals(R.drawable.ic_favorite_selected, icon(rows(ListFragment.class).get(5)));
    }
}
