/*
 * Base fragment that keeps its host Activity, calls the subclass's loadData on every start, and
 * manages one lazily built loading dialog. The three showLoading methods share that dialog: each
 * sets its message and shows it only if it is hidden, and dismissLoading hides it.
 * createLoadingDialog instead returns a separate dialog that the caller must dismiss, for example
 * through dismissDialog.
 */
package com.media.movzy.mvc.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.media.movzy.R;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.ViewUtils;

/**
 * fragment基类。
 *
 */
public abstract class BaseInitialFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    protected Activity activity;
    /**
     * getClass() returns the runtime type, so in a subclass this holds its own name, e.g.
     * "DownloadedVideoFragment".
     */
    protected String simpleName = getClass().getSimpleName();
    private LoadingDialog loadingDialog;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back from the background calls
        // loadData again.
        loadData();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host as an Activity; the dialog methods fall back to getActivity only while
        // this is still null.
        activity = (Activity) context;
    }

    protected Toolbar initToolbar(View view, String content) {
        // The given view must contain this toolbar, and the toolbar must contain the title view.
        Toolbar toolbar = view.findViewById(R.id.ifju);
        TextView title = toolbar.findViewById(R.id.ikzp);
        title.setText(content);
        return toolbar;
    }

    public abstract void loadData();//页面可见调用

    protected void showLoading() {
        if (loadingDialog == null) {
            if (activity == null) {
                activity = getActivity();
            }
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        // Skipping show when the dialog is already visible lets repeated calls just update the
        // text.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void showLoadingById(@StringRes int msgId) {
        if (loadingDialog == null) {
            if (activity == null) {
                activity = getActivity();
            }
            loadingDialog = new LoadingDialog(activity);
        }
        // 0 stands for no resource, so the default loading text is used.
        if (msgId == 0) {
            loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        } else {
            loadingDialog.setMessage(msgId);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void showLoadingMessage(String msg) {
        if (loadingDialog == null) {
            if (activity == null) {
                activity = getActivity();
            }
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void dismissDialog(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected LoadingDialog createLoadingDialog() {
        if (activity == null) {
            activity = getActivity();
        }
        // A new dialog that is not stored in loadingDialog, so dismissLoading never closes it.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        return loadingDialog;
    }
}
