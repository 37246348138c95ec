package com.media.movzy.mvc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.movzy.ui.adapter.PagerFragmentAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment pager with optional tab titles (read by TabLayout.setupWithViewPager). Like
 * PagerFragmentAdapter, the lists are kept, not copied.
 */
public class TabPagerAdapter extends PagerFragmentAdapter {
    private final List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, (List<String>) null);
    }

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        this(fm, fragments, Arrays.asList(titles));
    }

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    /** Each fragment gets its own tag, so a rebuilt list's pages are not taken for the old ones at the same positions. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(getItem(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
