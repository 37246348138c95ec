/*
 * Runs the search screen inside its host activity: it reads the start keyword and source from the
 * activity's intent, takes the search bar, labels and buttons from the activity's layout, and
 * swaps one child container among history, suggestion and result fragments. Typing switches
 * between suggestions for non-empty text and history for empty text. Each search entry point sets
 * searchType and goes through performSearch. performSearch falls back to the intent keyword,
 * closes the previous word's search-point stats in DataHolder, saves history and shows a new
 * SearchContainerFragment. Trending items skip search and start playback directly, and onDestroy
 * reports and clears the current word's stats.
 */
package com.media.movzy.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.media.movzy.R;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.bean.ThinkWordsBean;
import com.media.movzy.data.bean.SearchHistory;
import com.media.movzy.data.bean.DiscoveryResponse;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.ui.activity.SearchActivity;
import com.media.movzy.ui.adapter.DiscoveryAdapter;
import com.media.movzy.ui.adapter.HotWordAdapter;
import com.media.movzy.ui.adapter.ItemClickListener;
import com.media.movzy.ui.widget.ClearEditText;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ViewUtils;
import com.shapps.mintubeapp.bus.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchFragment extends RxSubscriptionFragment implements TextView.OnEditorActionListener, DiscoveryAdapter.HistoryItemListener, HotWordAdapter.OnTagClickListener, ItemClickListener<ThinkWordsBean.GossipBean.ResultsBean>, SearchHistoryFragment.HistoryFragmentListener, ClearEditText.OnCancelClickListener {

    ClearEditText searchEditText;

    TextView searchLabel;

    TextView searchButton;


    /**
     * Set by the entry point before each search: 1 for typed text or a history item, 2 for a
     * suggestion, 3 for a hot tag or hot word, 4 when the box was empty and the intent keyword is
     * used; it is passed on to the result fragment.
     */
    public int searchType;
    /** Where the search page was opened from (the intent's "source"), reported with result clicks. */
    public static int searchSource;

    SearchContainerFragment resultFragment;


    SuggestFragment suggestFragment;

    private boolean showHistory = true;
    /**
     * Shown as the hint and searched when the user submits an empty box.
     */
    private String initialKeyword;
    private Activity activity;

    /**
     * Set to STATE_OF_RESULTS once performSearch has shown the result fragment.
     */
    private int fragmentState;

    private static final int STATE_OF_RESULTS = 2;
    private LinearLayout containerLayout;
    private RelativeLayout downloadLayout;

    private SearchPresenter presenter;

    SearchHistoryFragment historyFragment;
    private SearchHotFragment hotSearchFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.h14dotage_truncation;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // Both values come from the hosting activity's intent; source defaults to 0 when absent.
        initialKeyword = activity.getIntent().getStringExtra(SearchActivity.EXTRA_KEYWORD);
        searchSource = activity.getIntent().getIntExtra("source", 0);
        containerLayout = view.findViewById(R.id.ilyq);

        hotSearchFragment = SearchHotFragment.newInstance();
        hotSearchFragment.setOnTagClickListener(this);
        historyFragment = SearchHistoryFragment.newInstance();

        historyFragment.setListener(this);

        suggestFragment = SuggestFragment.newInstance();
        suggestFragment.setOnItemClickListener(this);

        // These views belong to the activity's layout, not this fragment's, so the host activity
        // must contain them or the calls below fail on null.
        searchEditText = getActivity().findViewById(R.id.ilbv);
        searchLabel = getActivity().findViewById(R.id.iafr);
        LinearLayout searchBar = getActivity().findViewById(R.id.ibnp);

        searchButton = getActivity().findViewById(R.id.ijfv);
        searchEditText.setClearIconBounds(0, 0, 45, 45);
        searchEditText.setOnCancelClickListener(this);

        // showSearchInput uses historyFragment, searchButton and searchLabel, so it must run after
        // all of them are assigned above.
        showSearchInput();

        searchEditText.setOnEditorActionListener(this);
        searchEditText.setListener(suggestFragment);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows suggestions and an emptied box goes back to history;
                // this also fires when performSearch writes the query into the box.
                if (s.length() > 0) {
                    showSuggestions();
                } else {
                    showHistoryFragment();
                }
            }
        });
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
            }
        });
        searchLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty box the report carries initialKeyword and type 4, matching the
                // keyword performSearch will substitute.
                String searchWord = "";
                if (searchEditText != null)
                    searchWord = searchEditText.getText().toString();
                if (TextUtils.isEmpty(searchWord)) {
                    searchType = 4;
                    StatsReporter.reportSearch(8, initialKeyword, 0, 4);
                } else {
                    searchType = 1;
                    StatsReporter.reportSearch(8, searchWord, 0, 1);
                }
                performSearch(searchWord);
            }
        });

        // The download shortcut is wired only when the host is SearchActivity, whose download view
        // field it reads.
        if(getActivity() instanceof SearchActivity){
            downloadLayout = ((SearchActivity) getActivity()).search_right_download;
            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openDownloadListPage(getActivity());
                    StatsReporter.reportDownloadClick(2, 4);
                }
            });
        }
        ImageView backButton = getActivity().findViewById(R.id.iacu);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
        // Only the hint is set, so the box stays empty and an empty submit searches this keyword.
        if (initialKeyword != null && initialKeyword.length() > 0) {
            searchEditText.setHint(initialKeyword);
        }
    }

    @Override
    protected void initView() {

    }



    public boolean isShowingResults() {
        return false;
    }

    @Override
    public void onResume() {
        // The refresh hook runs before the superclass resume and does nothing here.
        refreshOnResume();
        super.onResume();
    }

    public void refreshOnResume() {

    }

    @Override
    public void onDestroy() {
        // If the edit text was found, the current word's search-point stats are reported, then its
        // playlist map, map entry and the stored search word are cleared.
        String word = "";
        if (searchEditText != null) {
            word = searchEditText.getText().toString();
            StatsReporter.reportSearchPoint(DataHolder.getInstance().getSearchPoint(word));
            DataHolder.getInstance().getSearchPoint(word).clearPlaylistMusicMap();
            DataHolder.getInstance().removeSearchPointMap(word);
            DataHolder.getInstance().setSearchWord("");
        }

        super.onDestroy();
    }

    public void onTabChanged(int i) {
    }

    private void showSearchInput() {
        // commitAllowingStateLoss lets the swap proceed even after the activity has saved its
        // state, accepting that it may be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.inib,
                historyFragment).commitAllowingStateLoss();

        searchButton.setVisibility(View.VISIBLE);
        searchLabel.setVisibility(View.GONE);

        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();


        // The keyboard is shown 500 ms later; by then the fragment may be detached, hence the
        // isAdded and activity check before using the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || getActivity() == null) return;
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(searchEditText, 0);
            }
        }, 500);
    }

    private void showHistoryFragment() {
        if (!isAdded())
            return;

        getChildFragmentManager().beginTransaction().replace(R.id.inib,
                historyFragment).commitAllowingStateLoss();
    }

    private void showSuggestions() {
        if (isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.inib,
                    suggestFragment).commitAllowingStateLoss();
        }

        searchButton.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.VISIBLE);
        searchLabel.setVisibility(View.GONE);
        searchEditText.requestFocus();

        if(!isAdded()) return;
    }

    private void showKeyboard() {
        searchButton.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.VISIBLE);
        searchLabel.setVisibility(View.GONE);

        searchEditText.requestFocus();
        // The input views are shown even when detached, but the keyboard is requested only while
        // attached to an activity.
        if (isAdded()) {

            ViewUtils.showKeyboardDelayed(getActivity(), searchEditText);
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action triggers a search, but true is returned for every editor action,
        // so the default handling never runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(v.getText().toString())) {
                searchType = 4;
                StatsReporter.reportSearch(1, initialKeyword, 0, 4);
            } else {
                searchType = 1;
                StatsReporter.reportSearch(1, v.getText().toString(), 0, 1);
            }

            performSearch(v.getText().toString());
            // performSearch has already written the final query into the box, so this marks the
            // searched word; for example, an empty box with initial keyword "abc" marks "abc".
            DataHolder.getInstance().getSearchPoint(v.getText().toString()).setType(1);
            StatsReporter.reportSearchKeyword("1", v.getText().toString());

        }
        return true;
    }

    private void performSearch(String query) {
        // Example: an empty box with initialKeyword "abc" searches "abc"; if both are empty, a
        // toast is shown and nothing else changes.
        if (TextUtils.isEmpty(query))
            query = initialKeyword;

        if (TextUtils.isEmpty(query)) {
            ToastUtils.showToast(getContext(), ViewUtils.getString(R.string.empty));
            return;
        }

        // The previous word's stats are reported and dropped before the new word replaces it as
        // the current search word.
        if (!TextUtils.isEmpty(DataHolder.getInstance().getSearchWord())) {
            StatsReporter.reportSearchPoint(DataHolder.getInstance().getSearchPoint(DataHolder.getInstance().getSearchWord()));
            DataHolder.getInstance().removeSearchPointMap(DataHolder.getInstance().getSearchWord());
            DataHolder.getInstance().setSearchWord("");
        }

        DataHolder.getInstance().setSearchWord(query);

        MobclickAgent.onEvent(getActivity(), "search");
        searchEditText.setVisibility(View.VISIBLE);
        searchLabel.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        try {
            // setText fires the text watcher, which swaps in the suggestion fragment; the result
            // replace committed below comes after it, so results end up shown.
            searchEditText.setText("" + query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Moves the cursor to the end of the inserted query.
        searchEditText.setSelection(searchEditText.length());
        if (isAdded()) ViewUtils.hideKeyboard(getActivity(), searchEditText);
        saveSearchHistory(query);
        // A new result container is made for every search and takes this fragment as its listener.
        resultFragment = SearchContainerFragment.newInstance(query, searchType, 1);
        resultFragment.setListener(SearchFragment.this);
        fragmentState = STATE_OF_RESULTS;

        getChildFragmentManager().beginTransaction().replace(R.id.inib,
                resultFragment).commitAllowingStateLoss();
    }


    private void saveSearchHistory(String query) {
        // The insert runs on the io scheduler and answers on the main thread; the subscriber
        // ignores the result and any error.
        AppRepository.getInstance().insertSearchHistory(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<SearchHistory>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SearchHistory> searchHistoryList) {

                    }
                });
    }

    @Override
    public void onTagClick(String tag) {
        // perform search here
        searchType = 3;
        performSearch(tag);
    }

    @Override
    public void clearSearchText() {
        searchEditText.setText("");

    }

    @Override
    public void searchFromHistory(String searchText) {
        // History searches mark the word's search point as type 1 before searching, whereas the
        // editor and suggestion paths mark it after.
        DataHolder.getInstance().getSearchPoint(searchText).setType(1);
        searchType = 1;
        performSearch(searchText);
    }

    @Override
    public void onTrendingClick(DiscoveryResponse.TrendingSearchBean trendingSearchBean) {
        searchTrending(trendingSearchBean);
    }

    @Override
    public void onTrendingSelect(DiscoveryResponse.TrendingSearchBean trendingSearchBean) {
        searchTrending(trendingSearchBean);
    }

    /**
     * The trending title fills three Song fields alongside the trending id; the one-song playlist
     * is prepared before it goes to the launcher.
     */
    private void searchTrending(DiscoveryResponse.TrendingSearchBean trendingSearchBean) {
        Song yItem = new Song(trendingSearchBean.title,
                trendingSearchBean.title,
                "",
                trendingSearchBean.title,
                trendingSearchBean.yid);
        PlayList playList = new PlayList(yItem);
        playList.prepare();
        ActivityLauncher.playPlaylist(getContext(), playList, 10, 0, 1,null);
    }

    @Override
    protected Subscription createSubscription() {
        // Bus events are observed on the main thread because the handler touches views; only the
        // "SWITCH_TO_SEARCH" event opens the keyboard and all others are passed through.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o.equals("SWITCH_TO_SEARCH")) {
                            showKeyboard();
                        }
                    }
                })
                .subscribe(RxBus.defaultAction());
    }

    /**
     * Makes the view focusable by touch, focuses it and sets the window's soft input mode to
     * always visible.
     */
    private void focusInput(View input) {
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onItemClick(int position, ThinkWordsBean.GossipBean.ResultsBean suggestion, View view) {
        // Suggestions without a key are ignored; a keyed one is reported with type 2 and then
        // searched.
        if (suggestion != null && suggestion.getKey() != null) {
            StatsReporter.reportSearchKeyword("1", suggestion.getKey());
            StatsReporter.reportSearch(1, suggestion.getKey(), 0, 2);
            searchType = 2;
            performSearch(suggestion.getKey());
            DataHolder.getInstance().getSearchPoint(suggestion.getKey()).setType(1);
        }
    }

    @Override
    public void searchFromHot(String word) {
        // Hot words are searched with type 3, the same as hot tags.
        searchType = 3;
        performSearch(word);
    }

}
