/*
 * Shows at most one of the empty, retry or loading layouts at a time, each inflated fresh into
 * this FrameLayout on its show call, and stays GONE while content shows. inject adds a new
 * instance filling the root when the root is a ViewGroup. show clears the old state view, inflates
 * the chosen layout unless its id is 0, and, under parents other than FrameLayout or
 * RelativeLayout, hides each visible sibling. The hidden siblings are kept in hiddenSiblings, so
 * showContent restores exactly those.
 */
package com.media.movzy.ui.widget.stateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay that shows an empty, retry or loading layout over a page, or nothing (content). It is
 * injected into the page's root view. In roots that do not stack children (e.g. LinearLayout) the
 * other children are hidden while a state is shown and restored by showContent.
 */
public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private int emptyResource;
    private int retryResource;
    private int loadingResource;
    private OnRetryClickListener retryListener;
    private final List<View> hiddenSiblings = new ArrayList<>();

    public StateView(Context context) {
        super(context);
        // Starts hidden, so injecting leaves the page unchanged until a show call.
        setVisibility(GONE);
    }

    /**
     * For a root that is not a ViewGroup the view is returned unattached; show then finds no
     * parent and hides no siblings.
     */
    public static StateView inject(View root) {
        StateView stateView = new StateView(root.getContext());
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(stateView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return stateView;
    }

    public void setEmptyResource(int layout) {
        emptyResource = layout;
    }

    public void setRetryResource(int layout) {
        retryResource = layout;
    }

    public void setLoadingResource(int layout) {
        loadingResource = layout;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        retryListener = listener;
    }

    public void showEmpty() {
        show(emptyResource);
    }

    public void showLoading() {
        show(loadingResource);
    }

    public void showRetry() {
        // The click listener goes on the retry layout's root view. With no retry layout set
        // nothing is inflated and no listener is added.
        View view = show(retryResource);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing. With one, the loading layout replaces
                    // the retry layout before the callback runs.
                    if (retryListener != null) {
                        showLoading();
                        retryListener.onRetryClick();
                    }
                }
            });
        }
    }

    public void showContent() {
        setVisibility(GONE);
        for (View v : hiddenSiblings) {
            v.setVisibility(VISIBLE);
        }
        hiddenSiblings.clear();
    }

    private View show(int layout) {
        // Clears the previous state's view so only one layout is ever inside.
        removeAllViews();
        // A layout id of 0 means none was set; the overlay is still made visible, just empty.
        View view = layout == 0 ? null : LayoutInflater.from(getContext()).inflate(layout, this, false);
        if (view != null) {
            addView(view);
        }
        ViewGroup parent = (ViewGroup) getParent();
        // FrameLayout and RelativeLayout stack their children, so the overlay covers them. Other
        // parents place children side by side, so those siblings are hidden instead.
        if (parent != null && !(parent instanceof FrameLayout) && !(parent instanceof RelativeLayout)) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Only visible children are recorded, so repeated show calls never record a
                // sibling twice. Views the page hid itself also stay hidden after showContent.
                if (child != this && child.getVisibility() == VISIBLE) {
                    child.setVisibility(GONE);
                    hiddenSiblings.add(child);
                }
            }
        }
        setVisibility(VISIBLE);
        // Moving to the front makes the overlay draw above its siblings in stacking parents.
        bringToFront();
        return view;
    }
}
