/*
 * Shows an interscroller ad inside a RecyclerView item container and, for sticky ads, locks the
 * list on that item until a countdown or an ad event releases it. show fetches the AdOverlay,
 * sizes its view to the screen width and to the given or recycler height, and replaces both the
 * container's children and the scroll listener. Non-sticky ads are hidden and show returns. Sticky
 * ads register a viewability listener which, once the ad is fully visible or its bottom is
 * visible, scrolls to the item, blocks touches and runs the close and release timers.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.ads.components.ViewabilityMeasurer;
import com.calsavex.ads.ads.html.AdOverlay;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.InterscrollerAdUnit;
import com.calsavex.ads.listeners.InterScrollListener;
import com.calsavex.ads.Placement;

public class InterscrollerContainer {

    public static final String TAG = "InterscrollerContainer";
    private Context context;
    private AdOverlay ad;
    private Placement adUnitRegistry;
    private String adUnitId;
    private CountDownTimer timer;
    private InterScrollListener scrollListener;
    private View view;
    /**
     * Adapter position used when scrolling back while the list is locked, and passed to the
     * InterScrollListener.
     */
    private Integer position;
    /**
     * True from the moment a sticky ad starts waiting for viewability until the listener locks the
     * list. While it is true, a repeat show does not hide the ad.
     */
    private boolean viewabilityPending;
    private boolean shown;
    /**
     * 0 means no explicit height was set, so show uses the RecyclerView's current height.
     */
    private int height;

    public InterscrollerContainer(Context context, InterscrollerAdUnit adUnitRegistry, String adUnitId, Integer position) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adUnitRegistry = adUnitRegistry;
        this.position = position;
        this.shown = false;
    }

    public static RelativeLayout createLayout(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void detachFrom(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
        this.shown = false;
    }

    /**
     * recyclerView must be a RecyclerView, since it is cast for the listener and scroll calls.
     * Returns at once when shown is true.
     */
    public void show(ViewGroup container, ViewGroup recyclerView) {
        if (shown) { return; }

        try {
            // The fetched ad is cast to AdOverlay. A DioSdkException is only logged, and any
            // earlier ad stays in place.
            this.ad = (AdOverlay) this.adUnitRegistry.getAdRequest(adUnitId).getAdProvider().getAd();
        } catch (DioSdkException e) {
            Log.i("com.calsavex.ads.ads", e.getLocalizedMessage());
        }
        if (this.ad == null) {
            return;
        }

        try {
            if(!this.ad.isLoading()) {
                this.ad.attach(this.context);
            }
            view = this.ad.getAdView();
        } catch (AdViewException e) {
            Log.e(InterscrollerContainer.class.getSimpleName(), "Player is not defined");
        } catch (DioSdkInternalException e) {
            e.printStackTrace();
        }

        if (view == null) {
            return;
        }

        int width = Controller.getInstance().deviceInfo.getScreenWidth();

        // With no height set, a recycler 1600 px tall makes the ad view 1600 px tall.
        int height = (this.height != 0) ? this.height : recyclerView.getHeight();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The container is cleared before adding at index 0, so it holds only the ad view.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(view, 0);

        // The old listener is removed first, so across repeated shows this container keeps only
        // one listener on the list.
        if (scrollListener != null) {
            ((RecyclerView) recyclerView).removeOnScrollListener(scrollListener);
        }
        scrollListener = new InterScrollListener(this.position, this.ad);

        RecyclerView recycler = (RecyclerView) recyclerView;

        recycler.addOnScrollListener(scrollListener);

        // Non-sticky ads stop here. They are hidden unless a sticky wait is already pending, and
        // shown stays false, so each later show repeats this path.
        if (!((BaseAd2) this.ad).isSticky()) {
            if (!viewabilityPending) {
                this.ad.hide();
            }
            return;
        } else {
            viewabilityPending = true;
        }

        ViewabilityMeasurer viewabilityMeasurer = ad.getViewability();
        viewabilityMeasurer.setListener(new ViewabilityMeasurer.ViewabilityListener() {
            @Override
            public void onViewabilityChanged(int percentageVisible, ViewabilityMeasurer.POSISTION position) {
                // Fires at full visibility or when the ad's bottom edge is visible, but only while
                // the ad is still sticky and pending, so the body runs once per show.
                if ((percentageVisible >= 100 || position == ViewabilityMeasurer.POSISTION.BOTTOM_IS_VISIBLE) && ((BaseAd2) ad).isSticky()) {
                    if (viewabilityPending) {
                        // keep the list pinned on the ad while it is locked
                        RecyclerView.SimpleOnItemTouchListener disabler = new RecyclerView.SimpleOnItemTouchListener() {
                            @Override
                            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                                // Intercepting every touch and snapping back to the item stops the
                                // user from scrolling away while the list is locked.
                                rv.scrollToPosition(InterscrollerContainer.this.position);
                                return true;
                            }
                        };

                        recycler.smoothScrollToPosition(InterscrollerContainer.this.position);
                        recycler.addOnItemTouchListener(disabler);
                        if (ad.getCountdown() > 0) {
                            startCloseCountdown(ad.getCountdown());

                            // Progress is in milliseconds. For example, a 5 s countdown gives a
                            // max of 5000, and with 3200 ms left the bar shows 1800.
                            ProgressBar bar = ad.getProgressBar();
                            bar.setVisibility(View.VISIBLE);
                            bar.setMax(ad.getCountdown() * 1000);
                            // Ticks every 10 ms to animate the bar. On finish it completes the
                            // countdown, removes the touch lock, hides the bar and releases the
                            // ad.
                            timer = new CountDownTimer(ad.getCountdown() * 1000, 10) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    bar.setProgress((int) (ad.getCountdown() * 1000 - millisUntilFinished));
                                }

                                @Override
                                public void onFinish() {
                                    ((BaseAd2) ad).completeCountdown();
                                    recycler.removeOnItemTouchListener(disabler);
                                    bar.setVisibility(View.GONE);
                                    releaseAd();
                                    this.cancel();
                                }
                            };
                            ((BaseAd2) ad).setCallback(new BaseAd2.BaseAdCallback() {
                                @Override
                                public void onEvent() {
                                    // An ad event ends the countdown early. Calling onFinish
                                    // directly unlocks the list and releases the ad, and the timer
                                    // is cancelled afterwards.
                                    if (timer != null) {
                                        timer.onFinish();
                                        timer.cancel();
                                    }
                                    ((BaseAd2) ad).completeCountdown();
                                    ad.setCloseEnabled(false);
                                    ad.setVisibleFlag(false);
                                }
                            });
                            timer.start();
                        } else {
                            ((BaseAd2) ad).showCloseButton();
                            // With a zero countdown, the close button is shown and the list is
                            // released at once.
                            releaseAd();
                            recycler.removeOnItemTouchListener(disabler);
                        }
                        // Clearing the pending flag and setting shown ends the wait, so later
                        // viewability changes and show calls do nothing.
                        viewabilityPending = false;
                        shown = true;
                    }
                }
            }
        });
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public boolean isShown() {
        return shown;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Shows the ad, then clears its visible flag and disables close. Used when the countdown ends
     * or when there is none.
     */
    private void releaseAd() {
        this.ad.show();
        this.ad.setVisibleFlag(false);
        this.ad.setCloseEnabled(false);
    }

    private void startCloseCountdown(int countdown) {
        // The close delay is half the countdown in whole seconds, capped at 2. A countdown of 1
        // gives 0 and the button appears at once, 3 gives 1 s, and 4 or more gives 2 s.
        int couldbeclosed = Math.min(countdown / 2, 2);
        if (couldbeclosed <= 0) {
            ((BaseAd2)this.ad).showCloseButton();
        } else {
            // A one-shot timer. Only onFinish does work, showing the close button after the delay.
            new CountDownTimer(couldbeclosed * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    ((BaseAd2)ad).showCloseButton();
                    ad.setCloseEnabled(false);
                    this.cancel();
                }
            }.start();
        }
    }
}
