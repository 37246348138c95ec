/*
 * Hosts two fragments, downloaded songs and downloaded videos, in a ViewPager with a text tab for
 * each above it. currentTab ties the tab styling to the pager. A tab tap sets it, restyles both
 * tabs and moves the pager without animation, while a swipe reports the new page through
 * onPageSelected, which sets currentTab and restyles. The order of the fragment list fixes index 0
 * as songs and index 1 as videos.
 */
package com.media.movzy.mvc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.movzy.R;
import com.media.movzy.mvc.adapter.TabPagerAdapter;
import com.media.movzy.mvc.fragment.DownloadedSongsFragment;
import com.media.movzy.mvc.fragment.DownloadedVideoFragment;
import com.media.movzy.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

public class TabbedPagerActivity extends BaseInitialActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Selected page index: 0 for songs, 1 for videos.
     */
    private int currentTab = 0;
    private ImageView backImage;
    private TextView tabSongsText;
    private TextView tabVideosText;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k4label_delete);
        bindViews();
        initPager();
    }

    @Override
    protected void initData() {
        this.tabSongsText.setText(LocalizedStrings.getInstance().getString(80));
        this.tabVideosText.setText(LocalizedStrings.getInstance().getString(670));
    }

    private void bindViews() {
        this.backImage = findViewById(R.id.ifva);
        this.tabSongsText = findViewById(R.id.iaso);
        this.tabVideosText = findViewById(R.id.iqvh);
        this.viewPager = findViewById(R.id.igff);
        this.backImage.setOnClickListener(this);
        this.tabSongsText.setOnClickListener(this);
        this.tabVideosText.setOnClickListener(this);
    }

    private void initPager() {
        Fragment localMusicFragment = new DownloadedSongsFragment();
        Fragment localTubeFragment = new DownloadedVideoFragment();
        this.fragments.add(localMusicFragment);
        this.fragments.add(localTubeFragment);
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this);
        // The limit equals the fragment count, so with two pages both stay created while
        // switching.
        this.viewPager.setOffscreenPageLimit(this.fragments.size());
        // Styling is applied before the first page is set, so the tabs match page 0 from the
        // start.
        updateTabStyle(this.currentTab);
        this.viewPager.setCurrentItem(this.currentTab, false);
    }

    /**
     * Only 0 and 1 are handled; any other value leaves both tab styles unchanged.
     */
    private void updateTabStyle(int tab) {
        if (tab == 0) {
            this.tabSongsText.setTextColor(activityContext.getResources().getColor(R.color.cjn));
            this.tabSongsText.setBackgroundResource(R.drawable.h22rate_durations);
            this.tabVideosText.setTextColor(activityContext.getResources().getColor(R.color.cgr));
            this.tabVideosText.setBackgroundColor(activityContext.getResources().getColor(R.color.cbw));
        } else if (tab == 1) {
            this.tabSongsText.setTextColor(activityContext.getResources().getColor(R.color.cgr));
            this.tabSongsText.setBackgroundColor(activityContext.getResources().getColor(R.color.cbw));
            this.tabVideosText.setTextColor(activityContext.getResources().getColor(R.color.cjn));
            this.tabVideosText.setBackgroundResource(R.drawable.h22rate_durations);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ifva) {
            finish();
        } else if (id == R.id.iaso) {
            // Tapping the tab that is already selected does nothing.
            if (this.currentTab != 0) {
                this.currentTab = 0;
                updateTabStyle(this.currentTab);
                // false skips the scroll animation; the pager may still report the change through
                // onPageSelected, which only repeats the same styling.
                this.viewPager.setCurrentItem(this.currentTab, false);
            }
        } else if (id == R.id.iqvh) {
            if (this.currentTab != 1) {
                this.currentTab = 1;
                updateTabStyle(this.currentTab);
                this.viewPager.setCurrentItem(this.currentTab, false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentTab in step after a swipe, so a later tap on the other tab is not ignored
        // by the check in onClick.
        this.currentTab = position;
        updateTabStyle(this.currentTab);
    }
}
