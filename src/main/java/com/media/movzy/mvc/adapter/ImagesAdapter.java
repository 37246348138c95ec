/*
 * Shows each banner page as an entry's cover with its name as the caption, and hands taps to
 * GridSectionAdapter.open with the banner's own item list.
 */
package com.media.movzy.mvc.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.mvc.model.ConfigItem;
import com.media.movzy.ui.widget.sivin.BannerBaseAdapter;
import com.media.movzy.util.ImageLoader;

import java.util.List;

/**
 * Banner pages of a home section (entry cover); a tap opens the entry like a grid cell does.
 */
public class ImagesAdapter extends BannerBaseAdapter<ConfigItem> {
    private final Activity activity;

    public ImagesAdapter(Activity activity, List<ConfigItem> items) {
        super(items);
        this.activity = activity;
    }

    @Override
    public void convert(View view, ConfigItem item) {
        ImageView image = view.findViewById(R.id.ipin);
        ImageLoader.loadImageConditional(activity, image, item.cover, false);
        // The index is found with indexOf at tap time, so the first equal entry wins; the tapped
        // entry's name, not a section name, becomes the queue's name.
        image.setOnClickListener(v -> GridSectionAdapter.open(activity, item.name, getItems(), getItems().indexOf(item)));
    }

    @Override
    protected void convertText(TextView textView, ConfigItem item) {
        textView.setText(item.name);
    }
}
