/*
 * Hosts DownloadedSongsFragment at index 0 and DownloadedVideoFragment at index 1 in a ViewPager,
 * with two text tabs as its header. currentTab is kept in step from both sides: a tab click sets
 * it and jumps the pager without animation, and a swipe updates it through onPageSelected.
 * updateTabStyle restyles both tabs from that index. Tab labels come from LocalizedStrings in
 * initData.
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

public class TabPagerActivity extends BaseInitialActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView imvBack;
    private TextView tabOne;
    private TextView tabTwo;
    private ViewPager viewPager;

    /**
     * Always 0 or 1, matching a fragment position in the pager.
     */
    private int currentTab = 0;
    private TabPagerAdapter pagerAdapter;
    /**
     * Insertion order sets page indices, which must match the tab indices used by onClick and
     * updateTabStyle.
     */
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k4label_delete);
        // Views must be bound before initPager, which styles tabOne and tabTwo.
        bindViews();
        initPager();
    }

    @Override
    protected void initData() {
        // Labels are looked up by numeric id in LocalizedStrings.
        tabOne.setText(LocalizedStrings.getInstance().getString(80));
        tabTwo.setText(LocalizedStrings.getInstance().getString(670));
    }

    private void bindViews() {
        imvBack = findViewById(R.id.ifva);
        tabOne = findViewById(R.id.iaso);
        tabTwo = findViewById(R.id.iqvh);
        viewPager = findViewById(R.id.igff);

        imvBack.setOnClickListener(this);
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
    }

    private void initPager() {
        Fragment songFragment = new DownloadedSongsFragment();
        Fragment videoFragment = new DownloadedVideoFragment();

        fragments.add(songFragment);
        fragments.add(videoFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // A limit equal to the fragment count, 2, keeps both pages alive instead of recreating
        // them when they go off screen.
        viewPager.setOffscreenPageLimit(fragments.size());

        updateTabStyle(currentTab);
        viewPager.setCurrentItem(currentTab, false);
    }

    /**
     * The selected tab gets one text colour and a drawable background; the other gets a second
     * colour and a plain background colour. Any index other than 0 or 1 changes nothing.
     */
    private void updateTabStyle(int tab) {
        if (tab == 0) {
            tabOne.setTextColor(activityContext.getResources().getColor(R.color.cjn));
            tabOne.setBackgroundResource(R.drawable.h22rate_durations);

            tabTwo.setTextColor(activityContext.getResources().getColor(R.color.cgr));
            tabTwo.setBackgroundColor(activityContext.getResources().getColor(R.color.cbw));
        } else if (tab == 1) {
            tabOne.setTextColor(activityContext.getResources().getColor(R.color.cgr));
            tabOne.setBackgroundColor(activityContext.getResources().getColor(R.color.cbw));

            tabTwo.setTextColor(activityContext.getResources().getColor(R.color.cjn));
            tabTwo.setBackgroundResource(R.drawable.h22rate_durations);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iaso: {
                // Tapping the tab that is already selected does nothing.
                if (currentTab == 0) {
                    return;
                }
                currentTab = 0;
                updateTabStyle(currentTab);
                // The page change also fires onPageSelected, which writes the same index again.
                viewPager.setCurrentItem(currentTab, false);
            }
            break;

            case R.id.iqvh: {
                if (currentTab == 1) {
                    return;
                }
                currentTab = 1;
                updateTabStyle(currentTab);
                viewPager.setCurrentItem(currentTab, false);
            }
            break;

            case R.id.ifva: {
                finish();
            }
            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes keep currentTab in step so that the tab-click checks compare against the page
        // actually on screen.
        currentTab = position;
        updateTabStyle(currentTab);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
