/*
 * Lists files by name and formatted size, with a thumbnail taken from a video frame, and shows a
 * fixed image when no frame can be made. Row taps go to the optional ItemClickListener set through
 * setListener.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.media.movzy.R;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.FileUtil;

import java.io.File;
import java.util.List;

public class FileListAdapter extends BaseAdapter<File> {
    private ItemClickListener<File> listener;

    public FileListAdapter(Context context, List<File> data) {
        super(context, R.layout.w2longest_requires, data);
    }

    @Override
    public void bindItem(final ViewHolder holder, final File file, final int position) {
        holder.setText(R.id.invv, "" + file.getName());
        holder.setText(R.id.ilei, "" + FileUtil.formatSize(file.length()));
        // The thumbnail is built on the calling thread each time a row is bound, so the work
        // repeats whenever a recycled row is bound again.
        Bitmap bitmap = createThumbnail(file.getAbsolutePath(), 100, 100, MediaStore.Images.Thumbnails.MICRO_KIND);
        ImageView imageView = holder.findView(R.id.irka);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.mipmap.p1strewed_masks);
        }
        holder.setOnClickListener(R.id.ijqg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position passed here is the one captured when the row was bound.
                    listener.onItemClick(position, file, view);
                }

            }
        });

    }

    public void setListener(ItemClickListener<File> listener) {
        this.listener = listener;
    }


    /**
     * Takes a frame with createVideoThumbnail and scales and crops it to width by height;
     * OPTIONS_RECYCLE_INPUT frees the full-size frame. A file that yields no frame gives null, and
     * bindItem then shows the placeholder.
     */
    public Bitmap createThumbnail(String path, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
