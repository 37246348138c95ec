/*
 * Fragment that lists radio stations matching a search word, twenty per page, with pull-to-refresh
 * and load-more. The page counter is the shared state: refresh resets it to 1, load-more
 * increments it, and each loadData call captures it so that a late response for a page that is no
 * longer current is dropped. Page 1 replaces the adapter's data and reports a search statistic;
 * later pages are appended, and an empty page ends load-more. showLoading, showContent and
 * showError switch the loading, list and error views between three states.
 */
package com.media.movzy.ui.fragment;

import com.media.movzy.base.BaseFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.movzy.R;
import com.media.movzy.data.bean.LyricLine;
import com.media.movzy.data.bean.RadioSearchResponse;
import com.media.movzy.data.bean.CountryInfoResponse;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.adapter.RadioAdapter2;
import com.media.movzy.ui.widget.ClearEditText;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;

/**
 * Shows radio search results for the current search word in a paged list.
 */
public class PlaylistResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.OnItemClickListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Argument key for the search word; the word type uses the literal key "ARG_WORD_TYPE".
     */
    public static final String SEARCH_WORD = "SEARCH_WORD";
    @BindView(R.id.iebi)
    RecyclerView mRecyclerview;
    @BindView(R.id.ilky)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.ihig)
    RelativeLayout mLayoutLoading;
    @BindView(R.id.inyv)
    View error;
    RadioAdapter2 adapter;
    ArrayList<LyricLine.ItemsBean> items;
    Unbinder unbinder;
    public String searchWord;
    private View headerView;
    private int wordType;
    /**
     * Tag passed to StatsReporter; it stays "-1" unless a non-empty value is cached.
     */
    private String source = "-1";

    /**
     * Page index sent to the API, starting at 1; onDataLoaded also uses it to decide whether
     * results replace or append.
     */
    private int page = 1;
    private int pageSize = 20;

    public static PlaylistResultFragment newInstance(String searchWord) {
        Bundle args = new Bundle();
        args.putString(SEARCH_WORD, searchWord);
        PlaylistResultFragment fragment = new PlaylistResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With the single-argument factory the word type reads back as 0, the getInt default.
     */
    public static PlaylistResultFragment newInstance(String searchWord, int wordType) {
        Bundle args = new Bundle();
        args.putString(SEARCH_WORD, searchWord);
        args.putInt("ARG_WORD_TYPE", wordType);
        PlaylistResultFragment fragment = new PlaylistResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x12queue_middle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            searchWord = getArguments().getString(SEARCH_WORD);
            wordType = getArguments().getInt("ARG_WORD_TYPE");
        }
        if (getContext() != null) {
            String cachedSource = (String) CacheUtils.getCache(getContext(), "source", "-1");
            if (!TextUtils.isEmpty(cachedSource)) {
                source = cachedSource;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the Unbinder so the bound view fields can be released.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset so that a recreated view starts from the first page even if this fragment instance
        // held a higher page.
        this.page = 1;
        setupRecyclerView();
    }

    /**
     * Sets up the result list and starts loading the first page
     */
    private void setupRecyclerView() {

        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RadioAdapter2(getContext(), new ArrayList<>(), searchWord);

        // Lets the header and footer stay visible alongside the empty view.
        adapter.setHeaderFooterEmpty(true, true);
        adapter.setOnItemClickListener(this);
        adapter.setEnableLoadMore(true);
        mRecyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, mRecyclerview);

        // The empty view appears while the adapter holds no data.
        adapter.setEmptyView(R.layout.r0changed_events);
        mSwipeLayout.setOnRefreshListener(this);

        // Hides the list and the error view until the first response arrives.
        showLoading();

        loadData();
    }

    private void loadData() {
        // When the host Activity has the search field, its current text takes precedence over the
        // word passed in the arguments.
        ClearEditText edSearch = getActivity().findViewById(R.id.ilbv);
        if(edSearch != null){
            searchWord = edSearch.getText().toString();
        }
        CountryInfoResponse.RadioCountryBean1 country = JsonUtils.fromJson((String) CacheUtils.getCache(getActivity(), "RADIO_COUNTRY_INFO", ""), CountryInfoResponse.RadioCountryBean1.class);
        // When no cached country parses, the device's configured country code is sent instead.
        String code = country != null ? country.country_code : DeviceUtils.getConfigCountryCode(ViewUtils.getAppContext());
        // Snapshot of the page this request is for. Example: while page 3 is loading, a
        // pull-to-refresh sets page to 1 and starts a new request; when the page 3 response
        // arrives, requestPage 3 differs from page 1, so it is ignored and not appended to the
        // fresh list.
        final int requestPage = page;
        MovzyApi.searchRadio(searchWord, page, pageSize, code, new ApiCallback3() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if (requestPage != page) {
                    return;
                }
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreComplete();
                }
                // A response without a radiolist stops the spinners but leaves the view state and
                // the data unchanged.
                RadioSearchResponse countryListResponse = JsonUtils.fromJson(content, RadioSearchResponse.class);
                if (countryListResponse != null && countryListResponse.data != null && countryListResponse.data.radiolist != null) {
                    showContent();
                    onDataLoaded(countryListResponse);
                }
            }

            @Override
            public void onFailed(int statusCode, String error) {
                // Returns early once the fragment is detached, so no view state is touched.
                if (isDetached()) {
                    return;
                }
                showError();
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                if (adapter != null) {
                    adapter.loadMoreComplete();
                    // loadMoreEnd stops further automatic load-more requests after a failure.
                    adapter.loadMoreEnd();
                }
            }
        });


    }

    private void onDataLoaded(RadioSearchResponse response) {

        // Page 1 replaces the list, as on the first load or a refresh; the stats call's fourth
        // argument is 1 when that page has results and 2 when it is empty.
        if(page == 1){
            adapter.setData(response.data.radiolist);
            if (response != null && response.data != null && response.data.radiolist.size() > 0){
                StatsReporter.report(source,5,"0",1,searchWord,"null",2,1);
            }
            else{
                StatsReporter.report(source,5,"0",2,searchWord,"null",2,1);
            }
        }
        else{
            adapter.addData(response.data.radiolist);
        }

        if (adapter != null) {
            adapter.loadMoreComplete();
            // Only an empty page ends paging: a short page of 7 out of 20 items still allows
            // another request, and the empty page that follows ends it.
            if (response == null || response.data == null || response.data.radiolist.size() == 0) {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before loadData so the request and its requestPage snapshot both use the new
        // page.
        this.page++;
        loadData();
    }

    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(true);
        // Resetting to page 1 makes onDataLoaded replace the list rather than append to it.
        this.page = 1;
        loadData();
    }

    private void addRadioHeader() {
        if (adapter != null) {
            // Inflating with a null parent means the layout params on the header's root in XML are
            // not applied.
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.y3request_date, null);
            LinearLayout header = view.findViewById(R.id.iocy);
            adapter.addHeaderView(view);
        }
    }

    protected void showLoading() {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }
        if (mRecyclerview != null) {
            mRecyclerview.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every failure, including a failed load of a later page.
     */
    protected void showError() {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.GONE);
        }
        if (mRecyclerview != null && (adapter == null || adapter.getData().isEmpty())) {
            mRecyclerview.setVisibility(View.GONE);
        }
        // The list is hidden on failure only when it holds no data, and the error view appears only
        // while the adapter reports no items.
        if (error != null && adapter != null && adapter.getItemCount() <= 0) {
            error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs for any response that has a radiolist, even an empty one, so an empty first page shows
     * the list with its empty view.
     */
    protected void showContent() {
        if (mLayoutLoading != null) {
            mLayoutLoading.setVisibility(View.GONE);
        }
        if (mRecyclerview != null) {
            mRecyclerview.setVisibility(View.VISIBLE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }



    @Override
    protected void initView() {

    }

    /**
     * Only logs; a change in visibility does not trigger loading here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            DebugLog2.logDebug("============playList============true");
        } else {
            DebugLog2.logDebug("============playList============false");
        }
    }


}
