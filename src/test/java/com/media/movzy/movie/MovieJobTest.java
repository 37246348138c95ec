/*
 * Exercises the movie tab end to end: the home list, the player page with subtitle tracks,
 * favourite and history, a movie whose every source fails, the star rows and the section lists.
 * The static helpers wait for the server-driven home to fill, lay out nested RecyclerViews by hand
 * so their rows exist, and turn Robolectric's recorded activity starts into built activities;
 * CastMovieTest reuses openMovieTab, homeList, row and open. Every test starts with
 * TestHost.start() and openMovieTab(), then clicks views and reads the started-activity queue.
 */
package com.media.movzy.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.data.bean.MovieSection;
import com.media.movzy.ui.activity.ArtistMoviesActivity;
import com.media.movzy.ui.activity.HistoryActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.MediaListActivity;
import com.media.movzy.ui.activity.MoviePlayerActivity;
import com.media.movzy.ui.activity.TvPlayerActivity;
import com.media.movzy.ui.activity.UrlPlayerActivity;
import com.media.movzy.ui.adapter.FeatureGridAdapter;
import com.media.movzy.ui.fragment.MovieHomeFragment;
import com.media.movzy.downservice.movieservice.DownloadManager3;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J12: the movie home, a movie's detail page and its playback with subtitles, favourite and history. */
@RunWith(RobolectricTestRunner.class)
public class MovieJobTest {

    /** A fresh start: the launcher keeps the server's opening switch, which lets a movie tap on tab 0 open its page. */
    public static ActivityController<MainActivity> openMovieTab() {
        // setup() runs create, start, resume and visible, so the fragments exist before the
        // polling below begins.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The wait needs both the cached PRIORITY_SWITCH_STATUS flag and more than 8 home rows;
        // tests read row 3 (the feature grid) and row 8 (the stars), so fewer rows would break
        // later lookups.
        TestHost.until(() -> (boolean) CacheUtils.getCache(main.get(), "PRIORITY_SWITCH_STATUS", false)
                && homeList(main.get()).getAdapter() != null && homeList(main.get()).getAdapter().getItemCount() > 8);
        return main;
    }

