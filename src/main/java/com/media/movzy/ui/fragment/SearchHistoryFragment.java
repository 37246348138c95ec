/*
 * On view creation it sets two localized titles, then starts two separate loads: the hot words
 * through a network callback, and the history from the repository on an io thread with delivery on
 * the main thread. Each result becomes the adapter of a tag flow layout whose taps pass the word
 * to the listener. Clearing the history runs the same display step with null, which hides the
 * history block.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.base.BaseFragment;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.HotWordBean;
import com.media.movzy.data.bean.SearchHistory;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.ui.adapter.HotWordAdapter;
import com.media.movzy.util.LocalizedStrings;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Empty-box state of the search screen: hot words from the server and the saved search history.
 * A tap searches through the listener; the clear button (irnq) wipes the history.
 */
public class SearchHistoryFragment extends BaseFragment {

    TagFlowLayout flowLayout;
    LinearLayout llHistory;
    TagFlowLayout flow_layout_hot;
    TextView tv_h_title;
    TextView tv_history;

    /**
     * Optional; each tap handler checks it for null before forwarding, so taps do nothing while it
     * is unset.
     */
    private HistoryFragmentListener listener;

    /**
     * Two entry points let the search screen tell a history tap from a hot-word tap.
     */
    public interface HistoryFragmentListener {
        void searchFromHistory(String word);

        void searchFromHot(String word);
    }

    public static SearchHistoryFragment newInstance() {
        return new SearchHistoryFragment();
    }

    public void setListener(HistoryFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    @Override
    protected void initView() {
    }

    /**
     * Both loads start after super, so the views they fill already exist. The two results arrive
     * independently and in either order.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_h_title.setText(LocalizedStrings.getInstance().getString(359));
        tv_history.setText(LocalizedStrings.getInstance().getString(284));
        loadHotWords();
        loadHistory();
    }

    private void loadHotWords() {
        // super.onResponse runs first. Only a successful reply with a body builds the adapter, so
        // a failed request leaves the hot-word layout as it was.
        DataSource.getHotword(new ICallback<HotWordBean>() {
            @Override
            public void onResponse(Call<HotWordBean> call, Response<HotWordBean> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body() != null && flow_layout_hot != null) {
                    HotWordAdapter adapter = new HotWordAdapter(response.body().data, getContext());
                    // The listener is read when the tag is tapped, not when the adapter is built,
                    // so a listener set later still gets the tap.
                    adapter.setOnTagClickListener(word -> {
                        if (listener != null) listener.searchFromHot(word);
                    });
                    flow_layout_hot.setAdapter(adapter);
                }
            }
        });
    }

    private void loadHistory() {
        // The query runs on an io thread, and results come back on the main thread because
        // showHistory touches views. onError is empty, so a failed load leaves the history block
        // unchanged.
        AppRepository.getInstance().getSearchHistory().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SearchHistory>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<SearchHistory> histories) {
                        showHistory(histories);
                    }
                });
    }

    private void showHistory(List<SearchHistory> histories) {
        // A callback can arrive when the layout is null; in that case nothing is shown.
        if (flowLayout == null) return;
        // Hides the whole history block for a null or empty list, for example after clearing. Any
        // list with entries shows it.
        llHistory.setVisibility(histories == null || histories.isEmpty() ? View.GONE : View.VISIBLE);
        flowLayout.setAdapter(new TagAdapter<SearchHistory>(histories) {
            @Override
            public View getView(FlowLayout parent, int position, final SearchHistory history) {
                // A fresh tag view is inflated for each position. The click captures that entry's
                // text, so a tap searches exactly the word shown.
                TextView tag = (TextView) View.inflate(getContext(), R.layout.s24cellular_fleshy, null);
                tag.setText(history.getText());
                tag.setOnClickListener(v -> {
                    if (listener != null) listener.searchFromHistory(history.getText());
                });
                return tag;
            }
        });
    }

    /**
     * Clears the stored history off the main thread. Whatever Boolean arrives, onNext hides the
     * block by showing null. An error changes nothing on screen.
     */
    public void onClickListener(View v) {
        AppRepository.getInstance().clearSearchHistory().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean cleared) {
                        showHistory(null);
                    }
                });
    }
}
