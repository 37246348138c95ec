/*
 * Shows a bottom sheet with a horizontal list of tracks recommended for one song, loaded from the
 * network while the dialog is being built. The adapter is bound once to a list that is later
 * cleared and refilled, so results appear by changing that list in place and notifying the
 * adapter. A failed call, a non-success response, a null body or empty data switches to the empty
 * view with a different title. Taps dismiss, log a click and open the detail page when the item
 * has an id, a cover and a name. The impression is logged only when exactly three non-null items
 * arrive.
 */
package com.media.movzy.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.RecommendResponse;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.ui.adapter.ItemClickListener;
import com.media.movzy.ui.adapter.RecommendAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implementing ItemClickListener lets the adapter send taps straight to onItemClick below.
 */
public class RecommendDialog extends Dialog implements ItemClickListener<RecommendResponse.DataBean> {
    private Context context;
    /**
     * Shared with the adapter as the same instance, so it must be changed in place and never
     * reassigned.
     */
    List<RecommendResponse.DataBean> recommendations;
    RecyclerView recycler;
    RecommendAdapter adapter;
    View emptyView;
    TextView titleView;
    ImageView closeButton;
    /**
     * Used both for the request and as the source id in the impression log.
     */
    private String songId;

    public RecommendDialog(Context context, String songId) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.songId = songId;
        setupDialog();
    }

    private void setupDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        final View rootView = LayoutInflater.from(context).inflate(R.layout.l20data_until, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        // The capacity of 3 matches the three items the impression log expects.
        recommendations = new ArrayList<RecommendResponse.DataBean>(3);
        recycler = rootView.findViewById(R.id.ihog);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new RecommendAdapter(context, recommendations);
        adapter.setItemClickListener(this);
        recycler.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.ianr);
        titleView = rootView.findViewById(R.id.ignn);
        // Title 695 is the normal title; setEmptyState(false) restores it after an empty state.
        titleView.setText(LocalizedStrings.getInstance().getString(695));
        closeButton = rootView.findViewById(R.id.iroi);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check makes a tap on an already dismissed dialog do nothing.
                if (isShowing()) dismiss();
            }
        });
        // The request starts during construction, so its callback can arrive before or after
        // show().
        loadRecommends(songId);
    }

    private void loadRecommends(final String youtubeId) {
        DataSource.getSingleRecommends(youtubeId, new ICallback<RecommendResponse>() {
            @Override
            public void onResponse(Call<RecommendResponse> call, Response<RecommendResponse> response) {
                // The ICallback base handling runs first, then each failing branch below falls
                // back to the empty state.
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        List<RecommendResponse.DataBean> recommends = response.body().getData();
                        if (recommends != null && recommends.size() > 0) {
                            showRecommends(recommends);
                        } else {
                            setEmptyState(true);
                        }
                    } else {
                        setEmptyState(true);
                    }
                } else {
                    setEmptyState(true);
                }
            }

            @Override
            public void onFailure(Call<RecommendResponse> call, Throwable t) {
                super.onFailure(call, t);
                setEmptyState(true);
            }
        });
    }

    /**
     * true hides the list, shows the empty view and sets title 85; false does the reverse and
     * restores title 695. The null checks guard views that may not have been found.
     */
    private void setEmptyState(boolean visible) {
        if (recycler != null) recycler.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (emptyView != null) emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (titleView != null) {
            titleView.setText(visible ? LocalizedStrings.getInstance().getString(85)
                    : LocalizedStrings.getInstance().getString(695));
        }
    }

    private void showRecommends(List<RecommendResponse.DataBean> recommends) {
        if (recommendations != null) {
            recommendations.clear();
            recommendations.addAll(recommends);
            adapter.notifyDataSetChanged();

            // Checks recommends, but the copied list has the same contents; for example, two items
            // are displayed but not logged.
            if (recommends.size() == 3
                    && recommends.get(0) != null
                    && recommends.get(1) != null
                    && recommends.get(2) != null
            ) {
                StatsReporter.logRecommendShown(songId, recommendations.get(0).getId(),
                        recommendations.get(1).getId(), recommendations.get(2).getId());
            }
            // The list becomes visible only after the adapter has been notified of the new data.
            setEmptyState(false);
        } else {
            setEmptyState(true);
        }
    }

    @Override
    public void show() {
        super.show();
        final Window window = this.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style); //设置窗口弹出动画
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = DeviceUtils.getScreenWidth(context);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
    }

    @Override
    public void onItemClick(int pos, RecommendResponse.DataBean video, View view) {
        // Dismisses first, even when the item cannot be opened; the click is logged for any
        // non-null item, but navigation needs the id, cover and name all present.
        if (isShowing()) dismiss();
        if (video != null) StatsReporter.logRecommendClick(video.getId());
        if (video != null && video.getId() != null && video.getCover() != null && video.getName() != null) {
            ActivityLauncher.openDetailPageWithCover(context, video.getName(), video.getId(), 0, video.getCover(), 10);
        }
    }
}
