/*
 * Wraps one SearchResultFragment in a ViewPager that it builds in code, passing that page the
 * query, search type and page number from its arguments along with the listener set beforehand.
 * The pager's view id is kept across state saves, so a recreated container reuses the same id.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.movzy.ui.adapter.PagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the result pages of one search in mViewPager; SearchResultFragment finds it as its parent,
 * and the search screen set with setListener gets its refresh callbacks.
 */
public class SearchContainerFragment extends Fragment {

    public ViewPager mViewPager;
    private SearchFragment listener;
    private int mPagerId;

    /**
     * The three argument keys must match the ones onCreateView reads back; getArguments is only
     * set when the fragment is built through this method.
     */
    public static SearchContainerFragment newInstance(String query, int searchType, int page) {
        Bundle args = new Bundle();
        args.putString("SEARCH_WORD", query);
        args.putInt("ARG_WORD_TYPE", searchType);
        args.putInt("gopageNum", page);
        SearchContainerFragment fragment = new SearchContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Call this before the view is created: the listener is handed to the results page only in
     * onCreateView, so a later call does not reach a page that already exists.
     */
    public void setListener(SearchFragment listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewPager = new ViewPager(inflater.getContext());
        // Restores the saved id only when none is held yet. After a recreation mPagerId starts at
        // 0, so the id comes from the saved Bundle and the child fragment state saved under that
        // container id finds a view with the same id.
        if (mPagerId == 0 && savedInstanceState != null) {
            mPagerId = savedInstanceState.getInt("PAGER_ID");
        }
        if (mPagerId == 0) {
            // generateViewId returns a nonzero id that does not clash with the resource ids, so 0
            // keeps meaning "no id yet".
            mPagerId = View.generateViewId();
        }
        mViewPager.setId(mPagerId);
        Bundle args = getArguments();
        // getArguments is null if the fragment was made without newInstance, and this line then
        // fails.
        SearchResultFragment results = SearchResultFragment.newInstance(args.getString("SEARCH_WORD"),
                args.getInt("ARG_WORD_TYPE"), args.getInt("gopageNum"));
        results.setCallback(listener);
        List<Fragment> pages = new ArrayList<>();
        pages.add(results);
        mViewPager.setAdapter(new PagerFragmentAdapter(getChildFragmentManager(), pages));
        return mViewPager;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PAGER_ID", mPagerId);
    }
}
