/*
 * Hosts a two-page ViewPager, with cloud music at index 0 and cloud video at index 1, plus a
 * search entry and a playback shortcut in the title bar. Header clicks set the pager's current
 * item, and onPageSelected stores currentPage and toggles the underline views. currentPage then
 * decides whether each reported click is attributed to category 1 or category 2. Every tab change
 * is reported through StatsReporter.reportTab.
 */
package com.media.movzy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.mvc.adapter.TabPagerAdapter;
import com.media.movzy.mvc.user.MediaHelper;
import com.media.movzy.ui.fragment.CloudMusicFragment;
import com.media.movzy.ui.fragment.CloudVideoFragment;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频、视频标签页，带搜索入口
 */
public class MediaTabsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.ilgf)
    ViewPager viewPager;
    @BindView(R.id.iazu)
    View audio_line;
    @BindView(R.id.iaec)
    View video_line;
    @BindView(R.id.ifva)
    View iv_back;
    @BindView(R.id.ioog)
    ImageView iv_title_play;
    @BindView(R.id.ijpq)
    TextView tv_gosearch;
    @BindView(R.id.ijsu)
    TextView tvAudio;
    @BindView(R.id.icov)
    TextView tvVideo;

    /**
     * Insertion order fixes the page indexes (0 music, 1 video) that selectTab, the header clicks
     * and currentPage all assume.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private TabPagerAdapter pagerAdapter;
    /**
     * Starts at 0 to match the pager's first page and changes only in onPageSelected.
     */
    private int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.x14succeed_fired;
    }

    @Override
    protected void setViewText() {
        tvAudio.setText(LocalizedStrings.getInstance().getString(52));
        tvVideo.setText(LocalizedStrings.getInstance().getString(74));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPages();
    }

    /**
     * 初始化Tab页面
     */
    private void initPages() {
        // String 122 is used as a format pattern whose placeholder is filled with string 24 to
        // build the search hint.
        String text = String.format(LocalizedStrings.getInstance().getString(122), LocalizedStrings.getInstance().getString(24));


        tv_gosearch.setText(text);
        MediaHelper.showPlaybackIndicator(iv_title_play);
        CloudMusicFragment fragment1 = new CloudMusicFragment();
        CloudVideoFragment fragment2 = new CloudVideoFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // An offscreen limit equal to the page count (2) keeps both fragments alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Reports the first tab at start-up; later selections of page 0 report it again through
        // selectTab.
        recordTab(1);
    }

    @Override
    protected String pageName() {
        return null;
    }

    @OnClick(R.id.ijpq)
    public void gosearch() {
        Intent intent = new Intent(MediaTabsActivity.this, SearchActivity.class);
        startActivity(intent);

        // The first argument follows the page, 1 on page 0 and 2 on any other page; the second
        // stays 1 for the search click.
        if (currentPage == 0) {
            StatsReporter.reportClick(1, 1);
        } else {
            StatsReporter.reportClick(2, 1);
        }
    }

    @OnClick(R.id.ifva)
    public void back() {
        finish();
    }

    @OnClick(R.id.ioog)
    public void titlePlay() {
        // Resumes playback and then sends a broadcast with this custom action for any registered
        // receiver.
        ActivityLauncher.resumePlayback(MediaTabsActivity.this, 102, 1);
        Intent intent = new Intent();
        intent.setAction("com.media.movzy.youtobe.CHONGQI");
        sendBroadcast(intent);
        if (currentPage == 0) {
            StatsReporter.reportClick(1, 12);
        } else {
            StatsReporter.reportClick(2, 12);
        }

    }

    @OnClick(R.id.ifqz)
    public void audioClick() {
        // Only moves the pager; the underline change and tab report follow through onPageSelected.
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.iiyo)
    public void videoClick() {
        viewPager.setCurrentItem(1);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        selectTab(position);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private void selectTab(int position) {
        if (position == 0) {
            // Page 0 reports tab 1 and page 1 reports tab 2; any other position changes nothing.
            recordTab(1);
            audio_line.setVisibility(View.VISIBLE);
            video_line.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            audio_line.setVisibility(View.INVISIBLE);
            video_line.setVisibility(View.VISIBLE);
            recordTab(2);
        }
    }

    private void recordTab(int tab) {
        StatsReporter.reportTab(tab);
    }
}
