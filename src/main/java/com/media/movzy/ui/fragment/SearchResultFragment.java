/*
 * Shows one page of combined search results (videos, songs and playlists) for a search word inside
 * a pull-to-refresh list, with a banner ad and usage stats for every interaction.
 * onActivityCreated reads the arguments, builds the list and adapter, and starts
 * loadSearchResults. That method requests the current page through MovzyApi.searchUnion and parses
 * the JSON reply into a SearchResponse. showResults then turns it into SearchResultGroup rows in
 * the shared items list, and refreshList hands that list to the adapter. The adapter reports taps
 * back through the three listener interfaces, which play, download or open a menu for a song and
 * report each action to StatsReporter.
 */
package com.media.movzy.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.callback.SuccessListener;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.SearchPoint;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.SearchResponse;
import com.media.movzy.data.bean.SearchResultGroup;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.mvc.ad.mopub.BannerAdManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.fragment.BaseInitialFragment;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.adapter.MovieRowAdapter;
import com.media.movzy.ui.adapter.PlaylistAdapter2;
import com.media.movzy.ui.adapter.HomeSectionAdapter;
import com.media.movzy.ui.adapter.SongAdapter4;
import com.media.movzy.ui.popwindow.YoutubeSongFullMenuDialog;
import com.media.movzy.ui.widget.BetterRecyclerView;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends BaseInitialFragment implements
        MovieRowAdapter.MovieListener, PlaylistAdapter2.PlaylistListener, SongAdapter4.SongListener, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.ifqs)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ikgr)
    BetterRecyclerView rcyv;
    @BindView(R.id.ifpk)
    View ly_progress;
    @BindView(R.id.igob)
    Button btnRetry;
    @BindView(R.id.iauq)
    View ly_no_data;
    @BindView(R.id.ilyq)
    LinearLayout ll_adcontainer;
    @BindView(R.id.icwk)
    TextView tv_progress;
    Unbinder unbinder;

    /**
     * Rows handed to the adapter; cleared when page 1 succeeds and appended to for later pages, so
     * it only grows between refreshes.
     */
    private List<SearchResultGroup> items;
    private HomeSectionAdapter adapter;

    /**
     * page is the request page sent to the API and is reset to 1 by refresh and retry; pageSize is
     * not read here.
     */
    private int page = 1, pageSize = 30;
    private String searchWord;
    private int wordType;
    private String source;
    /**
     * Read from the arguments; 0 puts videos first in showResults, while any other value puts
     * songs first and videos last.
     */
    private int pageNum;

    private boolean loadPending = false;
    /**
     * Optional; only used to call refreshOnResume after the song menu closes, so nothing happens
     * if setCallback was never called.
     */
    private SearchFragment callback;
    /**
     * Set in onCreateView only when the parent fragment is a SearchContainerFragment; otherwise it
     * stays null and null is what the adapter receives.
     */
    private SearchContainerFragment parent;
    /**
     * Per-word counters taken from DataHolder and updated when a song download is confirmed.
     */
    private SearchPoint searchPoint;

    public void setCallback(SearchFragment callback) {
        this.callback = callback;
    }

    public SearchResultFragment() {
    }

    /**
     * Keys written here must match the keys read back in onActivityCreated, or the fragment falls
     * back to null or 0.
     */
    public static SearchResultFragment newInstance(String searchWord, int wordType, int pageNum) {
        Bundle args = new Bundle();
        args.putString("SEARCH_WORD", searchWord);
        args.putInt("ARG_WORD_TYPE", wordType);
        args.putInt("gopageNum", pageNum);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.t13verbose_original, container, false);
        unbinder = ButterKnife.bind(this, rootview);
        Fragment pf = getParentFragment();
        if (pf != null && pf instanceof SearchContainerFragment) {
            parent = (SearchContainerFragment) pf;
        }
        return rootview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here rather than in onCreateView, so searchWord is set before
        // initRecyclerView and the first request use it.
        if (getArguments() != null) {
            searchWord = getArguments().getString("SEARCH_WORD");
            wordType = getArguments().getInt("ARG_WORD_TYPE");
            pageNum = getArguments().getInt("gopageNum");
        }
        searchPoint = DataHolder.getInstance().getSearchPoint(searchWord);
        // A non-empty cached "source" replaces the field; when the cache is empty, source stays as
        // it was (null on first use).
        String cachedSource = (String) CacheUtils.getCache(getContext(), "source", "");
        if (!TextUtils.isEmpty(cachedSource)) {
            source = cachedSource;
        }
        initRecyclerView();
        loadSearchResults();
        // The first stats argument is "6" only when the cached source equals "6", and "5" for
        // anything else, including null.
        String page = TextUtils.equals(source, "6") ? "6" : "5";
        StatsReporter.report(page, 9, "0", 1, searchWord, "null", 2, SearchFragment.searchSource);
    }

    private void initRecyclerView() {
        items = new ArrayList<>();
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Load-more starts disabled, so paging is not offered by the layout after setup;
        // pull-to-refresh stays enabled.
        smartRefreshLayout.setEnableLoadMore(false);

        rcyv.setFocusableInTouchMode(false);
        rcyv.setFocusable(false);
        rcyv.setHasFixedSize(true);
        rcyv.setNestedScrollingEnabled(false);
        rcyv.setItemViewCacheSize(300);
        // A new pool means this list does not share recycled view holders with other
        // RecyclerViews.
        rcyv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rcyv.setLayoutManager(layoutManager);
        // parent may be null here if the fragment is not hosted by a SearchContainerFragment.
        adapter = new HomeSectionAdapter(activity, parent);
        adapter.setSourceTag(searchWord);
        rcyv.setAdapter(adapter);
        adapter.setListeners(this, this, this);
        //设置已下载的音乐
        Map<String, DownloadItem> map = new HashMap<>();
        // Only rows stored with downStatus 8 are fetched; the loop checks the status again before
        // using each row.
        List<DownloadItem> downloadItems = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class)
                .whereEquals("downStatus", Integer.valueOf(8)));
        if (downloadItems != null) {
            for (DownloadItem item : downloadItems) {
                String youtubeId = item.getYoutubeId();
                if (item.getDownStatus() == 8 && !TextUtils.isEmpty(youtubeId)) {
                    // The map key is the id minus its last three characters, e.g. an 11-character
                    // id maps under its first 8 characters; ids of three characters or fewer are
                    // skipped.
                    int keyLength = youtubeId.length() - 3;
                    if (keyLength > 0 && youtubeId.length() > keyLength) {
                        map.put(youtubeId.substring(0, keyLength), item);
                    }
                }
            }
            // The map is given to the adapter only when the query returned a list, even if that
            // list produced no entries.
            adapter.setSongInfoMap(map);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadSearchResults() {
        // Shows the spinner and hides retry before each request, so the view fields must still be
        // bound when this runs.
        ly_progress.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        MovzyApi.searchUnion(searchWord, page, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String content) {
                ly_progress.setVisibility(View.GONE);
                ly_no_data.setVisibility(View.GONE);
                hideRefreshing();
                finishRefresh(true);

                // Only page 1 clears old rows, so a refresh replaces the results while a later
                // page adds to them.
                if (page == 1) {
                    items.clear();
                }

                // A parse failure or a reply without data stops here; on page 1 the empty view is
                // shown, and refreshList is not called.
                SearchResponse basicBean = JsonUtils.parse(content, SearchResponse.class);
                if (basicBean == null ||
                        basicBean.data == null) {
                    if (page == 1)
                        ly_no_data.setVisibility(View.VISIBLE);
                    return;
                }
                // Groups are added to items first, then the adapter is given the whole list and
                // redrawn.
                showResults(basicBean);
                refreshList();
            }

            @Override
            public void onFailed(int code, String msg) {
                ly_progress.setVisibility(View.GONE);
                hideRefreshing();
                finishRefresh(true);
                if (btnRetry != null)
                    btnRetry.setVisibility(View.VISIBLE);
                if (page == 1)
                    ly_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds up to three groups from the reply, each with its items split into fixed-size rows; a
     * list that is null or empty adds no group.
     */
    private void showResults(SearchResponse basicBean) {
        List<SearchResponse.SearceAllSearchMovieDetail> mtt_lists = basicBean.data.mtt_list;
        List<SearchResponse.SearceAllPlayListBean> play_lists = basicBean.data.play_list;
        List<SearchResponse.SearceAllSearchYoutubeBean> sng_lists = basicBean.data.sng_list;

        // 第一页：视频、音乐、播放列表；其他页：音乐、播放列表、视频
        if (pageNum == 0) {
            //视频
            if (mtt_lists != null && mtt_lists.size() > 0) {
                // Splits videos into rows of six: a new row starts whenever i is a multiple of 6,
                // so 13 videos give rows of 6, 6 and 1.
                List<List<SearchResponse.SearceAllSearchMovieDetail>> lists = new ArrayList<>();
                List<SearchResponse.SearceAllSearchMovieDetail> list = null;
                for (int i = 0; i < mtt_lists.size(); i++) {
                    SearchResponse.SearceAllSearchMovieDetail movie = mtt_lists.get(i);
                    if (i % 6 == 0) {
                        list = new ArrayList<>();
                        lists.add(list);
                    }
                    list.add(movie);
                }
                SearchResultGroup jsMovie = new SearchResultGroup();
                jsMovie.type = 0;
                jsMovie.mtt_list = lists;
                // In this order songs and playlists come after videos, so the divider line is
                // shown when either of them has items.
                if (!(sng_lists != null && sng_lists.size() > 0)) {
                    if (!(play_lists != null && play_lists.size() > 0)) {
                        jsMovie.isShowLine = false;
                    } else {
                        jsMovie.isShowLine = true;
                    }
                } else {
                    jsMovie.isShowLine = true;
                }
                items.add(jsMovie);
            }

            //音乐
            if (sng_lists != null && sng_lists.size() > 0) {
                List<List<SearchResponse.SearceAllSearchYoutubeBean>> lists = new ArrayList<>();
                List<SearchResponse.SearceAllSearchYoutubeBean> list = null;
                for (int i = 0; i < sng_lists.size(); i++) {
                    SearchResponse.SearceAllSearchYoutubeBean song = sng_lists.get(i);
                    // Songs go in rows of five, so 12 songs give rows of 5, 5 and 2.
                    if (i % 5 == 0) {
                        list = new ArrayList<>();
                        lists.add(list);
                    }
                    list.add(song);
                }
                SearchResultGroup jsMovie = new SearchResultGroup();
                jsMovie.type = 1;
                jsMovie.sng_list = lists;
                // Only playlists follow songs in this order, so the line depends on them alone.
                if (!(play_lists != null && play_lists.size() > 0)) {
                    jsMovie.isShowLine = false;
                } else {
                    jsMovie.isShowLine = true;
                }
                items.add(jsMovie);
            }

            //播放列表
            if (play_lists != null && play_lists.size() > 0) {
                List<List<SearchResponse.SearceAllPlayListBean>> lists = new ArrayList<>();
                List<SearchResponse.SearceAllPlayListBean> list = null;
                for (int i = 0; i < play_lists.size(); i++) {
                    SearchResponse.SearceAllPlayListBean playlist = play_lists.get(i);
                    // Playlists go in pairs, so 5 playlists give rows of 2, 2 and 1.
                    if (i % 2 == 0) {
                        list = new ArrayList<>();
                        lists.add(list);
                    }
                    list.add(playlist);
                }
                SearchResultGroup jsMovie = new SearchResultGroup();
                jsMovie.type = 2;
                jsMovie.play_list = lists;
                // Playlists are last in this order, so no divider follows them.
                jsMovie.isShowLine = false;
                items.add(jsMovie);
            }

        } else {
            //音乐
            if (sng_lists != null && sng_lists.size() > 0) {
                List<List<SearchResponse.SearceAllSearchYoutubeBean>> lists = new ArrayList<>();
                List<SearchResponse.SearceAllSearchYoutubeBean> list = null;
                for (int i = 0; i < sng_lists.size(); i++) {
                    SearchResponse.SearceAllSearchYoutubeBean song = sng_lists.get(i);
                    if (i % 5 == 0) {
                        list = new ArrayList<>();
                        lists.add(list);
                    }
                    list.add(song);
                }
                SearchResultGroup jsMovie = new SearchResultGroup();
                jsMovie.type = 1;
                jsMovie.sng_list = lists;
                // In this order both playlists and videos follow songs, so either being non-empty
                // shows the line.
                if (!(play_lists != null && play_lists.size() > 0)) {
                    if (!(mtt_lists != null && mtt_lists.size() > 0)) {
                        jsMovie.isShowLine = false;
                    } else {
                        jsMovie.isShowLine = true;
                    }
                } else {
                    jsMovie.isShowLine = true;
                }
                items.add(jsMovie);
            }

            //播放列表
            if (play_lists != null && play_lists.size() > 0) {
                List<List<SearchResponse.SearceAllPlayListBean>> lists = new ArrayList<>();
                List<SearchResponse.SearceAllPlayListBean> list = null;
                for (int i = 0; i < play_lists.size(); i++) {
                    SearchResponse.SearceAllPlayListBean playlist = play_lists.get(i);
                    if (i % 2 == 0) {
                        list = new ArrayList<>();
                        lists.add(list);
                    }
                    list.add(playlist);
                }
                SearchResultGroup jsMovie = new SearchResultGroup();
                jsMovie.type = 2;
                jsMovie.play_list = lists;
                // Videos are the only group after playlists here.
                if (!(mtt_lists != null && mtt_lists.size() > 0)) {
                    jsMovie.isShowLine = false;
                } else {
                    jsMovie.isShowLine = true;
                }
                items.add(jsMovie);
            }
            //视频
            if (mtt_lists != null && mtt_lists.size() > 0) {
                List<List<SearchResponse.SearceAllSearchMovieDetail>> lists = new ArrayList<>();
                List<SearchResponse.SearceAllSearchMovieDetail> list = null;
                for (int i = 0; i < mtt_lists.size(); i++) {
                    SearchResponse.SearceAllSearchMovieDetail movie = mtt_lists.get(i);
                    if (i % 6 == 0) {
                        list = new ArrayList<>();
                        lists.add(list);
                    }
                    list.add(movie);
                }
                SearchResultGroup jsMovie = new SearchResultGroup();
                jsMovie.type = 0;
                jsMovie.mtt_list = lists;
                // Videos close this order, so they never get a divider.
                jsMovie.isShowLine = false;
                items.add(jsMovie);
            }
        }
    }

    /**
     * Ends the pull-to-refresh animation; the null check guards against the view having been
     * unbound.
     */
    private void hideRefreshing() {
        if (smartRefreshLayout != null)
            smartRefreshLayout.finishRefresh();
    }

    /**
     * Ends the load-more animation; a false argument would also mark that no more data exists.
     */
    private void finishRefresh(boolean success) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
            if (!success)
                smartRefreshLayout.setNoMoreData(true);
        }
    }

    private void refreshList() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.igob)
    public void retryClick() {
        // Retry restarts from page 1, so a successful retry clears items before adding new rows.
        page = 1;
        loadSearchResults(); // 重试
    }

    @Override
    public void onResume() {
        super.onResume();
        // The second banner is shown again on every resume, so it comes back after a dialog or
        // another screen.
        refreshAd();
    }

    public void refreshAd() {
        BannerAdManager.getInstance().showSecondBanner(ll_adcontainer);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page; the reply is appended because only page 1 clears items.
        page++;
        loadSearchResults();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadSearchResults();
    }

    @Override
    public void loadData() {
        // Sets the spinner and retry texts through ViewUtils each time the base class calls this
        // hook.
        tv_progress.setText(ViewUtils.getString(R.string.text_loading));
        btnRetry.setText(ViewUtils.getString(R.string.retry));
    }

    private void showSongMenu(final Song item) {
        // The first banner is destroyed before the menu dialog opens.
        BannerAdManager.getInstance().destroyFirstBanner();
        YoutubeSongFullMenuDialog songMenu = new YoutubeSongFullMenuDialog(
                getActivity(),
                null,
                item,
                105,
                4
        );
        songMenu.setMenuListener(new YoutubeSongFullMenuDialog.SongMenuListener() {
            @Override
            public void onResult(boolean success) {
            }

            @Override
            public void onQueuedNext() {
                // The menu callbacks report with the same id, word type and search word as the
                // list handlers, changing only the event code.
                StatsReporter.report(6, item.youtube_id, wordType, searchWord, 2);
            }

            @Override
            public void onPlayed() {
                StatsReporter.report(5, item.youtube_id, wordType, searchWord, 2);
            }

            @Override
            public void onAddedToPlaylist() {
                StatsReporter.report(7, item.youtube_id, wordType, searchWord, 2);
            }
        });
        songMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Lets the search screen refresh its state once the menu closes.
                if (callback != null) {
                    callback.refreshOnResume();
                }
            }
        });
        songMenu.setSourceType(1);
        songMenu.setSearchKey(searchWord);
        if (!songMenu.isShowing()) {
            songMenu.show();
        }
    }

    @Override
    public void playSong(SearchResponse.SearceAllSearchYoutubeBean searceAllSearchYoutubeBean) {
        StatsReporter.report(1, searceAllSearchYoutubeBean.youtube_id, wordType, searchWord, 2);
        String youtubeId = searceAllSearchYoutubeBean.youtube_id;
        String name = searceAllSearchYoutubeBean.name;
        // Uses the title for three of the constructor fields and leaves one empty, because the
        // search item gives only a name and an id.
        Song songInfo = new Song(name, name, "", name, youtubeId);
        new PlayList(songInfo).prepare();
        if (DataSource.playList == null) {
            DataSource.playList = new PlayList();
        }
        // An index of -1 becomes 0, so an empty queue receives the song at position 0 and playback
        // starts there.
        if (DataSource.playList.playingIndex == -1) {
            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
        }
        // Inserts the song at the current playing index of the shared playlist.
        DataSource.playList.addSong(songInfo, DataSource.playList.playingIndex);
        ActivityLauncher.playPlaylistWithAd(activity, DataSource.playList, 1, -2, false, 0, 1, null);
    }

    @Override
    public void downloadSong(SearchResponse.SearceAllSearchYoutubeBean searceAllSearchYoutubeBean) {
        StatsReporter.report(2, searceAllSearchYoutubeBean.youtube_id, wordType, searchWord, 2);
        CacheUtils.putCache(getActivity(), "IS_FIRST_CLICK_SEARCH_DOWNLOAD", true);
        // Nothing beyond the stats report and the cache flag happens unless the host is a
        // BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity callback = (BaseActivity) getActivity();
            boolean downloadMode = PrefsUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false);
            final boolean prioritySwitch = (boolean) CacheUtils.getCache(getActivity(), "PRIORITY_SWITCH_STATUS", false);
            // The download popup is only offered when either the DOWNLOAD_MODE preference or the
            // cached PRIORITY_SWITCH_STATUS flag is true.
            if (downloadMode || prioritySwitch) {
                callback.requestWriteStorage(new SuccessListener() {
                    @Override
                    public void onSucceed(int requestCode) {
                        // The permission result can arrive after the fragment has been detached,
                        // so it returns early rather than use getActivity() or the adapter.
                        if (!isAdded()) {
                            return;
                        }
                        if (searceAllSearchYoutubeBean == null) {
                            return;
                        }
                        if (searceAllSearchYoutubeBean.youtube_id == null) {
                            return;
                        }
                        Song songInfo = new Song(searceAllSearchYoutubeBean.name, "", "", searceAllSearchYoutubeBean.artist_name, searceAllSearchYoutubeBean.youtube_id);
                        List<Song> list = new ArrayList<>();
                        list.add(songInfo);
                        DialogUtils.showPopupWindowWithCallback(getActivity(), list, 7, new DialogUtils.PosClickListener() {
                            @Override
                            public void onPosClickListener() {
                                // Redraws the list once the popup is confirmed so the adapter can
                                // show the new download state.
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            }
                        });
                        // Counters are updated as soon as the popup is shown, not when it is
                        // confirmed.
                        searchPoint.setIf_down_music(1);
                        searchPoint.setDown_music_numAdd();
                    }
                });
            }
        }
    }

    @Override
    public void showSongOptions(SearchResponse.SearceAllSearchYoutubeBean it) {
        if (it != null) {
            // Appending "" turns a null name or id into the text "null" instead of passing null to
            // Song.
            Song info = new Song(it.name + "", "", "", "", it.youtube_id + "");
            info.setDuration("0");
            info.setViews("0");
            showSongMenu(info);
        }
    }

    @Override
    public void onMoreSongs() {
        StatsReporter.report(4, "", wordType, searchWord, 2);
    }

    @Override
    public void onVideoClick(SearchResponse.SearceAllSearchMovieDetail it) {
        // Across these handlers the final stats argument is 1 for videos, 2 for songs and 3 for
        // playlists.
        StatsReporter.report(1, it.id, wordType, searchWord, 1);
    }

    @Override
    public void onMoreVideos() {
        StatsReporter.report(4, "", wordType, searchWord, 1);
    }

    @Override
    public void onPlaylistClick(SearchResponse.SearceAllPlayListBean it) {
        StatsReporter.report(1, it.getId() + "", wordType, searchWord, 3);
    }

    @Override
    public void onPlaylistFollow(SearchResponse.SearceAllPlayListBean it, boolean isFollow) {
        // Follow is reported with code 8 and unfollow with code 3.
        if (isFollow) {
            StatsReporter.report(8, it.getId() + "", wordType, searchWord, 3);
        } else {
            StatsReporter.report(3, it.getId() + "", wordType, searchWord, 3);
        }
    }

    @Override
    public void onMorePlaylists() {
        StatsReporter.report(4, "", wordType, searchWord, 3);
    }
}
