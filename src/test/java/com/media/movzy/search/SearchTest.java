/*
 * Tests the search screen that MainActivity opens from its quick-search entry, against the local
 * server. openSearch builds MainActivity with the quick-search extra, builds the SearchActivity it
 * started, and waits for the hot words. It keeps MainActivity in the static main for the trending
 * test. results, answered and search track the current SearchResultFragment, so that each wait
 * ends on a new result list whose progress view has gone. texts flattens every visible, non-empty
 * text under a view, binding each RecyclerView row through row. gap measures the spacing of tags
 * laid out on one line. The tests cover suggestions, hot words with history, a failed search with
 * retry, and trending.
 */
package com.media.movzy.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.ads.AdsJobTest;
import com.media.movzy.mvc.api.RequestHelper;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.SearchActivity;
import com.media.movzy.ui.activity.SearchActivity3;
import com.media.movzy.ui.fragment.SearchResultFragment;
import com.media.movzy.ui.notifications.NotificationConstants;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J05: the search screen opened from MainActivity's quick-search entry: suggestions, hot words, grouped results, history, trending. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Overwritten on each openSearch call and read by the trending test as its context.
     */
    private static MainActivity main;

    static SearchActivity openSearch() {
        TestHost.start();
        main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra(NotificationConstants.EXTRA_QUICK_SEARCH, NotificationConstants.BUTTON_QUICK_SEARCH)).setup().get();
        // Consumes the intent MainActivity started for the search screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        // The null check comes first because the hot-word group may not exist yet.
        TestHost.until(() -> search.findViewById(R.id.ibse) != null && ((ViewGroup) search.findViewById(R.id.ibse)).getChildCount() > 0); // the hot words
        return search;
    }

    /** The result list shown, if any. */
    static SearchResultFragment results(SearchActivity a) {
        // Null when no result list is shown.
        return AdsJobTest.find(a.getSupportFragmentManager(), SearchResultFragment.class);
    }

    /** Waits until a result list other than was is shown and its request has answered (its progress view is gone). */
    static void answered(SearchActivity a, SearchResultFragment was) {
        // Comparing against was keeps an old list from counting as the new answer, and a null was
        // accepts any list. getView is checked before findViewById because the fragment may not
        // have its view yet.
        TestHost.until(() -> results(a) != null && results(a) != was && results(a).getView() != null
                && results(a).getView().findViewById(R.id.ifpk).getVisibility() == View.GONE);
    }

    /** The suggestions shown answer word: its first row is the word itself. */
    static boolean suggests(SearchActivity a, String word) {
        // With no suggestion list yet this yields an empty list, so the check stays false.
        List<String> shown = a.findViewById(R.id.ijej) == null ? new ArrayList<String>() : texts(a.findViewById(R.id.ijej));
        // Checking the first row ties the list to the latest text: after typing "lo", suggests(a,
        // "lo") holds, while "l" no longer does.
        return !shown.isEmpty() && shown.get(0).equals(word);
    }

    /** Texts under v; a list gives the texts of every row its adapter binds. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Hidden or empty texts are skipped, so collapsed views add nothing.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0) out.add(String.valueOf(((TextView) v).getText()));
        // RecyclerView is tested before ViewGroup because it is one, and it only has children for
        // laid-out rows. Binding every adapter item covers the whole list, and the else keeps
        // laid-out rows from being counted twice.
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter ad = ((RecyclerView) v).getAdapter();
            for (int i = 0; ad != null && i < ad.getItemCount(); i++) out.addAll(texts(row((RecyclerView) v, i).itemView));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Row i of list, bound as the list binds it. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        // The item's own view type is used, so adapters with mixed row types, such as grouped
        // results, get the right holder.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
        list.getAdapter().bindViewHolder(h, i);
        return h;
    }

    /** The least space between the texts of neighbouring tags on one line, once the tags are laid out. */
    static int gap(ViewGroup tags) {
        // Positions are only valid once no layout is pending.
        TestHost.until(() -> !tags.isLayoutRequested());
        // This stays MAX_VALUE with fewer than two tags or no two tags on one line, so a check of
        // at least 8 then passes.
        int min = Integer.MAX_VALUE;
        for (int i = 1; i < tags.getChildCount(); i++) {
            TextView a = (TextView) tags.getChildAt(i - 1), b = (TextView) tags.getChildAt(i);
            // Compares text edges, not view edges, for tags with equal tops. For example, a.right
            // 100 with right padding 10 ends a's text at 90, and b.left 104 with left padding 10
            // starts b's text at 114, giving a gap of 24.
            if (a.getTop() == b.getTop()) min = Math.min(min, b.getLeft() + b.getTotalPaddingLeft() - a.getRight() + a.getTotalPaddingRight());
        }
        return min;
    }

    static void search(SearchActivity a, String word) {
        EditText box = a.findViewById(R.id.ilbv);
        // Captured before the search fires so answered waits for the list this search produces.
        SearchResultFragment was = results(a);
        box.setText(word);
        // Fires the keyboard's search action, as pressing the search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        answered(a, was);
    }

    @Test
    public void suggestsAndSearchesFromTheQuickSearchEntry() {
        SearchActivity a = openSearch();
        EditText box = a.findViewById(R.id.ilbv);
        box.setText("l");
        // Waiting after each keystroke ensures the list matches the latest text rather than an
        // earlier request.
        TestHost.until(() -> suggests(a, "l"));
        box.append("o");
        TestHost.until(() -> suggests(a, "lo"));
        RecyclerView suggestions = a.findViewById(R.id.ijej);
        assertEquals(Arrays.asList("lo", "Los Tonos", "Slow Rain"), texts(suggestions));
        // Row 2 of the suggestions is "Slow Rain", the third entry asserted above.
        View slowRain = TestHost.onScreen(suggestions, 2);
        assertTrue(TestHost.shown(slowRain));
        slowRain.performClick();
        // A null was accepts the first result list shown.
        answered(a, null);
        assertEquals("Slow Rain", box.getText().toString());
        assertTrue(texts(a.findViewById(R.id.ikgr)).contains("Slow Rain"));

        search(a, "light");
        RecyclerView groups = a.findViewById(R.id.ikgr);
        // songs first, then playlists, then videos (movies and series)
        assertEquals(3, groups.getAdapter().getItemCount());
        assertEquals(Arrays.asList(1, 2, 0), Arrays.asList(groups.getAdapter().getItemViewType(0),
                groups.getAdapter().getItemViewType(1), groups.getAdapter().getItemViewType(2)));
        // The songs group row flattens into title and artist pairs, four songs in all.
        assertEquals(Arrays.asList("Morning Signal", "Nora Vale", "Paper Planes Home", "Nora Vale", "Monsoon Letters", "Raga Lights",
                "City of Lamps", "Raga Lights"), texts(row(groups, 0).itemView));
        assertEquals(Arrays.asList("The Lighthouse Keeper", "Harbour Lights"), texts(row(groups, 2).itemView));
    }

    @Test
    public void hotWordSearchesAndHistoryListsSearchesInOrder() {
        SearchActivity a = openSearch();
        ViewGroup hot = a.findViewById(R.id.ibse);
        assertEquals(Arrays.asList("Calle de Sol", "Nora Vale", "Chill Out", "Monsoon Letters", "Rock Nights", "Samba Norte"), texts(hot));
        // The hot words must be laid out with at least 8 pixels between neighbours on a line.
        assertTrue(gap(hot) >= 8); // hot words stand apart
        assertTrue(TestHost.shown(hot.getChildAt(1)));
        // Child 1 is "Nora Vale", the second hot word.
        hot.getChildAt(1).performClick();
        answered(a, null);
        assertEquals("Nora Vale", ((EditText) a.findViewById(R.id.ilbv)).getText().toString());
        assertTrue(texts(a.findViewById(R.id.ikgr)).contains("Paper Planes Home"));
        // A second search gives the history two entries to order.
        search(a, "light");

        // an empty box with no keyword from the intent only warns
        ((EditText) a.findViewById(R.id.ilbv)).setText("");
        // Clearing the box brings back the history view, which must now hold "light".
        TestHost.until(() -> a.findViewById(R.id.igfj) != null && texts(a.findViewById(R.id.igfj)).contains("light"));
        assertTrue(TestHost.shown(a.findViewById(R.id.ijfv)));
        a.findViewById(R.id.ijfv).performClick();
        ShadowLooper.idleMainLooper(); // no search may follow: the history stays
        assertEquals(a.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        // Entries appear in the order the searches ran, and the refused empty search adds nothing.
        assertEquals(Arrays.asList("Nora Vale", "light"), texts(a.findViewById(R.id.igfj)));
        assertTrue(gap(a.findViewById(R.id.igfj)) >= 8); // history entries stand apart
    }

    @Test
    public void failedSearchShowsRetryThatReloads() {
        SearchActivity a = openSearch();
        // Holds the server base URL, restored after the failing search.
        String server = System.getProperty("movzy.server");
        RequestHelper.setBaseUrl(server + "/down"); // the stand-in answers 404 there
        try {
            search(a, "light");
        } finally {
            RequestHelper.setBaseUrl(server);
        }
        // After the failure, both igob and iauq show and the group list is empty.
        assertEquals(View.VISIBLE, a.findViewById(R.id.igob).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iauq).getVisibility());
        RecyclerView groups = a.findViewById(R.id.ikgr);
        assertEquals(0, groups.getAdapter().getItemCount());
        assertTrue(TestHost.shown(a.findViewById(R.id.igob)));
        // The retry reloads with the restored base URL.
        a.findViewById(R.id.igob).performClick();
        answered(a, null);
        assertEquals(View.GONE, a.findViewById(R.id.igob).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iauq).getVisibility());
        // The reloaded answer has the same three groups as the first "light" search.
        assertEquals(3, groups.getAdapter().getItemCount());
    }

    @Test
    public void trendingOpensInSearchActivity3WithTheCachedCountry() {
        openSearch();
        // Cached after openSearch, because main is the context, and before openTrendingList, which
        // starts the screen.
        CacheUtils.putCache(main, "RADIO_COUNTRY_INFO", "{\"country_code\":\"BR\",\"country_name\":\"Brazil\"}");
        ActivityLauncher.openTrendingList(main);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Checks the target class before building, since Robolectric would build whatever class it
        // is given.
        assertEquals(SearchActivity3.class.getName(), next.getComponent().getClassName());
        SearchActivity3 a = Robolectric.buildActivity(SearchActivity3.class, next).setup().get();
        RecyclerView trending = a.findViewById(R.id.ikgr);
        TestHost.until(() -> trending.getAdapter().getItemCount() > 0);
        // The trending list holds eight entries, with "Calle de Sol" bound first.
        assertEquals(8, trending.getAdapter().getItemCount());
        assertEquals("Calle de Sol", texts(row(trending, 0).itemView).get(0));
    }
}