    /**
     * Returns the ikgr list of the MovieHomeFragment whose view exists and whose param argument is
     * "movie"; any other MovieHomeFragment is skipped, and an AssertionError is thrown instead of
     * returning null so the test fails at the lookup.
     */
    public static RecyclerView homeList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MovieHomeFragment && f.getView() != null && "movie".equals(f.getArguments().getString("param"))) return f.getView().findViewById(R.id.ikgr);
        throw new AssertionError("no movie home");
    }

    /** Lays out a list and every list inside it, so their rows exist. */
    public static View layout(View v) {
        // Only RecyclerViews are forced through an exact 1080 by 8000 px measure and layout, tall
        // enough for many rows to be bound at once; other views are only descended into.
        if (v instanceof RecyclerView) {
            v.requestLayout();
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 8000);
        }
        // The parent is laid out before recursing, so rows it has just created are there to be
        // visited and any lists nested in them get laid out too.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) layout(((ViewGroup) v).getChildAt(i));
        return v;
    }

    /** The row at a position of a list, scrolled into view and laid out with the lists inside it. */
    static View row(RecyclerView list, int position) {
        // scrollToPosition only records the target; the layout pass that follows binds the row,
        // which is why the holder lookup comes after layout(list). If the position is never bound,
        // the holder is null and this throws NullPointerException.
        list.scrollToPosition(position);
        layout(list);
        return layout(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Collects, depth first in child order, the text of every visible non-empty TextView under v
     * into out and returns that same list. Visibility is checked on the view itself only, so a
     * VISIBLE TextView under a GONE parent is still collected.
     */
    public static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Turns each adapter item into a line with String.valueOf, so the assertions depend on the
     * items' toString, and a null item gives "null".
     */
    static List<String> lines(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    /**
     * Taps a view until from starts an activity of the given class (a tap within a second of the last one counts as
     * a double tap and is dropped), and returns its intent.
     */
    public static Intent tap(View v, Activity from, Class<?> cls) {
        // A one-element array holds the match because a lambda can capture only effectively final
        // locals.
        Intent[] next = new Intent[1];
        TestHost.until(() -> {
            v.performClick();
            // Each attempt drains every recorded start, keeping the last one whose component is
            // cls; starts of other classes are thrown away and intents without a component are
            // skipped.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    /** The list page a home section's title opened, once it shows its first items. */
    public static MediaListActivity listPage(Intent intent) {
        MediaListActivity page = Robolectric.buildActivity(MediaListActivity.class, intent).setup().get();
        TestHost.until(() -> grid(page).getAdapter().getItemCount() > 0);
        return page;
    }

    public static RecyclerView grid(MediaListActivity page) {
        // The grid is child 0 of the iqeo group, cast to RecyclerView; a different first child
        // makes this throw ClassCastException.
        return (RecyclerView) ((ViewGroup) page.findViewById(R.id.iqeo)).getChildAt(0);
    }

    /**
     * Takes the next recorded start from 'from', asserts it targets MoviePlayerActivity and builds
     * that page. It then waits until igjx shows text or igob becomes visible, so it returns both
     * for a movie that plays and for one that ends in the error state.
     */
    static MoviePlayerActivity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), next.getComponent().getClassName());
        MoviePlayerActivity page = Robolectric.buildActivity(MoviePlayerActivity.class, next).setup().get();
        TestHost.until(() -> ((TextView) page.findViewById(R.id.igjx)).length() > 0 || page.findViewById(R.id.igob).getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * Row 3's inner ikgr grid holds the feature tiles; child 1 is the second of the seven titles
     * listed in the next test.
     */
    @Test
    public void freshStartKeepsTheServerSwitchAndAMovieTapOpensThePage() {
        TestHost.start();
        ActivityController<MainActivity> main = openMovieTab();
        assertFalse(PrefsUtil.getBoolean(main.get(), "DOWNLOAD_MODE", false)); // the page opens on the server's switch alone
        ((RecyclerView) row(homeList(main.get()), 3).findViewById(R.id.ikgr)).getChildAt(1).performClick();
        assertEquals("Red Desert Run", ((TextView) open(main.get()).findViewById(R.id.iqej)).getText().toString());
    }

    @Test
    public void homeOpensMoviePlaysWithSubtitlesFavouriteAndHistory() {
        TestHost.start();
        ActivityController<MainActivity> main = openMovieTab();
        RecyclerView grid = row(homeList(main.get()), 3).findViewById(R.id.ikgr);
        List<String> titles = new ArrayList<>();
        // Titles come from the FeatureGridAdapter's items rather than from the views, so the order
        // checked is the adapter's data order.
        for (CastListResponse.DataBeanX.DataBean.Movies20Bean m : ((FeatureGridAdapter) grid.getAdapter()).getItems()) titles.add(m.getTitle());
        assertEquals(Arrays.asList("The Lighthouse Keeper", "Red Desert Run", "Verano Eterno", "Quiet Planet", "Monsoon Wedding Night", "Night Shift", "The Lost Reel"), titles);
        grid.getChildAt(0).performClick();
        grid.getChildAt(0).performClick(); // a double tap opens the movie once
        MoviePlayerActivity page = open(main.get());
        // Null here shows that the second click of the double tap started nothing; open() already
        // took the first start off the queue.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertEquals("The Lighthouse Keeper", ((TextView) page.findViewById(R.id.iqej)).getText().toString());
        assertTrue(texts(layout(page.findViewById(R.id.iacj)), new ArrayList<String>()).containsAll(Arrays.asList("2021  US  Drama", "Mira Holt", "Red Desert Run"))); // details, cast, related
        Player player = ((PlayerView) page.findViewById(R.id.ieab)).getPlayer();
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/m3001_1080p.wav")); // best link first
        assertEquals("0:03", ((TextView) page.findViewById(R.id.igjx)).getText().toString()); // reached READY
        for (int control : new int[]{R.id.ieab, R.id.ifle, R.id.igai}) assertTrue(TestHost.shown(page.findViewById(control))); // the picture, subtitles and favourite in the window

        TestHost.until(() -> !((List<?>) ReflectionHelpers.getField(page, "subtitleTracks")).isEmpty()); // the track's lines parsed
        page.findViewById(R.id.ifle).performClick(); // subtitles: the device language's track is already loaded
        Dialog subtitles = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("English", "Spanish"), lines(subtitles.findViewById(R.id.subtitle_langs)));
        assertEquals("Line 1 of 3001", lines(subtitles.findViewById(R.id.subtitle_lines)).get(0));
        ((ListView) subtitles.findViewById(R.id.subtitle_langs)).performItemClick(null, 1, 1);
        // Item 1 of subtitle_langs is Spanish, the second entry asserted above; the dialog must
        // close before the track reload is awaited.
        TestHost.until(() -> !subtitles.isShowing());
        TestHost.until(() -> !((List<?>) ReflectionHelpers.getField(page, "subtitleTracks")).isEmpty()); // the pick cleared them; now Spanish
        page.findViewById(R.id.ifle).performClick();
        assertEquals(Arrays.asList("Linea 1 of 3001", "Linea 2 of 3001", "Linea 3 of 3001"),
                lines(ShadowDialog.getLatestDialog().findViewById(R.id.subtitle_lines)));
        ShadowDialog.getLatestDialog().dismiss();

        page.findViewById(R.id.igai).performClick(); // favourite
        // Favourite state is checked in two places: DownloadManager3 for id 3001, and the selected
        // state of igai.
        assertTrue(DownloadManager3.getInstance().isFavorite("3001") && page.findViewById(R.id.igai).isSelected());
        page.onBackPressed(); // the device's back, with no picture-in-picture here
        assertTrue(page.isFinishing());

        for (String title : new String[]{"Red Desert Run", "The Lighthouse Keeper"}) { // another movie, then this one again
            // The grid child is chosen by title: child 1 for Red Desert Run, child 0 for The
            // Lighthouse Keeper. tap() repeats the click until a MoviePlayerActivity start
            // appears.
            MoviePlayerActivity next = Robolectric.buildActivity(MoviePlayerActivity.class, tap(grid.getChildAt(title.startsWith("Red") ? 1 : 0), main.get(), MoviePlayerActivity.class)).setup().get();
            TestHost.until(() -> title.equals(((TextView) next.findViewById(R.id.iqej)).getText().toString())); // its details came, and its history with them
        }
        ActivityLauncher.openHistoryPage(main.get()); // the history page the home's history header opens
        // openHistoryPage records its start against main, so the next started activity there is
        // the history intent.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        TestHost.until(() -> texts(layout(history.findViewById(R.id.ikgr)), new ArrayList<String>()).contains("The Lighthouse Keeper"));
        List<String> shown = texts(layout(history.findViewById(R.id.ikgr)), new ArrayList<String>()); // other tests' movies may follow
        // Each history entry shows its rating before its title, so the first four texts are two
        // pairs; The Lighthouse Keeper, opened last, comes first.
        assertEquals(Arrays.asList("7.4", "The Lighthouse Keeper", "6.8", "Red Desert Run"), shown.subList(0, 4)); // the one played again moved up
        assertEquals(1, java.util.Collections.frequency(shown, "The Lighthouse Keeper")); // once
        assertEquals(View.GONE, history.findViewById(R.id.igob).getVisibility()); // no error: no retry
        RecyclerView cells = history.findViewById(R.id.ikgr);
        View first = TestHost.onScreen(cells, 0).findViewById(R.id.iroc);
        for (int i = 0; i < 2; i++) { // each movie a whole poster-shaped picture of one size, no tick outside edit mode
            View cell = TestHost.onScreen(cells, i), picture = cell.findViewById(R.id.iroc);
            // Integer math on the 4/3 ratio: a picture 300 wide must be more than 400 tall to
            // count as poster-shaped.
            assertTrue(TestHost.shown(picture) && picture.getHeight() > picture.getWidth() * 4 / 3);
            assertEquals(first.getWidth() + "x" + first.getHeight(), picture.getWidth() + "x" + picture.getHeight());
            assertFalse(cell.findViewById(R.id.ibfs).isShown());
            MoviePlayerActivity watched = Robolectric.buildActivity(MoviePlayerActivity.class, tap(cell, history, MoviePlayerActivity.class)).setup().get();
            TestHost.until(() -> ((TextView) watched.findViewById(R.id.igjx)).length() > 0); // its own page, playing
            // Entry i's title is at index 2*i+1 of shown, because each entry adds a rating and
            // then a title: i=0 gives index 1 and i=1 gives index 3.
            assertEquals(shown.get(2 * i + 1) + " 0:03", ((TextView) watched.findViewById(R.id.iqej)).getText() + " " + ((TextView) watched.findViewById(R.id.igjx)).getText());
        }
        TestHost.onScreen(history.findViewById(R.id.ijpq)).performClick(); // edit: a tap ticks the movie and opens nothing
        // The tick view ibfs shows on the first cell once edit mode is on; only then does the next
        // click tick the cell instead of opening it.
        TestHost.until(() -> cells.getChildAt(0).findViewById(R.id.ibfs).isShown());
        TestHost.onScreen(cells, 0).performClick();
        assertNull(shadowOf(history).getNextStartedActivity());
        TestHost.onScreen(history.findViewById(R.id.ibpa)).performClick(); // delete removes the ticked one alone
        List<String> left = texts(layout(cells), new ArrayList<String>());
        // With the ticked Lighthouse Keeper deleted, Red Desert Run and its 6.8 rating lead the
        // list.
        assertEquals(Arrays.asList("6.8", "Red Desert Run"), left.subList(0, 2));
        assertFalse(left.contains("The Lighthouse Keeper"));
        for (int control : new int[]{R.id.iirh, R.id.ibpa}) TestHost.onScreen(history.findViewById(control)).performClick(); // select all, delete
        TestHost.until(history::isFinishing); // the emptied history closes its page
    }

    @Test
    public void movieWhoseSourcesAllFailEndsInRetry() {
        TestHost.start();
        ActivityController<MainActivity> main = openMovieTab();
        ((RecyclerView) row(homeList(main.get()), 3).findViewById(R.id.ikgr)).getChildAt(6).performClick();
        // Child 6 of row 3 is The Lost Reel, the last of the seven feature titles; its page is
        // built straight from the recorded start instead of through open().
        MoviePlayerActivity page = Robolectric.buildActivity(MoviePlayerActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        TestHost.until(() -> page.findViewById(R.id.igob).getVisibility() == View.VISIBLE); // the player retries a failed link after a while
        // Every direct link fails (1080p, 720p, 360p, then the two mflx links, each tried once), there is no mflx
        // page and the api page answers 404: the last step offers the web player and retry.
        assertTrue(TestHost.shown(page.findViewById(R.id.igob)));
        assertEquals("", ((TextView) page.findViewById(R.id.igjx)).getText().toString());
        // The failure path records a start of UrlPlayerActivity carrying the movie title and a url
        // ending in /src/movie/3007.
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(UrlPlayerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("The Lost Reel", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/src/movie/3007"));

        // The flag is checked false first, so the later wait shows that pressing retry turned it
        // on.
        assertFalse(PrefsUtil.getBoolean(page, "DOWNLOAD_MODE", false));
        page.findViewById(R.id.igob).performClick(); // retry also asks the ad-strategy config, whose tab1 turns download mode on
        TestHost.until(() -> PrefsUtil.getBoolean(page, "DOWNLOAD_MODE", false));
    }

    /**
     * The qualifier fixes a 360 by 640 dp xhdpi screen, so the star picture and its frame are
     * measured at a known size and density.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void starRowOpensTheArtistsFilms() {
        TestHost.start();
        ActivityController<MainActivity> main = openMovieTab();
        // Row 8 is the stars row; openMovieTab waited for more than 8 rows, so this position
        // exists.
        View stars = TestHost.onScreen(homeList(main.get()), 8);
        assertTrue(texts(stars, new ArrayList<String>()).containsAll(Arrays.asList("Ada Brenner", "Tom Okafor")));
        RecyclerView list = stars.findViewById(R.id.ikgr);
        View frame = list.getChildAt(0).findViewById(R.id.inrc), picture = TestHost.onScreen(list.getChildAt(0).findViewById(R.id.iroc));
        assertEquals(frame.getHeight(), picture.getHeight()); // the star's picture fills its frame
        assertEquals(frame.getWidth(), picture.getWidth());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ArtistMoviesActivity.class.getName(), next.getComponent().getClassName());
        ArtistMoviesActivity artist = Robolectric.buildActivity(ArtistMoviesActivity.class, next).setup().get();
        RecyclerView films = artist.findViewById(R.id.ilyg);
        TestHost.until(() -> films.getAdapter().getItemCount() > 0);
        List<String> shown = texts(layout(artist.getWindow().getDecorView()), new ArrayList<String>());
        assertTrue(shown.containsAll(Arrays.asList("Ada Brenner", "The Lighthouse Keeper", "Quiet Planet", "Harbour Lights")));
        assertTrue(!shown.contains("Night Shift"));
        // Child 2 of the artist's films is a series, so tap() waits for a TvPlayerActivity start,
        // and the id 4001 is read from its movie_id extra.
        Intent series = tap(films.getChildAt(2), artist, TvPlayerActivity.class); // the artist's series opens the series player
        assertEquals("4001", series.getStringExtra("movie_id"));
    }

    @Test
    public void starRowInItsListFormEndsInATileOpeningTheRowsStars() {
        TestHost.start();
        ActivityController<MainActivity> main = openMovieTab();
        RecyclerView home = homeList(main.get());
        ((List<MovieSection>) ReflectionHelpers.getField(home.getAdapter(), "items")).get(8).display_type = "2"; // the row's list form
        // display_type was changed on the adapter's items list by reflection, so
        // notifyItemChanged(8) is needed to rebind row 8 in its list form.
        home.getAdapter().notifyItemChanged(8);
        RecyclerView list = TestHost.onScreen(home, 8).findViewById(R.id.ikgr);
        // The last item of the inner list is the tile; tapping it must start a MediaListActivity
        // titled Stars whose grid lists all five stars.
        Intent all = tap(TestHost.onScreen(list, list.getAdapter().getItemCount() - 1), main.get(), MediaListActivity.class);
        assertEquals("Stars", all.getStringExtra("title"));
        assertEquals(Arrays.asList("Ada Brenner", "Tom Okafor", "Lucia Reyes", "Ken Matsuda", "Priya Nair"), texts(layout(grid(listPage(all))), new ArrayList<String>()));
    }

    @Test
    public void sectionTitlesOpenTheirListsOfMoviesAndStars() {
        TestHost.start();
        ActivityController<MainActivity> main = openMovieTab();
        // Row 2's inxz header opens Popular Movies; row 7's header opens the Stars list further
        // down.
        Intent popular = tap(row(homeList(main.get()), 2).findViewById(R.id.inxz), main.get(), MediaListActivity.class);
        assertEquals("Popular Movies", popular.getStringExtra("title"));
        MediaListActivity movies = listPage(popular);
        assertEquals(Arrays.asList("The Lighthouse Keeper", "Red Desert Run", "Verano Eterno", "Quiet Planet", "Monsoon Wedding Night", "Night Shift", "The Lost Reel"),
                texts(layout(grid(movies)), new ArrayList<String>()));
        Intent movie = tap(grid(movies).getChildAt(1), movies, MoviePlayerActivity.class);
        // Child 1 of the grid is Red Desert Run, whose movie_id is 3002.
        assertEquals("3002", movie.getStringExtra("movie_id"));
        grid(movies).getChildAt(1).performClick(); // a double tap opens the movie once
        // Clicking the same tile again straight away starts nothing, because tap() has just
        // clicked it.
        assertNull(shadowOf(movies).getNextStartedActivity());

        MediaListActivity stars = listPage(tap(row(homeList(main.get()), 7).findViewById(R.id.inxz), main.get(), MediaListActivity.class));
        assertEquals(Arrays.asList("Ada Brenner", "Tom Okafor", "Lucia Reyes", "Ken Matsuda", "Priya Nair"), texts(layout(grid(stars)), new ArrayList<String>()));
        Intent artist = tap(grid(stars).getChildAt(3), stars, ArtistMoviesActivity.class);
        // Child 3 of the stars grid is Ken Matsuda, the fourth name, carried in the start_name
        // extra.
        assertEquals("Ken Matsuda", artist.getStringExtra("start_name"));
    }
}
