/*
 * Full-width popup with a title, a progress bar, a list and back and close buttons. The
 * constructor inflates and binds the layout, sets the title, shows the progress bar and attaches
 * an empty MovieDetailAdapter; the caller later passes sections to setItems, which hides the
 * progress bar and pushes them to the adapter. Item clicks go to an optional ItemClickListener;
 * close notifies an optional CloseListener and then dismisses, while back only dismisses.
 */
package com.media.movzy.ui.popwindow;

import android.app.ActionBar;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.movzy.R;
import com.media.movzy.data.bean.MovieSection;
import com.media.movzy.ui.adapter.MovieDetailAdapter;
import com.media.movzy.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-width list of movie sections (an actor's or a section's movies). A progress bar is shown until setItems delivers the list.
 */
public class SongListPopup extends PopupWindow {



    @BindView(R.id.ikgr)
    RecyclerView rcyv;

    @BindView(R.id.iguy)
    ProgressBar controlProgress;

    @BindView(R.id.invv)
    TextView tvName;

    @BindView(R.id.iqqf)
    ImageView ivClose;

    @BindView(R.id.ifva)
    ImageView ivBack;

    /**
     * Starts as an empty list rather than null, so refresh has something to hand the adapter
     * before setItems.
     */
    private List<MovieSection> items = new ArrayList<>();
    private String title;

    private ItemClickListener itemClickListener;
    private CloseListener closeListener;
    MovieDetailAdapter adapter;

    public interface ItemClickListener {
        void onClick(MovieSection item);
    }

    public interface CloseListener {
        void onClick();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public SongListPopup(Activity act, String artist) {
        // Full screen width; height wraps the content.
        super(DeviceUtils.getScreenWidth(act), ActionBar.LayoutParams.WRAP_CONTENT);
        // Stored before setupView, which reads it for the title text.
        title = artist;
        setupView(act);
    }

    public void setItems(List<MovieSection> sections) {
        // The list is kept by reference; a null list still hides the progress bar but makes
        // refresh skip the adapter.
        items = sections;
        if (controlProgress != null) {
            controlProgress.setVisibility(View.GONE);
        }
        refresh();
    }

    private void setupView(Activity act) {
        if (act != null) {
            View v = LayoutInflater.from(act).inflate(R.layout.k9resume_period, null, false);
            ButterKnife.bind(this, v);
            setContentView(v);

            setTouchable(true);
            setOutsideTouchable(true);

            tvName.setText(title);
            controlProgress.setVisibility(View.VISIBLE);

            rcyv.setLayoutManager(new LinearLayoutManager(act));

            adapter = new MovieDetailAdapter(act);
            // Clicks pass through notifyItemClick, which reads the listener field at click time,
            // so a listener set after construction still receives them.
            adapter.setOnItemClickListener(this::notifyItemClick);
            ivBack.setOnClickListener((view) -> onBackClick(view));
            ivClose.setOnClickListener((view) -> onCloseClick(view));
            rcyv.setAdapter(adapter);
        }
    }

    private void notifyItemClick(MovieSection item) {
        if (itemClickListener != null) {
            itemClickListener.onClick(item);
        }
    }

    private void onBackClick(View view) {
        dismiss();
    }

    /**
     * Close informs the listener before dismissing; back dismisses without it.
     */
    private void onCloseClick(View view) {
        if (closeListener != null) {
            closeListener.onClick();
        }
        dismiss();
    }

    public void refresh() {
        // Skips when no adapter was built (setupView got no Activity) or items is null; otherwise
        // replaces all adapter data and redraws every row.
        if (adapter != null && items != null) {
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }
}
