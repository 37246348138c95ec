package com.media.movzy.mvc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.media.movzy.R;
import com.media.movzy.callback.SuccessListener;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.PermissionHelper;
import com.media.movzy.util.ViewUtils;

/**
 * Base of the mvc activities: the subclass sets its own content view in onCreate, and initData
 * runs once afterwards (onPostCreate) to fill texts. Mirrors BaseInitialFragment's loading helpers.
 */
public abstract class BaseInitialActivity extends AppCompatActivity {

    protected Activity activityContext;
    protected String logTag = getClass().getSimpleName();
    private LoadingDialog loadingDialog;
    private SuccessListener successListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initData();
    }

    protected abstract void initData();

    /** Title in the layout's toolbar title view ikzp, or the window title when there is none. */
    protected void setupToolbar(String title) {
        TextView titleView = findViewById(R.id.ikzp);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            setTitle(title);
        }
    }

    protected void showLoading() {
        showMessageDialog(0);
    }

    /** 0 shows the default loading text. */
    protected void showMessageDialog(@StringRes int msgId) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (msgId == 0) {
            loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        } else {
            loadingDialog.setMessage(msgId);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        dismissDialog(loadingDialog);
    }

    protected void dismissDialog(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** A new dialog on every call, shown and dismissed by the caller. */
    protected LoadingDialog createLoadingDialog() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(ViewUtils.getString(R.string.text_loading));
        return dialog;
    }

    /** Called with the request code once a permission asked for through PermissionHelper is granted. */
    protected void setSuccessListener(SuccessListener listener) {
        successListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int code) {
                        if (successListener != null) {
                            successListener.onSucceed(code);
                        }
                    }
                });
    }
}
