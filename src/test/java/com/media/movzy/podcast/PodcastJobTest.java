/*
 * Checks the podcast flow. PodcastListPresenter loads categories and a list from the server into
 * View1, which only records what it receives. Subscriptions are written through AppRepository and
 * read back on SearchActivity3, opened from the intent that ActivityLauncher.openPodcastSubList
 * records. Unsubscribing calls the adapter's private confirmDelete and taps the dialog button,
 * then waits for the list to reload. subscriptionRules checks lookup by id, refusal of a duplicate
 * subscription and deletion by id. This class does not clear the subscription table, so
 * subscriptionRules measures against the count taken at its start.
 */
package com.media.movzy.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.Podcast;
import com.media.movzy.data.bean.VideoData;
import com.media.movzy.data.bean.VideoInfo;
import com.media.movzy.mvp.presenter.PodcastListPresenter;
import com.media.movzy.mvp.view.VideoInfoView;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.SearchActivity3;
import com.media.movzy.util.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

/** J16: podcast categories and lists from the server, subscriptions in the local database, the subscribed list. */
@RunWith(RobolectricTestRunner.class)
public class PodcastJobTest {

    /**
     * Both showError and showMessage write error, so it holds whichever of the two was called
     * last; the loading calls are ignored.
     */
    static class View1 implements VideoInfoView {
        VideoInfo info;
        VideoData.DataBean data;
        String error;
        public void showVideoInfo(VideoInfo i) { info = i; }
        public void showVideoData(VideoData.DataBean d) { data = d; }
        public void showError(String msg) { error = msg; }
        public void showMessage(String m) { error = m; }
        public void showLoading() { }
        public void hideLoading() { }
    }

    /**
     * Only id and name are set; the rules test passes a null name to show lookups and deletes go
     * by id.
     */
    static Podcast podcast(String id, String name) {
        Podcast p = new Podcast();
        p.id = id;
        p.name = name;
        return p;
    }

    @Test
    public void subscribeTwoThenUnsubscribeOne() {
        TestHost.start();
        View1 v = new View1();
        PodcastListPresenter presenter = new PodcastListPresenter(v);
        presenter.loadPodcastCategories();
        presenter.loadPodcastList("22");
        // Both loads run together and their order is not assumed, so the wait covers both results.
        TestHost.until(() -> v.info != null && v.data != null);
        assertEquals(3, v.info.getData().size());
        // Each category arrives as a map, so its name is read by key.
        assertEquals("Comedy", ((Map<?, ?>) v.info.getData().get(1)).get("name"));
        assertNotNull(v.data);

        AppRepository repo = AppRepository.getInstance();
        repo.createPodcastSub(podcast("9503", "Laugh Track")).toBlocking().first();
        repo.createPodcastSub(podcast("9506", "Bad Jokes Daily")).toBlocking().first();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityLauncher.openPodcastSubList(main);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity3.class.getName(), next.getComponent().getClassName());
        SearchActivity3 sub = Robolectric.buildActivity(SearchActivity3.class, next).setup().get();
        ListView list = sub.findViewById(R.id.iifj);
        // The adapter is filled after the activity's setup, hence the wait before counting the two
        // subscriptions.
        TestHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());

        // unsubscribe the first: its row menu's delete item asks for confirmation (the appcompat popup is not
        // driven under Robolectric, so the item's handler is called), then the list reloads from the bus
        TestHost.until(() -> list.getChildCount() == 2);
        assertTrue(TestHost.shown(list.getChildAt(0).findViewById(R.id.inkk)));
        Object adapter = list.getAdapter();
        try {
            java.lang.reflect.Method m = adapter.getClass().getDeclaredMethod("confirmDelete", Podcast.class);
            m.setAccessible(true);
            m.invoke(adapter, list.getAdapter().getItem(0));
        } catch (Exception e) {
            // A reflection failure is turned into an AssertionError so the test fails instead of
            // carrying on without the delete.
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper(); // the dialog lays out
        assertTrue(TestHost.shown(ShadowDialog.getLatestDialog().findViewById(R.id.ilon)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ilon).performClick();
        // The wait is for a count below 2 because the reload after the delete is not immediate;
        // the single survivor must be the second podcast.
        TestHost.until(() -> list.getAdapter().getCount() < 2);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bad Jokes Daily", ((Podcast) list.getAdapter().getItem(0)).name);
    }

    @Test
    public void subscriptionRules() {
        AppRepository repo = AppRepository.getInstance();
        Podcast bytes = podcast("9501", "Byte Size");
        // The count is taken first, so later checks compare against it and ignore rows left by
        // earlier tests.
        int before = repo.getPodcastSubList().toBlocking().first().size();
        assertFalse(repo.selectPodcastSub(bytes).toBlocking().first());
        repo.createPodcastSub(bytes).toBlocking().first();
        // A copy with the same id and no name is still found, so the lookup matches on id.
        assertTrue(repo.selectPodcastSub(podcast("9501", null)).toBlocking().first());
        assertFalse(repo.selectPodcastSub(podcast("9502", null)).toBlocking().first());

        // subscribing twice is refused and keeps the one row
        boolean refused = false;
        try {
            // The duplicate is refused with a RuntimeException raised through
            // toBlocking().first(); the count check after it shows the table still has one row for
            // this podcast.
            repo.createPodcastSub(podcast("9501", "Byte Size")).toBlocking().first();
        } catch (RuntimeException e) {
            refused = true;
        }
        assertTrue(refused);
        assertEquals(before + 1, repo.getPodcastSubList().toBlocking().first().size());

        // unsubscribing goes by id, from any copy of the podcast
        assertEquals("9501", repo.deletePodcastSub(podcast("9501", null)).toBlocking().first().id);
        assertFalse(repo.selectPodcastSub(bytes).toBlocking().first());
        assertEquals(before, repo.getPodcastSubList().toBlocking().first().size());
    }
}
