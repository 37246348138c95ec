package com.media.movzy.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.google.android.material.tabs.TabLayout;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.bean.MovieSection;
import com.media.movzy.movie.MovieJobTest;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.MediaListActivity;
import com.media.movzy.ui.activity.TvPlayerActivity;
import com.media.movzy.ui.activity.UrlPlayerActivity;
import com.media.movzy.ui.dialogs.SourceChooserDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** J13: a series from the TV tab, its episode grid, playing episodes in turn, an HLS series; an episode with no source; the page read after a retry. */
@RunWith(RobolectricTestRunner.class)
public class TvSeriesJobTest {
    @Before
    public void setUp() {
        TestHost.start();
        com.mopub.common.MoPub.noFill = true; // the player's native ad reloads after every fill
    }

    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    static TvPlayerActivity player(Intent intent, Predicate<TvPlayerActivity> ready) {
        TvPlayerActivity a = Robolectric.buildActivity(TvPlayerActivity.class, intent).setup().get();
        TestHost.until(() -> ready.test(a));
        return a;
    }

    /** Selects the TV tab and waits until its home feed is listed; returns the tab's fragment. */
    static Fragment tvTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        Fragment[] tv = new Fragment[1];
        TestHost.until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f.getArguments() != null && "tv".equals(f.getArguments().getString("param")) && f.getView() != null) tv[0] = f;
            return tv[0] != null && ((RecyclerView) tv[0].getView().findViewById(R.id.ikgr)).getAdapter().getItemCount() > 2;
        });
        return tv[0];
    }

    /** Scrolls the TV home down to the series and taps it; returns the series player's intent. */
    static Intent openSeries(MainActivity main, RecyclerView feed, String series) {
        View title = null;
        for (int i = 0; title == null && i < feed.getAdapter().getItemCount(); i++) { // scrolls down to the series row
            feed.scrollToPosition(i);
            layout(feed, 2000);
            title = withText(feed, series);
        }
        while (!title.hasOnClickListeners()) title = (View) title.getParent();
        return MovieJobTest.tap(title, main, TvPlayerActivity.class);
    }

    @Test
    public void seriesFromTvTabPlaysEpisodesInTurn() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        Fragment tv = tvTab(main);
        List<String> rows = new ArrayList<>();
        for (MovieSection s : (List<MovieSection>) field(tv, "items")) if (s.secname != null) rows.add(s.secname);
        assertTrue(rows.indexOf("tv_shows") < rows.indexOf("popular_movies")); // the TV tab loads the TV home
        RecyclerView feed = tv.getView().findViewById(R.id.ikgr);
        Intent next = openSeries(main, feed, "Harbour Lights");
        assertEquals("4001", next.getStringExtra("movie_id"));
        // the clock moves while it waits, so the episode chosen is checked as soon as its source is set
        TvPlayerActivity a = player(next, p -> field(p, "currentUrl") != null && ((RecyclerView) field(p, "rcyv")).getAdapter().getItemCount() > 0);
        assertEquals("Harbour Lights", ((TextView) field(a, "tv_title")).getText().toString());
        RecyclerView grid = (RecyclerView) field(a, "rcyv");
        assertEquals(3, grid.getAdapter().getItemCount()); // season 1 of the catalogue has three episodes
        assertEquals("4001101", field(a, "listId"));
        assertTrue(((String) field(a, "currentUrl")).endsWith("/media/e4001101_1080p.wav"));

        assertTrue(TestHost.shown(a.findViewById(R.id.iiie))); // the download button in the window
        TestHost.onScreen(grid.getChildAt(1)); // an episode, scrolled to as a user does
        layout(grid, 2000);
        Object first = field(a, "currentUrl");
        grid.getChildAt(1).performClick(); // the next episode
        TestHost.until(() -> !first.equals(field(a, "currentUrl")));
        assertEquals("4001102", field(a, "listId"));
        assertTrue(((String) field(a, "currentUrl")).endsWith("/media/e4001102_1080p.wav"));
        layout(grid, 2000);
        grid.getChildAt(2).performClick(); // and the third: each tapped episode starts its own lookup
        TestHost.until(() -> String.valueOf(field(a, "currentUrl")).endsWith("/media/e4001103_1080p.wav"));
        assertEquals("4001103", field(a, "listId"));

        TvPlayerActivity hls = player(openSeries(main, feed, "Code Red"), p -> ((TextView) field(p, "end_time")).length() > 0); // another series, served as HLS: its length is shown once ready
        assertTrue(((String) field(hls, "currentUrl")).endsWith("/media/e4002101_1080p.m3u8"));
        assertEquals(3000, ((Player) field(hls, "player")).getDuration());
        player(openSeries(main, feed, "Harbour Lights"), p -> "Harbour Lights".contentEquals(((TextView) field(p, "tv_title")).getText())); // then the first again
        home.pause().resume(); // back on the TV tab: its watch history holds each series once, the last played first
        List<MovieSection> items = (List<MovieSection>) field(tv, "items");
        int at = 0;
        while (items.get(at).type != 1) at++;
        feed.scrollToPosition(at);
        layout(feed, 2000);
        List<String> shown = MovieJobTest.texts(feed.findViewHolderForAdapterPosition(at).itemView, new ArrayList<String>()); // other tests' series may follow
        assertEquals(Arrays.asList("7.9", "Harbour Lights", "7.2", "Code Red"), shown.subList(0, 4));
        assertEquals(1, java.util.Collections.frequency(shown, "Harbour Lights"));
    }

    @Test
    public void tvShowsTitleOpensTheSeriesList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = tvTab(main).getView().findViewById(R.id.ikgr);
        View title = null;
        for (int i = 0; title == null && i < feed.getAdapter().getItemCount(); i++) { // the section's title row, the first on the TV home
            feed.scrollToPosition(i);
            layout(feed, 2000);
            title = withText(feed, "TV Shows");
        }
        while (title.getParent() != feed) title = (View) title.getParent();
        Intent next = MovieJobTest.tap(title.findViewById(R.id.inxz), main, MediaListActivity.class);
        assertEquals("tv", next.getStringExtra("list_type"));
        MediaListActivity list = MovieJobTest.listPage(next);
        RecyclerView grid = MovieJobTest.grid(list);
        assertEquals(Arrays.asList("Harbour Lights", "Code Red", "La Casa Verde"), MovieJobTest.texts(MovieJobTest.layout(grid), new ArrayList<String>()));
        Intent series = MovieJobTest.tap(grid.getChildAt(1), list, TvPlayerActivity.class); // a series opens the series player
        assertEquals("4002", series.getStringExtra("movie_id"));
    }

    @Test
    public void episodeOnOtherHostsOffersTheSourceChooser() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TvPlayerActivity.class)
                .putExtra("movie_id", "4003").putExtra("TVepsId", "4003102").putExtra("Source", 2);
        TvPlayerActivity a = Robolectric.buildActivity(TvPlayerActivity.class, in).setup().get();
        // Every direct link fails in turn (the episode's own, then those the server reads off its page); only then,
        // with HLS, Hydrax or Uptobox links in hand, is the chooser offered. The failures take their time, so each
        // stage is waited for within its own bound: the episode's own 360p link, the page's 720p one, the chooser.
        for (String link : new String[]{"_360p.wav", "_720p.wav"}) TestHost.until(() -> String.valueOf(field(a, "currentUrl")).endsWith(link));
        TestHost.until(() -> ShadowDialog.getLatestDialog() instanceof SourceChooserDialog);
        assertTrue(((String) field(a, "currentUrl")).endsWith("/gone/e4003102_360p.wav"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView rows = chooser.findViewById(R.id.dialog_list);
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1); // the Uptobox link
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UrlPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("La Casa Verde", next.getStringExtra("title"));
        assertTrue(next.getStringExtra("url").endsWith("/media/e4003102_uptobox.wav"));
        UrlPlayerActivity url = Robolectric.buildActivity(UrlPlayerActivity.class, next).setup().get();
        Player player = ((PlayerView) ((ViewGroup) url.findViewById(R.id.iqeo)).getChildAt(0)).getPlayer();
        boolean[] ready = new boolean[1]; // a moving clock plays the tone through, so its readiness is caught as it comes
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                ready[0] |= state == Player.STATE_READY && player.getDuration() == 3000;
            }
        });
        TestHost.until(() -> ready[0] || player.getPlaybackState() == Player.STATE_READY && player.getDuration() == 3000);

        RecyclerView grid = (RecyclerView) field(a, "rcyv");
        layout(grid, 2000);
        grid.getChildAt(2).performClick(); // a later episode, with no source, starts its own lookup and ends in retry
        View retry = (View) field(a, "btn_retry");
        TestHost.until(() -> retry.getVisibility() == View.VISIBLE);
        assertTrue(TestHost.shown(retry));
        retry.performClick(); // the episode opened again; retry also loads the ad-strategy config, whose patterns read its page
        TestHost.until(() -> BrandAdManager.getInstance().getTab9Bean() != null && String.valueOf(field(a, "currentUrl")).endsWith("_720p.wav"));
        TestHost.until(() -> (int) field(a, "sourceStage") == 2 && String.valueOf(field(a, "currentUrl")).endsWith("/gone/e4003102_1080p.wav"));
    }

    @Test
    public void episodeWithoutSourceOffersRetry() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TvPlayerActivity.class)
                .putExtra("movie_id", "4003").putExtra("TVepsId", "4003103").putExtra("Source", 2);
        // the page lookup is tried five times before giving up
        TvPlayerActivity a = player(in, p -> ((View) field(p, "btn_retry")).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ((View) field(a, "btn_retry")).getVisibility());
        assertEquals(View.GONE, ((View) field(a, "control_progress_bar")).getVisibility());
        assertEquals(null, field(a, "currentUrl"));
        RecyclerView grid = (RecyclerView) field(a, "rcyv");
        View progress = (View) field(a, "control_progress_bar");
        layout(grid, 2000);
        grid.getChildAt(0).performClick(); // another episode plays
        TestHost.until(() -> String.valueOf(field(a, "currentUrl")).endsWith("/media/e4003101_1080p.wav") && progress.getVisibility() == View.GONE);
        layout(grid, 2000);
        grid.getChildAt(2).performClick(); // and the one with no source, tapped again, gives up after its own five tries
        TestHost.until(() -> progress.getVisibility() == View.GONE);
    }
}
