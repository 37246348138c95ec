/*
 * Recycles page views for a ViewPager. Pages removed by destroyItem go to a recycled list, and
 * instantiateItem takes a page from that list before it asks the subclass to create one. Each page
 * is wrapped in a PageHolder, which is the key object the pager tracks, and bindPage fills that
 * holder for its current position.
 */
package com.media.movzy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class BasePagerAdapter extends PagerAdapter {

    /**
     * Holds destroyed pages waiting for reuse. Pages are taken from the front, so the oldest one
     * is reused first.
     */
    private final List<PageHolder> recycledPages = new LinkedList<>();
    /**
     * Holds the pages currently attached to the container, in the order they were attached.
     */
    private final List<PageHolder> activePages = new LinkedList<>();

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        PageHolder holder = (PageHolder) object;
        return view == holder.view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final PageHolder pageHolder;

        // Reuse a page destroyed earlier before creating a new one
        if (!recycledPages.isEmpty()) {
            pageHolder = recycledPages.remove(0);
        } else {
            pageHolder = createPage(position);
        }
        // A reused holder still carries its old position, so the position is overwritten before
        // bindPage runs, and bindPage must rebind every view field.
        pageHolder.position = position;

        bindPage(pageHolder);
        container.addView(pageHolder.view);
        activePages.add(pageHolder);

        return pageHolder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        final PageHolder pageHolder = (PageHolder) object;
        container.removeView(pageHolder.view);
        activePages.remove(pageHolder);
        recycledPages.add(pageHolder);
    }

    public List<PageHolder> getActivePages() {
        return activePages;
    }

    public abstract PageHolder createPage(int position);

    public abstract void bindPage(PageHolder pageHolder);

    public abstract boolean matchesPage(PageHolder pageHolder);

    public static class PageHolder {
        public View view;
        private int position;

        public PageHolder(View view) {
            this.view = view;
        }

        public int getPosition() {
            return position;
        }
    }
}
