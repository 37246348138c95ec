package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.VideoDetail;

/**
 * Option sheet for a feed card. Views are bound by MoreOptionsDialog_ViewBinding; the "more" row
 * (and its divider) shows only when showMore is set. Picking an option closes the sheet and asks
 * the host to reload the feed.
 */
public class MoreOptionsDialog extends BaseDialog {

    public interface OnOptionsListener {
        void onResult(boolean result);

        void onReset();
    }

    RelativeLayout more;
    View divider;
    TextView tvDownText;
    TextView tvMoreText;
    TextView tvLikeText;
    TextView tvReportText;
    private final boolean showMore;
    private OnOptionsListener listener;

    public MoreOptionsDialog(Activity activity, VideoDetail.DataBean data, boolean showMore) {
        super(activity);
        this.showMore = showMore;
    }

    public void setOptionsListener(OnOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_more_options;
    }

    @Override
    public void initViews() {
        more.setVisibility(showMore ? View.VISIBLE : View.GONE);
        divider.setVisibility(showMore ? View.VISIBLE : View.GONE);
    }

    void onPassionListener(View view) {
        dismiss();
        if (listener != null) {
            listener.onReset();
        }
    }
}
