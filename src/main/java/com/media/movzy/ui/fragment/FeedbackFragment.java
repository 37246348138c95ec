/*
 * Collects a feedback message and an email address and sends them to the server together with a
 * feedback type. When the view is created, it reads an optional prefilled message and the type
 * from the host activity's intent. The submit click checks both fields, posts them through
 * DataSource.onFeedBackNew and closes the host activity; the result is reported only through
 * toasts from the callback.
 */
package com.media.movzy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.base.BaseFragment;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.FeedbackResponse;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ViewUtils;

import retrofit2.Call;
import retrofit2.Response;

public class FeedbackFragment extends BaseFragment {

    @BindView(R.id.ipwo)
    EditText mEtDesc;
    @BindView(R.id.iicl)
    EditText mEtEmail;
    @BindView(R.id.iizb)
    TextView tv_remove_ads;

    @Override
    protected int getLayoutId() {
        return R.layout.a23recovery_weakens;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Extras come from the activity's intent, not from fragment arguments. A missing "fb_type"
        // leaves the type at 0, and an empty or missing "text" keeps the description field as laid
        // out.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            String descText = intent.getStringExtra("text"); //绑定的数据
            feedbackType = intent.getIntExtra("fb_type", 0); //绑定的数据
            if (!TextUtils.isEmpty(descText)) {
                mEtDesc.setText(descText);
            }
        }
        initViews();
    }

    /**
     * Feedback category read from the "fb_type" extra and sent unchanged with the request.
     */
    private int feedbackType;

    @OnClick(R.id.iaxj)
    public void onViewClicked() {
        // The checks run in order, so with both fields empty only the description prompt is shown.
        // Neither check trims, so a single space passes.
        if (TextUtils.isEmpty(mEtDesc.getText())) {
            ToastUtils.showToast(getContext(), getString(R.string.please_enter_your_advice));
            return;
        }
        if (TextUtils.isEmpty(mEtEmail.getText())) {
            ToastUtils.showToast(getContext(), getString(R.string.please_enter_your_email));
            return;
        }

        DataSource.onFeedBackNew(feedbackType, mEtEmail.getText().toString() + "", mEtDesc.getText().toString() + "", new ICallback<FeedbackResponse>() {
            @Override
            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                super.onResponse(call, response);
                // Success needs a parsed body whose status equals 200; any other response shows no
                // toast.
                if (response.body() != null && response.body().getStatus() == 200) {
                    DebugLog2.logDebug("feedback success");
                    ToastUtils.showToast(ViewUtils.getString(R.string.submit_feedback));
                }
            }

            @Override
            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                super.onFailure(call, t);
                DebugLog2.logDebug("feedback failed");
                ToastUtils.showToast(ViewUtils.getString(R.string.submit_feedback_failed));
            }
        });
        // Runs right after the request is queued, not inside the callbacks, so the screen closes
        // before the server answers.
        getActivity().finish();
    }

    private void initViews() {
    }
}
