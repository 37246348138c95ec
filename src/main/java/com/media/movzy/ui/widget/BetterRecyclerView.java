/*
 * Decides whether to take a touch gesture over from its children by comparing the movement since
 * the tracked pointer went down against the touch slop and the layout manager's scroll directions.
 * Down and pointer-down record the pointer id and its position rounded to the nearest pixel. A
 * move is intercepted only when it runs far enough along a direction the list can scroll and the
 * default RecyclerView logic agrees.
 */
package com.media.movzy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

/*
 * 滑动自适应水平和垂直方向滑动
 */
public class BetterRecyclerView extends RecyclerView {
    private int lastX, lastY;
    private int activePointerId = 0;
    private int touchSlop;

    public BetterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BetterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = MotionEventCompat.getActionMasked(e);
        int index = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Record the last pointer ID
                activePointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds positive coordinates to the nearest pixel.
                lastX = (int) (e.getX() + 0.5f);
                lastY = (int) (e.getY() + 0.5f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Update current pointer
                activePointerId = e.getPointerId(index);
                lastX = (int) (e.getX(index) + 0.5f);
                lastY = (int) (e.getY(index) + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                boolean intercept = false;
                int pointerIndex = e.findPointerIndex(activePointerId);
                // If the tracked pointer is no longer in the event, for example after it lifted,
                // the default behavior decides.
                if (pointerIndex < 0) {
                    return super.onInterceptTouchEvent(e);
                }
                int x = (int) (e.getX(pointerIndex) + 0.5f);
                int y = (int) (e.getY(pointerIndex) + 0.5f);

                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    int dx = x - lastX;
                    int dy = y - lastY;
                    // Example for a horizontal-only list with slop 8: dx 30 and dy 20 intercept;
                    // dx 20 and dy 30 do not, because the vertical movement dominates. For a list
                    // that scrolls both ways, passing the slop on either axis is enough.
                    // getLayoutManager must be set before moves arrive.
                    if (getLayoutManager().canScrollHorizontally() && Math.abs(dx) > touchSlop &&
                            (getLayoutManager().canScrollVertically() || Math.abs(dx) > Math.abs(dy))) {
                        intercept = true;
                    }
                    if (getLayoutManager().canScrollVertically() && Math.abs(dy) > touchSlop &&
                            (getLayoutManager().canScrollHorizontally() || Math.abs(dy) > Math.abs(dx))) {
                        intercept = true;
                    }
                }
                // super.onInterceptTouchEvent runs only when this check passes, so both must agree
                // before the gesture is intercepted.
                return intercept && super.onInterceptTouchEvent(e);
        }
        return super.onInterceptTouchEvent(e);
    }
}
