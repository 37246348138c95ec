/*
 * Confirmation dialog that shows a title, HTML content and a confirm label; a confirm click
 * notifies an optional OnConfirmListener and then dismisses, while the close icon only dismisses.
 */
package com.media.movzy.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.util.LocalizedStrings;

public class ConfirmDialog extends BaseDialog {

    @BindView(R.id.iibl)
    TextView tvTitle;
    @BindView(R.id.ikhf)
    TextView tvContent;
    @BindView(R.id.ipjp)
    TextView tvGo;
    @BindView(R.id.iqqf)
    ImageView ivClose;
    String title;
    String content;
    String goText;
    OnConfirmListener listener;

    public ConfirmDialog(Context context, String title, String content, String goText) {
        super(context);
        this.title = title;
        this.content = content;
        this.goText = goText;
    }

    /**
     * Runs inside super.onCreate, so the localized text set here is immediately replaced by goText
     * in onCreate below.
     */
    @Override
    public void initViews() {
        tvGo.setText(LocalizedStrings.getInstance().getString(210));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Concatenation turns a null title into the text "null" instead of throwing; the content
        // is parsed as HTML so its markup is rendered.
        tvTitle.setText(title + "");
        tvContent.setText(Html.fromHtml(content + ""));
        tvGo.setText(goText);
    }

    @OnClick({R.id.iqqf, R.id.ipjp})
    public void onclickListener(View view) {
        switch (view.getId()) {
            case R.id.iqqf:
                dismiss();
                break;
            case R.id.ipjp:
                // The listener runs before dismiss, so the dialog's subscriptions are still active
                // while it runs.
                if (listener != null) listener.onConfirm();
                dismiss();
                break;
        }
    }

    /**
     * Can be set before or after the dialog is shown; only the value at click time counts.
     */
    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.j4attributed_subtitle;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
