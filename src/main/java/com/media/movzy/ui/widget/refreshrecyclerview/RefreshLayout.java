/*
 * Refresh container with an animated header, a footer and two hooks: pull-to-refresh forwards to a
 * SwipeRefreshLayout.OnRefreshListener, and push-to-load-more forwards to LoadListener. The
 * constructor registers two internal listeners with the parent class. The caller's callbacks are
 * only stored by setOnRefreshListener and setOnLoadListener and are called from those internal
 * listeners. While pulling, the distance picks which frame of the header animation shows. Past the
 * full height the animation plays, and setRefreshing starts or stops it.
 */
package com.media.movzy.ui.widget.refreshrecyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.media.movzy.R;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.ViewUtils;

public class RefreshLayout extends SuperSwipeRefreshLayout {

    private int frameCount;  // 动画帧数

    private AnimationDrawable frameAnimation;

    private TextView tipText;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private LoadListener loadListener;

    private int headerHeight;  // header高度

    public RefreshLayout(Context context) {
        this(context, null);
    }

    @SuppressLint("InflateParams")
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        @SuppressLint("InflateParams")
        final View headerView = LayoutInflater.from(context).inflate(R.layout.z12title_preferred, this, false);

        ViewUtils.measureView(headerView);
        // Pull distance that covers the whole frame sequence. For example, a measured header of 80
        // px gives 120.
        headerHeight = (int) (headerView.getMeasuredHeight() * 1.5);  // 头部视图高度的1.5倍
        DebugLog2.logDebug("header height : " + headerHeight);
        setHeaderView(headerView);

        tipText = headerView.findViewById(R.id.iekb);
        ImageView icon = headerView.findViewById(R.id.ibyl);
        // The icon's drawable must be an AnimationDrawable, or this cast throws.
        frameAnimation = (AnimationDrawable) icon.getDrawable();
        frameCount = frameAnimation.getNumberOfFrames();

        View footerView = LayoutInflater.from(context).inflate(R.layout.j19text_magnify, this, false);
        setFooterView(footerView);

        setOnPullRefreshListener(pullListener);
        setOnPushLoadMoreListener(pushListener);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (refreshing) {  // 开启动画
            // Each new refresh restarts the animation from the first frame instead of the frame
            // last shown while pulling.
            frameAnimation.selectDrawable(0);
            frameAnimation.start();
        } else {
            frameAnimation.stop();
        }
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setLoading(boolean loading) {
        // Only forwards to the parent's setLoadMore. The footer has no animation of its own.
        setLoadMore(loading);
    }

    public void setOnLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    private SuperSwipeRefreshLayout.OnPullRefreshListener pullListener = new SuperSwipeRefreshLayout.OnPullRefreshListener() {

        @Override
        public void onPullDistance(int distance, boolean triggerFlag) {
            // Frames are picked by hand only while idle, with nothing running, and when
            // triggerFlag is set. Once the animation starts at full pull, later moves stop
            // changing frames.
            if (!isRefreshing() && !frameAnimation.isRunning() && triggerFlag) {
                // 按下拉距离选择动画帧
                int index = distance * frameCount / headerHeight;
                // Multiplying before dividing keeps small pulls from rounding to 0. For example,
                // with 10 frames and a height of 120, a distance of 60 gives 600/120 = 5. A
                // distance of 120 gives 10, which is clamped to 9, starts the animation and shows
                // the release-to-refresh hint.
                if (index >= frameCount) {
                    index = frameCount - 1;
                    frameAnimation.start();
                    tipText.setText("松开立即刷新");
                }
                frameAnimation.selectDrawable(index);
            }
        }

        @Override
        public void onRefresh() {
            frameAnimation.selectDrawable(0);
            frameAnimation.start();
            tipText.setText("加载数据中");
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }

        @Override
        public void onPullEnable(boolean triggerFlag) {
            // When triggerFlag is false and no refresh is running, the animation stops and the
            // hint goes back to the pull-down text.
            if (!triggerFlag && !isRefreshing()) {
                frameAnimation.stop();
                tipText.setText("下拉可以更新");
            }
        }
    };

    private SuperSwipeRefreshLayout.OnPushLoadMoreListener pushListener = new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // With no LoadListener set, the load-more gesture does nothing here.
            if (loadListener != null) {
                loadListener.load();
            }
        }

        // Push progress and push threshold changes are not shown in the footer.
        @Override
        public void onPushDistance(int distance) {

        }

        @Override
        public void onPushEnable(boolean triggerFlag) {

        }
    };

    public interface LoadListener {
        void load();
    }

}
