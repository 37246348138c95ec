package com.media.movzy.ui.widget.sivin;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a Banner. Every page inflates the banner page layout, then convert fills the page and
 * convertText its caption.
 */
public abstract class BannerBaseAdapter<T> {

    private final List<T> items = new ArrayList<>();

    public BannerBaseAdapter(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public abstract void convert(View view, T item);

    protected abstract void convertText(TextView textView, T item);

    void bind(View page, int position) {
        T item = items.get(position);
        convert(page, item);
        convertText(page.findViewById(com.media.movzy.R.id.banner_title), item);
    }
}
