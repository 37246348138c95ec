/*
 * Robolectric tests of radio edge cases: an empty genre, a failed page and its retry and refresh,
 * name search with and without hits, the options menu's gate and the history cap. genre builds a
 * RadioListActivity for a genre id and blocks until loaded reports the loading dialog closed, so
 * each test works on a fully answered page. Search results are read from two
 * PlaylistResultFragments hosted side by side in a bare FragmentActivity. The last test runs
 * without starting the server.
 */
package com.media.movzy.radio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.mvc.api.RequestHelper;
import com.media.movzy.ui.activity.RadioListActivity;
import com.media.movzy.ui.fragment.PlaylistResultFragment;
import com.media.movzy.ui.popwindow.RadioOptionsDialog;
import com.media.movzy.util.RadioHistoryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J15 rules: an empty genre, a failed page and its retry, search with and without hits, the menu's gate, history's cap. */
@RunWith(RobolectricTestRunner.class)
public class RadioRulesTest {

    static RadioListActivity genre(String id) {
        // mordataType 2 with a mordataId makes the list load that genre's stations.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RadioListActivity.class).putExtra("mordataType", 2).putExtra("mordataId", id);
        RadioListActivity a = Robolectric.buildActivity(RadioListActivity.class, i).setup().get();
        TestHost.until(RadioRulesTest::loaded);
        return a;
    }

    /** The list's loading dialog is gone: the page request has answered. */
    static boolean loaded() {
        // Reads ShadowDialog's latest dialog, so the page's loading dialog must be the newest one
        // shown; if no dialog was ever shown this throws.
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    /** The search's answer is listed (the list shows only once the server answered). */
    static boolean answered(PlaylistResultFragment f) {
        return f.getView().findViewById(R.id.iebi).getVisibility() == View.VISIBLE;
    }

    static int count(RadioListActivity a) {
        return ((RecyclerView) a.findViewById(R.id.ikgr)).getAdapter().getItemCount();
    }

    static BaseQuickAdapter results(PlaylistResultFragment f) {
        // The adapter is cast raw, so getData returns an untyped list.
        return (BaseQuickAdapter) ((RecyclerView) f.getView().findViewById(R.id.iebi)).getAdapter();
    }

    @Test
    public void emptyGenreAndFailedPageThenRetry() {
        // start returns the base URL, which is restored below.
        String url = TestHost.start();
        RadioListActivity jazz = genre("16");
        assertEquals(0, count(jazz));
        // An empty genre hides the retry view igob, so empty is not treated as a failure.
        assertEquals(View.GONE, jazz.findViewById(R.id.igob).getVisibility());

        // The page request for rock goes to a path that fails; finally restores the URL even if
        // genre throws, so the retry and later tests reach the server.
        RequestHelper.setBaseUrl(url + "/gone");
        RadioListActivity rock;
        try {
            rock = genre("12");
        } finally {
            RequestHelper.setBaseUrl(url);
        }
        assertEquals(View.VISIBLE, rock.findViewById(R.id.igob).getVisibility());
        // Retrying against the restored URL loads rock's single station and hides igob again.
        rock.findViewById(R.id.igob).performClick();
        TestHost.until(RadioRulesTest::loaded);
        assertEquals(View.GONE, rock.findViewById(R.id.igob).getVisibility());
        assertEquals(1, count(rock));
        // pull to refresh starts again from page 1 instead of adding the page twice
        rock.onRefresh(null);
        TestHost.until(RadioRulesTest::loaded);
        assertEquals(1, count(rock));
    }

    @Test
    public void searchByNameAndNoHitShowsTheEmptyView() {
        TestHost.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlaylistResultFragment hits = PlaylistResultFragment.newInstance("hits");
        PlaylistResultFragment none = PlaylistResultFragment.newInstance("zzz");
        // commitNow attaches both fragments at once, so their views exist before answered is
        // polled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hits).add(android.R.id.content, none).commitNow();
        TestHost.until(() -> answered(hits) && answered(none));
        List<?> found = results(hits).getData();
        assertEquals(2, found.size());
        assertEquals("Pop Hits FM", ((RadioStation) found.get(0)).radio_name);
        assertEquals("Chart Hits Live", ((RadioStation) found.get(1)).radio_name);
        assertEquals(0, results(none).getData().size());
        // With no data, position 0 holds the adapter's empty view.
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, results(none).getItemViewType(0));
    }

    @Test
    public void menuOffersPlayOnlyInDownloadOrPriorityModeAndHistoryKeepsTwenty() {
        RadioStation s = new RadioStation();
        s.id = "9001";
        s.radio_name = "Pop Hits FM";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With mode 1 and no server start, so no opening switch is set, the menu offers nothing.
        ListView menu = new RadioOptionsDialog(host, s, 1).findViewById(R.id.ijxs);
        assertEquals(0, menu.getAdapter().getCount());

        // Twenty-one additions against a cap of twenty: the loop below checks that the entry
        // dropped is the first one added, id 1.
        for (int i = 1; i <= 21; i++) {
            RadioStation st = new RadioStation();
            st.id = "" + i;
            st.radio_name = "S" + i;
            RadioHistoryUtils.addHistory(st);
        }
        List<RadioStation> history = RadioHistoryUtils.loadHistory();
        assertEquals(20, history.size());
        for (RadioStation st : history) if ("1".equals(st.id)) throw new AssertionError("oldest entry kept");
    }
}
