package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.media.movzy.R;
import com.media.movzy.data.bean.MovieRecord;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;

/**
 * Watch history grid (same cell as MovieSelectAdapter). In edit mode a tap flips the record's
 * isSelect, otherwise it opens the record as MovieGridAdapter does: a movie (videofrom 0) its
 * movie page, other sources the video page; after every tap the listener gets the current mode.
 */
public class DownloadAdapter extends BaseAdapter<MovieRecord> {

    public interface OnEditModeListener {
        void onEditModeChanged(boolean editMode);
    }

    private final Activity activity;
    private boolean editMode;
    private OnEditModeListener listener;

    public DownloadAdapter(Activity activity) {
        super(activity, R.layout.e5scotched_simples, null);
        this.activity = activity;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnEditModeListener(OnEditModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final MovieRecord item, final int position) {
        // Sized as MovieSelectAdapter sizes the same cell: a third of the width less the margins, at 182:268.
        int itemWidth = (DeviceUtils.getScreenWidth(activity) - 64) / 3;
        ViewGroup.LayoutParams frame = holder.findView(R.id.inrc).getLayoutParams();
        frame.width = itemWidth;
        frame.height = itemWidth * 268 / 182;
        holder.findView(R.id.iihx).getLayoutParams().width = itemWidth;
        holder.setText(R.id.icxn, item.rate);
        holder.setText(R.id.iibl, item.title);
        ImageLoader.loadImageWithOption(activity, holder.findView(R.id.iroc), item.postUrl, R.mipmap.s11serial_relation);
        holder.setVisibility(R.id.ijho, View.GONE);
        holder.setVisibility(R.id.irjf, editMode ? View.VISIBLE : View.GONE);
        holder.setImageResource(R.id.ibfs, item.isSelect ? R.drawable.d11prompt_newest : R.drawable.g23admirer_prefers);
        holder.itemView.setOnClickListener(v -> {
            if (editMode) {
                item.isSelect = !item.isSelect;
                notifyItemChanged(position);
            } else if (item.videofrom == 0) {
                ActivityLauncher.showMovieDetail(activity, item.movieId, item.title, 1, 6, "", "");
            } else {
                ActivityLauncher.openVideoPage(activity, item.movieId, "", "", 6, item.videofrom, item.title, item.videofrom == 2 ? 3 : 2, "", "");
            }
            if (listener != null) listener.onEditModeChanged(editMode);
        });
    }
}
