package com.media.movzy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.media.movzy.R;
import com.media.movzy.mvp.other.MvpActivity;
import com.media.movzy.mvp.presenter.InvitePresenter;
import com.media.movzy.mvp.view.StatusView;

/**
 * Invite friends: shows the user's invite code with copy and share buttons, takes a friend's code
 * and shows how many invites were rewarded (InvitePresenter does the work).
 */
public class InviteActivity extends MvpActivity<InvitePresenter> implements StatusView {

    private TextView codeView;
    private TextView countView;

    @Override
    protected InvitePresenter createPresenter() {
        return new InvitePresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeView = findViewById(R.id.invite_code);
        countView = findViewById(R.id.invite_count);
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        presenter.bindInviteCodeSubmit((EditText) findViewById(R.id.invite_input), findViewById(R.id.invite_submit));
        presenter.loadInviteCode();
        presenter.checkInviteReward();
    }

    /** loadInviteCode hands the code (or "error") over here. */
    @Override
    public void showError(String code) {
        codeView.setText(code);
        if (!"error".equals(code)) {
            presenter.bindCopyInviteCode(findViewById(R.id.invite_copy), code);
            presenter.bindSendInviteIntent(findViewById(R.id.invite_share), code);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showStatus(int count) {
        countView.setText(String.valueOf(count));
    }

    @Override
    public void clearStatus() {
        countView.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }
}
