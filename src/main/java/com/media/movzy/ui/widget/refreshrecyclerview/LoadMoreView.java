/*
 * Footer view for a pull-to-refresh list. It holds a spinning icon and a hidden failure label.
 * startAnimation spins the icon until stopAnimation ends it. hideAndScroll and the delayed step of
 * showLoadMore hide the footer and scroll the given list back by its height. showLoadMore shows
 * the failure text for 800 ms before doing so and then restores the icon.
 */
package com.media.movzy.ui.widget.refreshrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.util.ViewUtils;

public class LoadMoreView extends LinearLayout {
    private ValueAnimator animator;
    private ImageView icon;
    private TextView label;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With a null root the inflated root's layout_ attributes are dropped, and addView gives
        // it this layout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.t0inline_uses, null);
        icon = view.findViewById(R.id.ijya);
        label = view.findViewById(R.id.iqzk);
        label.setVisibility(View.GONE);
        label.setText(ViewUtils.getString(R.string.load_more_fail));

        addView(view);
    }

    public void setLoadMoreResource(int redId) {
        icon.setImageResource(redId);
    }

    public void startAnimation() {
        // Starts from the current angle so a restart does not jump, and spins 359 degrees per
        // second at constant speed, repeating forever.
        animator = ValueAnimator.ofFloat(icon.getRotation(), 359 + icon.getRotation());
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                icon.setRotation((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        // A no-op if startAnimation has never run.
        if (animator != null) {
            animator.end();
        }
    }

    public void hideAndScroll(PullToRefreshRecyclerView pullToRefreshRecyclerView) {
        setVisibility(View.GONE);
        stopAnimation();
        // getHeight still returns the last laid-out height right after GONE, so the list scrolls
        // back by the footer's old height.
        pullToRefreshRecyclerView.scrollBy(0, -getHeight());
    }

    public void showLoadMore(final PullToRefreshRecyclerView refreshView) {
        label.setVisibility(View.VISIBLE);
        icon.setVisibility(View.INVISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                stopAnimation();
                refreshView.scrollBy(0, -getHeight());
                // Resets to the same state as before the call, except the label becomes INVISIBLE
                // instead of GONE as in the constructor.
                label.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.VISIBLE);
            }
        }, 800);
    }
}
