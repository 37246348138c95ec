/*
 * Binds playlist items into banner pages. Each page's image loads the item's new_img URL. A tap
 * reports the item's index and playlist id to the listener, then opens the collection page for
 * that playlist with the item's img as the cover.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.PlaylistItem;
import com.media.movzy.ui.widget.sivin.BannerBaseAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ImageLoader;

import java.util.List;

public class PlaylistBannerAdapter extends BannerBaseAdapter<PlaylistItem> {
    private final Context context;
    private OnPlaylistSelectedListener listener;

    public PlaylistBannerAdapter(Context mContext, List<PlaylistItem> list) {
        super(list);
        this.context = mContext;
    }

    @Override
    public void convert(View view, final PlaylistItem data) {
        final ImageView image = view.findViewById(R.id.ipin);

        ImageLoader.loadImageConditional(context, image, data.getNew_img(), false);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the clicked view's context rather than the context stored in the adapter.
                PlaylistBannerAdapter.this.handleClick(v.getContext(), data);
            }
        });
    }

    private void handleClick(Context context, PlaylistItem data) {
        if (listener != null) {
            // The index is found by reference, not by equality, and the first match wins. If data
            // is not in the list, the listener is not called.
            List<PlaylistItem> items = getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == data) {
                    listener.onPlaylistSelected(i, data.getPlaylist_id());
                    break;
                }
            }
        }

        // The collection page opens whether or not a listener is set and whether or not the item
        // was found.
        ActivityLauncher.openCollectionPageWithCover(context, null,
                data.getPlaylist_id(), 3, data.getImg(), 1);
    }

    public void setOnPlaylistSelectedListener(OnPlaylistSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPlaylistSelectedListener {
        void onPlaylistSelected(int position, String playlistId);
    }

    @Override
    protected void convertText(TextView view, PlaylistItem item) {
    }
}
