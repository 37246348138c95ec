/*
 * Wraps a ViewPager it creates itself and fills it through a PagerAdapter built around the given
 * BannerBaseAdapter, which binds each inflated banner page for its position. startPlay schedules
 * the next runnable, which advances one page with animation every INTERVAL ms and wraps to the
 * first page. The runnable keeps rescheduling only while there are at least two pages. The pending
 * callback is removed when the view detaches from its window.
 */
package com.media.movzy.ui.widget.sivin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.media.movzy.R;

/**
 * Paged banner: a ViewPager over a BannerBaseAdapter that moves to the next page every few
 * seconds once started, wrapping around at the end.
 */
public class Banner extends FrameLayout {

    /**
     * Milliseconds each page stays before the banner moves on.
     */
    private static final long INTERVAL = 3000;
    private final ViewPager pager;
    private BannerBaseAdapter<?> adapter;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            // With zero or one page the runnable neither moves nor reschedules, so the chain ends
            // until startPlay is called again.
            if (count > 1) {
                // The modulo wraps the last page back to the first: with 4 pages, page 3 moves to
                // (3+1)%4 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerAdapter(final BannerBaseAdapter<?> bannerAdapter) {
        this.adapter = bannerAdapter;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return bannerAdapter.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is itself the key returned from instantiateItem, so identity is
                // the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page is inflated detached and then added by hand, so the view itself can be
                // returned as the pager's key.
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_page, container, false);
                bannerAdapter.bind(page, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void startPlay() {
        // Removing the pending step first keeps a single chain when startPlay is called again.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
