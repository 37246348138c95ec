/*
 * Shows local music items in a two-column grid. Each cell shows the item's name as its title and a
 * square cover, taken from a map keyed by local path when one is set through setCoverBitmaps, or a
 * placeholder image otherwise. A tap on a cell opens PlayerActivity with that item's path and
 * name. All sizing comes from itemSize, computed once in the constructor from the screen width.
 */
package com.media.movzy.ui.x;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.ui.adapter.ItemClickListener;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.DisplayUtils;

import java.util.List;
import java.util.Map;

public class LocalMusicGridAdapter extends BaseAdapter<LocalMusic> {
    /**
     * Covers keyed by LocalMusic.getLocalPath(); may be null, in which case every cell shows the
     * placeholder.
     */
    private Map<String, Bitmap> coverBitmaps;
    private ItemClickListener<LocalMusic> listener;
    /**
     * Pixel side of each square cover and the width of its title; for example a 1080 px screen
     * with dpToPx(44) giving 132 px yields (1080 - 132) / 2 = 474.
     */
    private int itemSize;

    public LocalMusicGridAdapter(Context context, List<LocalMusic> dat) {
        super(context, R.layout.h0change_step, dat);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        // Two columns sharing the screen width minus the margins
        itemSize = (screenWidth - DisplayUtils.dpToPx(context, 44.0F)) / 2;
    }

    /**
     * Only stores the reference; cells already bound keep their images until they are bound again.
     */
    public void setCoverBitmaps(Map<String, Bitmap> coverBitmaps) {
        this.coverBitmaps = coverBitmaps;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, final LocalMusic item, int position) {
        if (item != null) {
            TextView titleView = viewHolder.findView(R.id.iibl);
            // String concatenation turns a null name into the text "null" rather than failing.
            viewHolder.setText(R.id.iibl, "" + item.getName());

            ImageView coverView = viewHolder.findView(R.id.ihou);
            // Both a missing map and a path with no entry fall back to the placeholder.
            if (coverBitmaps != null && coverBitmaps.get(item.getLocalPath()) != null) {
                coverView.setImageBitmap(coverBitmaps.get(item.getLocalPath()));
            } else {
                coverView.setImageResource(R.mipmap.s11serial_relation);
            }

            // The size is reapplied on every bind, so each cover is an itemSize square.
            ViewGroup.LayoutParams iconLayoutParams = coverView.getLayoutParams();
            iconLayoutParams.width = itemSize;
            iconLayoutParams.height = itemSize;
            coverView.setLayoutParams(iconLayoutParams);

            // The title width matches the cover, so long names wrap beneath it.
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.setLayoutParams(layoutParams);

            viewHolder.setOnClickListener(R.id.ieba, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String localPath = item.getLocalPath();
                    String name = item.getName();
                    PlayerActivity.start(context, localPath,name);
                }
            });

        }
    }

    public void setListener(ItemClickListener<LocalMusic> listener) {
        this.listener = listener;
    }
}
