/*
 * Shows a paged home feed of movie or TV sections in a pull-to-refresh list and keeps its
 * watch-history row up to date. onActivityCreated sets up the list and adapter, then loadFeed
 * requests one page. Its callback turns the JSON answer into MovieSection rows in the shared items
 * list, which refreshAdapter hands to MovieHomeAdapter. The page field is shared by
 * pull-to-refresh (back to 1), load-more (plus one), retry (back to 1) and the failure path (minus
 * one). Each section row can also page its own content through the adapter's load-more callback,
 * and RxBus events and onResume edit the same items list on the main thread.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.media.movzy.R;
import com.media.movzy.data.bean.MovieFilterBean;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.data.bean.MovieSection;
import com.media.movzy.data.event.MovieRemove;
import com.media.movzy.downservice.movieservice.TvDownloadManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.fragment.BaseInitialFragment;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.adapter.MovieHomeAdapter;
import com.media.movzy.util.DataConverter;
import com.media.movzy.util.PrefsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements two load-more callbacks with the same method name: the adapter's, for one section by
 * MovieSection and position, and SmartRefresh's, for the whole feed by RefreshLayout. The
 * parameter types pick which one runs.
 */
public class MovieHomeFragment extends BaseInitialFragment implements MovieHomeAdapter.OnLoadMoreListener, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.ifqs)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ikgr)
    RecyclerView rcyv;
    @BindView(R.id.ifpk)
    View ly_progress;
    @BindView(R.id.igob)
    Button btnRetry;
    Unbinder unbinder;
    private MovieHomeAdapter adapter;
    /**
     * Feed page sent with the next request; page 1 also means the list is rebuilt from scratch
     * when that answer succeeds.
     */
    private int page = 1;
    /**
     * Sent as the page size with every feed request.
     */
    private int pageSize = 30;
    /**
     * Row list shared with the adapter by reference through setItems. It is created in setupViews,
     * so it is null before then; the feed callback, the bus handler and onResume all edit it in
     * place.
     */
    private List<MovieSection> items;
    /**
     * Current RxBus subscription, kept so subscribeEvents can replace it and onDestroy can drop
     * it.
     */
    private Subscription busSubscription;

    @Override
    public void loadData() {

    }

    /**
     * The key travels in the arguments Bundle under "param", so it is still there when the
     * framework re-creates the fragment.
     */
    public static MovieHomeFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("param", key);
        MovieHomeFragment fragment = new MovieHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t19comment_stall, container, false);
        // ButterKnife fills the annotated view fields from this inflated view; the returned
        // Unbinder is kept in unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews must run before loadFeed, because it creates items and the adapter that the
        // feed callback fills and notifies.
        setupViews();
        loadFeed();
    }


    private void setupViews() {
        subscribeEvents();
        items = new ArrayList<>();
        // The casts select the SmartRefresh listener interfaces, since this class also implements
        // the adapter's own load-more listener.
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass scroll deltas to a nested-scrolling
        // parent.
        rcyv.setNestedScrollingEnabled(false);
        // Up to 300 off-screen row views are kept without being recycled, so scrolling back can
        // reuse them without rebinding.
        rcyv.setItemViewCacheSize(300);
        // A fresh pool gives this list recycled views that it shares with no other RecyclerView.
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rcyv.setLayoutManager(layoutManager);
        adapter = new MovieHomeAdapter(activity, 1);
        adapter.setListener(this);
        rcyv.setAdapter(adapter);
    }

    /**
     * Calling this again first drops the old subscription, so only one subscription per fragment
     * stays live. Events are delivered on the main thread, where items and the adapter may be
     * touched.
     */
    public void subscribeEvents() {
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o != null) {
                            if (o instanceof MovieRemove) {
                                MovieRemove remove = (MovieRemove) o;
                                if (items != null && items.size() > remove.position) {
                                    items.remove(remove.position);
                                    items.remove(remove.position);
                                }
                            } else if (TextUtils.equals(o.toString(), "ShareData")) {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }
                }).subscribe(RxBus.defaultSubscriber());
    }

    @Override
    public void onDestroy() {
        // RxBus is reached through a static instance, so without this the subscription would keep
        // delivering events to a destroyed fragment.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    /**
     * Nothing is cleared before the request. On page 1 the old rows stay on screen until a
     * successful answer clears and rebuilds them.
     */
    private void loadFeed() {
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        // newInstance's key picks the feed: "tv" the TV home, else the movie home (one answer shape).
        ApiCallback3 feedCallback =
                new ApiCallback3() {
                    @Override
                    public void onSuccess(int statusCode, String data) {
                        ly_progress.setVisibility(View.GONE);
                        finishRefresh();
                        finishLoading(true);
                        // Clearing waits for a successful answer, so a failed refresh leaves the
                        // old rows shown. If the answer then holds no data, the list is already
                        // empty and the else branch hides it and shows retry.
                        if (page == 1) {
                            items.clear();
                        }
                        CastListResponse feedModel = JsonUtils.fromJson(data, CastListResponse.class);
                        if (feedModel != null && feedModel.getData() != null) {
                            if (page == 1) {
                                if (feedModel.getShortcut() != null && feedModel.getShortcut().size() > 0) {
                                    // shortcut tags row
                                    MovieSection itemModel = new MovieSection();
                                    itemModel.type = 11;
                                    itemModel.smallTagsData = feedModel.getShortcut();
                                    items.add(itemModel);
                                }
                                // Watch history is read from TvDownloadManager and sorted by save
                                // date. Only the first 20 entries after sorting go into the row:
                                // 35 entries give a 20-item row, and 12 give all 12.
                                ArrayList entityList = DataConverter.toEntityList(TvDownloadManager.getInstance().getWatchHistory());
                                if (entityList != null) {
                                    DataConverter.sortBySaveDate(entityList);
                                }
                                if (entityList != null && entityList.size() > 0) {
                                    ArrayList histroyList = new ArrayList<>();
                                    if (entityList.size() > 20) {
                                        for (int i = 0; i < entityList.size() && i < 20; i++) {
                                            histroyList.add(entityList.get(i));
                                        }
                                    } else {
                                        histroyList.addAll(entityList);
                                    }
                                    // watch history row
                                    MovieSection itemModel = new MovieSection();
                                    itemModel.type = 1;
                                    itemModel.historyData = histroyList;
                                    items.add(itemModel);
                                }

                            }
                            // Each section becomes rows. Banner sections jump to index 0, and
                            // every other section adds a title row (type 3) followed by a content
                            // row (type 0). On page 1 at most one type-2 row is added as well.
                            for (int i = 0; i < feedModel.getData().size(); i++) {
                                CastListResponse.DataBeanX dataBeanX = feedModel.getData().get(i);
                                // add(0) puts the banner ahead of the shortcut and history rows
                                // built above; with two banner sections in one answer, the later
                                // one ends up first.
                                if (TextUtils.equals(dataBeanX.getSecname(), "banner")) {
                                    // banner row, always first
                                    MovieSection itemModel = new MovieSection();
                                    itemModel.type = 4;
                                    itemModel.videoType = dataBeanX.getInfo_type();
                                    itemModel.data_type = dataBeanX.getData_type();
                                    itemModel.secname = dataBeanX.getSecname();
                                    itemModel.secdisplayname = dataBeanX.getName();
                                    itemModel.bannerData = dataBeanX.getData();
                                    items.add(0, itemModel);
                                } else {
                                    // When the "CLOSE_18_MOVIE" preference is true, sections whose
                                    // data_type is "4" are skipped entirely, with no title,
                                    // content or type-2 row. When it is false, the empty branch
                                    // lets them through.
                                    if (!PrefsUtil.getBoolean(activity, "CLOSE_18_MOVIE", false)) {
                                    } else {
                                        if (TextUtils.equals(dataBeanX.getData_type(), "4")) {
                                            continue;
                                        }
                                    }
                                    // section title row
                                    MovieSection itemModel = new MovieSection();
                                    itemModel.type = 3;
                                    itemModel.mlist_id = dataBeanX.getPlaylist_key();
                                    itemModel.videoType = dataBeanX.getInfo_type();
                                    itemModel.data_type = dataBeanX.getData_type();
                                    itemModel.secdisplayname = dataBeanX.getName();
                                    itemModel.secname = dataBeanX.getSecname();
                                    // moreTitle is set only when seeall is "1"; otherwise it keeps
                                    // the MovieSection default.
                                    if (TextUtils.equals("1", dataBeanX.getSeeall())) {
                                        itemModel.moreTitle = dataBeanX.getSeeall_value();
                                    }
                                    items.add(itemModel);
                                    // section content row
                                    itemModel = new MovieSection();
                                    itemModel.type = 0;
                                    itemModel.mlist_id = dataBeanX.getPlaylist_key();
                                    itemModel.secdisplayname = dataBeanX.getName();
                                    itemModel.secname = dataBeanX.getSecname();
                                    itemModel.videoType = dataBeanX.getInfo_type();
                                    if (TextUtils.equals("1", dataBeanX.getSeeall())) {
                                        itemModel.moreTitle = dataBeanX.getSeeall_value();
                                    }

                                    itemModel.display_type = dataBeanX.getDisplay_type();
                                    itemModel.data_type = dataBeanX.getData_type();
                                    // Content comes from the first data entry: tvshow_info when
                                    // movies_20 is null, and movies_20 when tvshow_info is null.
                                    // If both are present, neither is used and featureData keeps
                                    // its default. filter_no records how many items were loaded
                                    // and is later sent with the per-row load-more request.
                                    if (dataBeanX.getData().get(0).getMovies_20() == null) {
                                        itemModel.featureData = dataBeanX.getData().get(0).getTvshow_info();
                                        if (itemModel.featureData != null) {
                                            itemModel.filter_no = itemModel.featureData.size();
                                        }

                                    } else if (dataBeanX.getData().get(0).getTvshow_info() == null) {
                                        itemModel.featureData = dataBeanX.getData().get(0).getMovies_20();
                                        if (itemModel.featureData != null) {
                                            itemModel.filter_no = itemModel.featureData.size();
                                        }
                                    }
                                    // Sections with data_type "5" also carry the whole data list
                                    // as bannerData, and filter_no then counts those entries
                                    // instead, overwriting the count set above.
                                    if (TextUtils.equals(dataBeanX.getData_type(), "5")) {
                                        itemModel.bannerData = dataBeanX.getData();
                                        if (itemModel.bannerData != null) {
                                            itemModel.filter_no = itemModel.bannerData.size();
                                        }
                                    }
                                    // The per-row load-more callbacks set moreflag to "0" once a
                                    // section has no more items.
                                    itemModel.moreflag = dataBeanX.getMoreflag();
                                    items.add(itemModel);

                                    // A single type-2 row goes after the second section's content
                                    // when the answer has two or more sections, or after the only
                                    // section when it has one; with five sections it lands after
                                    // index 1. No type-2 row is added when that section is a
                                    // banner or skipped, since this code sits in the non-banner
                                    // branch past the skip.
                                    if (page == 1) {
                                        if (feedModel.getData().size() >= 2 && i == 1) {
                                            itemModel = new MovieSection();
                                            itemModel.type = 2;
                                            items.add(itemModel);
                                        } else {
                                            if (feedModel.getData().size() < 2 && (feedModel.getData().size() - 1) == i) {
                                                itemModel = new MovieSection();
                                                itemModel.type = 2;
                                                items.add(itemModel);
                                            }
                                        }
                                    }

                                }

                            }
                            rcyv.setVisibility(View.VISIBLE);
                            refreshAdapter();
                        } else {
                            rcyv.setVisibility(View.GONE);
                            btnRetry.setVisibility(View.VISIBLE);
                        }
                    }

                    // page is rolled back here. A failed request for page N sets page to N-1
                    // (page 1 stays 1), so the next load-more asks for N again.
                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (page > 1) page--;
                        ly_progress.setVisibility(View.GONE);
                        finishRefresh();
                        finishLoading(true);
                        if (btnRetry != null) {
                            btnRetry.setVisibility(View.VISIBLE);
                        }
                    }
                };
        // getArguments() is null when the fragment was built without newInstance, and then the
        // movie endpoint is used.
        if (getArguments() != null && "tv".equals(getArguments().getString("param"))) {
            MovzyApi.getTtmainpageRecommend(page, pageSize, feedCallback);
        } else {
            MovzyApi.getMmainpageRecommend(page, pageSize, feedCallback);
        }
    }

    private void finishRefresh() {
        // The null check covers a request callback that arrives while the bound view field is
        // null.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Always ends the load-more animation. With success false it also marks that no more data
     * remains, which stops further load-more.
     */
    private void finishLoading(boolean success) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (!success) {
                smartRefreshLayout.setNoMoreData(true);
            }
        }

    }

    /**
     * Passes the same items reference and then redraws every row, so rows added or removed since
     * the last call appear only now.
     */
    private void refreshAdapter() {
        adapter.setItems(items);
        rcyv.scrollBy(0, 1);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.igob)
    public void retryClick() {
        // Retry starts over from page 1, so a successful answer clears items before rebuilding
        // them.
        page = 1;
        loadFeed();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the history row picks up watch-history changes made while the
        // fragment was not resumed.
        super.onResume();
        updateSectionsState();
    }

    /**
     * Finds where the history row belongs by looking at the first two rows. A banner (type 4) at
     * index 0 and a shortcut row (type 11) at index 0 or 1 each push it down by one: [banner,
     * shortcut, history, ...] gives 2, [shortcut, history, ...] gives 1, and neither gives 0.
     * isHistory is set by the shortcut row, not by a history row.
     */
    private void updateSectionsState() {
        if (items != null && items.size() > 0) {
            boolean isHistory = false;
            boolean isCategoryData = false;
            if (items.get(0).type == 4) {
                isCategoryData = true;
            } else if (items.get(0).type == 11) {
                isHistory = true;
            }
            if (items.size() > 1) {
                if (items.get(1).type == 11) {
                    isHistory = true;
                }
            }
            // the history row sits right after the banner and shortcut rows
            if (isHistory && isCategoryData) {
                refreshHistorySection(2);
            } else if (isCategoryData || isHistory) {
                refreshHistorySection(1);
            } else {
                refreshHistorySection(0);
            }
            refreshAdapter();
        }
    }

    /**
     * Updates or creates the history row at position, and does nothing when the list is not that
     * long. An existing type-1 row gets the full sorted history, or is removed when history is now
     * empty. Any other row is pushed down by a new history row holding at most the first 9
     * entries, and nothing is inserted when history is empty.
     */
    private void refreshHistorySection(int position) {
        if (items.size() <= position) {
            return;
        }
        MovieSection itemModel = items.get(position);
        ArrayList entityList = DataConverter.toEntityList(TvDownloadManager.getInstance().getWatchHistory());
        if (entityList != null) {
            DataConverter.sortBySaveDate(entityList);
        }
        if (itemModel.type == 1) {
            if (entityList != null && entityList.size() > 0) {
                itemModel.historyData = entityList;
            } else {
                items.remove(position);
            }
        } else {
            if (entityList != null && entityList.size() > 0) {
                ArrayList histroyList = new ArrayList<>();
                if (entityList.size() > 9) {
                    for (int i = 0; i < entityList.size() && i < 9; i++) {
                        histroyList.add(entityList.get(i));
                    }
                } else {
                    histroyList.addAll(entityList);
                }
                itemModel = new MovieSection();
                itemModel.type = 1;
                itemModel.historyData = histroyList;
                items.add(position, itemModel);
            }

        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Feed load-more raises page before the request. The callback then appends, because only
        // page 1 clears items.
        page++;
        loadFeed();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh resets paging; rows are replaced only when the page-1 answer succeeds.
        page = 1;
        loadFeed();
    }

    @Override
    public void onLoadMore(MovieSection itemModel, int position) {
        Log.d(simpleName, "onClick: ---------------->position:" + position + "                        page:" + itemModel.page);
        if (TextUtils.equals(itemModel.videoType, "startype")) {
            MovzyApi.showStarListMore(itemModel.page, 9,
                    itemModel.mlist_id, itemModel.filter_no, new ApiCallback3() {
                        @Override
                        public void onSuccess(int statusCode, String data) {
                            MovieFilterBean filterModel = JsonUtils.fromJson(data, MovieFilterBean.class);
                            if (filterModel != null && filterModel.getData() != null) {
                                itemModel.page++;
                                List<CastListResponse.DataBeanX.DataBean.Movies20Bean> list = filterModel.getData().getStars_info();
                                // An empty page marks the row exhausted (moreflag "0") without
                                // appending anything to the row's list.
                                if (list.size() == 0) {
                                    itemModel.moreflag = "0";
                                    adapter.notifyItemChanged(position);
                                    return;
                                }
                                itemModel.bannerData.addAll(DataConverter.toMovieList(list));
                                // Compares the server total with the row's list size after
                                // appending. A total of 25, with 18 shown and 7 received, reaches
                                // 25 and sets moreflag "0"; a total that is never hit exactly
                                // leaves moreflag unchanged.
                                if (filterModel.getData().getTotal() == itemModel.bannerData.size()) {
                                    itemModel.moreflag = "0";
                                }
                                adapter.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onFailed(int statusCode, String message) {
                            // On failure the row's page is unchanged, so the next request for this
                            // row asks for the same page; the row is only redrawn.
                            if (adapter != null) {
                                adapter.notifyItemChanged(position);
                            }
                        }
                    });
        } else {
            MovzyApi.showMlistMore(itemModel.page, 9,
                    itemModel.mlist_id, itemModel.filter_no, new ApiCallback3() {
                        @Override
                        public void onSuccess(int statusCode, String data) {
                            MovieFilterBean filterModel = JsonUtils.fromJson(data, MovieFilterBean.class);
                            if (filterModel != null && filterModel.getData() != null) {
                                itemModel.page++;
                                List<CastListResponse.DataBeanX.DataBean.Movies20Bean> list = filterModel.getData().getTvshow_info();
                                if (list.size() == 0) {
                                    itemModel.moreflag = "0";
                                    adapter.notifyItemChanged(position);
                                    return;
                                }
                                itemModel.featureData.addAll(list);
                                // Same exhaustion rule as the star branch, counted on featureData.
                                if (filterModel.getData().getTotal() == itemModel.featureData.size()) {
                                    itemModel.moreflag = "0";
                                }
                                adapter.notifyItemChanged(position);

                            }

                        }

                        @Override
                        public void onFailed(int statusCode, String message) {
                            if (adapter != null) {
                                adapter.notifyItemChanged(position);
                            }
                        }
                    });
        }
    }


}
