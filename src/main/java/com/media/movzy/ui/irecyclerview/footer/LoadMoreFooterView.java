/*
 * Holds one centered TextView whose text and visibility follow the status passed to setStatus. A
 * click on the footer calls the retry listener only in the error state. The end text can be
 * replaced, and it is applied at once if the footer is already showing it.
 */
package com.media.movzy.ui.irecyclerview.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.media.movzy.R;

/**
 * Footer row of IRecyclerView: hidden, "loading", "load failed, tap to retry" or the end text.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    private final TextView textView;
    /**
     * Starts as GONE, and the constructor applies that state so the text is hidden from the start.
     */
    private Status status = Status.GONE;
    private String theEndText;
    private OnRetryListener retryListener;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        theEndText = context.getString(R.string.load_more_end);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // 12 dp of padding on each side; at density 2 that is 24 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == Status.ERROR && retryListener != null) {
                    retryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });
        setStatus(Status.GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void setTheEndText(String text) {
        theEndText = text;
        // The new text is shown at once only while the footer is in THE_END; otherwise it is used
        // the next time THE_END is set.
        if (status == Status.THE_END) textView.setText(text);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        // GONE hides only the text; the footer frame stays in the list.
        textView.setVisibility(status == Status.GONE ? View.GONE : View.VISIBLE);
        if (status == Status.LOADING) {
            textView.setText(R.string.loadings);
        } else if (status == Status.ERROR) {
            textView.setText(R.string.load_more_fail);
        } else if (status == Status.THE_END) {
            textView.setText(theEndText);
        }
    }

    /**
     * Loading and the end state refuse further loads, while GONE and ERROR allow one, so the last
     * failed page can be loaded again.
     */
    public boolean canLoadMore() {
        return status == Status.GONE || status == Status.ERROR;
    }
}
