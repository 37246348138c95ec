/*
 * Base for fragments that pair a presenter with one inflated layout. The lifecycle runs in this
 * order: onAttach stores the host activity, onCreate builds the presenter through createPresenter,
 * onCreateView inflates getLayoutId once and binds it, and onViewCreated calls initViews. Later
 * calls to onCreateView reuse the cached root instead of inflating again, and onDestroy detaches
 * the presenter and drops that root. Loading-dialog helpers act only while the host activity is
 * alive. Storage permission requests share one listener, which passes a grant to the caller's
 * SuccessListener or, when none is set, posts an event on RxBus.
 */
package com.media.movzy.mvp.other;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.media.movzy.R;
import com.media.movzy.callback.SuccessListener;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.ui.widget.stateview.StateView;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.ViewUtils;
import com.shapps.mintubeapp.bus.RxBus;

/**
 * Base fragment
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Host activity cast from the context in onAttach. While it is null, the dialog helpers return
     * early and isActivityAlive reports false.
     */
    protected Activity activity;
    protected T presenter;
    protected StateView stateView;
    /**
     * Replaced on each successful showProgressDialog call and null until the first one.
     */
    public LoadingDialog progressDialog;
    /**
     * Cached inflated layout that survives view recreation, so onCreateView hands back the same
     * tree. It is cleared in onDestroy.
     */
    private View rootView;
    /**
     * Each request method overwrites this before asking, so a grant reaches only the most recent
     * caller's listener.
     */
    private SuccessListener permissionCallback;
    /**
     * Single listener passed to every PermissionUtils request and to onRequestPermissionsResult,
     * so all grants funnel through here.
     */
    private PermissionUtils.PermissionCallback permissionListener=new PermissionUtils.PermissionCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // With no caller listener stored, the grant is broadcast as the string event
            // "dialog_permission_download" for RxBus subscribers.
            if (permissionCallback!=null){
                permissionCallback.onSucceed(requestCode);
            }else {
                RxBus.getDefault().post("dialog_permission_download");
            }
        }
    };

    /**
     * Get the root view of the current Fragment
     *
     * @return The root view
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before onCreateView and initViews run, so view setup can already
        // use it.
        presenter = createPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so ButterKnife-bound fields are set when
        // initViews reads them.
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * Reuse the root view if it was already inflated
         */
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            // Binding happens only on first inflation; a reused root keeps the bindings made here.
            ButterKnife.bind(this, rootView);
            // The StateView is attached to the root once, and initStateView then gives it its
            // layouts and retry hook.
            stateView = StateView.inject(getRootView());
            initStateView();
        } else {
            // A cached root may still sit in the container of an earlier view. Adding a view that
            // already has a parent throws IllegalStateException, so it is removed first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the view from the presenter and drops the reference. The null check covers
            // a createPresenter that returned null.
            presenter.detachView();
            presenter = null;
        }
        // Dropping the cached root releases the view tree; any later onCreateView would inflate it
        // again.
        rootView = null;
    }

    /**
     * Initialize the toolbar
     */
    public Toolbar initToolbar(View view, String title) {
        // The passed view must contain this toolbar, and the toolbar must contain the title
        // TextView. Otherwise findViewById returns null and the next line throws
        // NullPointerException.
        Toolbar toolbar = view.findViewById(R.id.ifju);
        TextView tvTitle = toolbar.findViewById(R.id.ikzp);
        tvTitle.setText(title);
        return toolbar;
    }

    protected void initStateView() {
        if (stateView != null) {
            // Registers the layouts for the empty, retry and loading states; a tap on retry is
            // forwarded to onRetry.
            stateView.setEmptyResource(R.layout.l23scotched_running);
            stateView.setRetryResource(R.layout.w12platform_keys);
            stateView.setLoadingResource(R.layout.a18menu_tooltip);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    onRetry();
                }
            });
        }
    }

    /**
     * Does nothing by default; subclasses override it to reload after the retry layout is tapped.
     */
    protected void onRetry() {
    }

    protected abstract int getLayoutId();

    /**
     * Initialize Views
     */
    public abstract void initViews();

    /**
     * Create Presenter
     */
    protected abstract T createPresenter();

    /**
     * Initialize data
     */
    protected abstract void initData();

    /**
     * Show progress dialog
     */
    public LoadingDialog showProgressDialog(@StringRes int messageId) {
        // Returns null before onAttach. When the host is finishing or destroyed, nothing is shown
        // and whatever the field already holds is returned, which may be null.
        if (activity == null) {
            return null;
        }
        if (isActivityAlive()) {
            // A new dialog replaces the field each call, so an earlier dialog that is still
            // showing is closed first.
            dismissProgressDialog();
            progressDialog = new LoadingDialog(activity);
            // A resource id of 0 means no message was given, so the default loading text is used.
            if (messageId == 0) {
                progressDialog.setMessage(ViewUtils.getString(R.string.text_loading));
            } else {
                progressDialog.setMessage(messageId);
            }
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * Show progress dialog
     */
    public LoadingDialog showProgressDialog(CharSequence message) {
        if (activity == null) {
            return null;
        }
        // Same flow as the resource-id overload, but the message text is used exactly as passed.
        if (isActivityAlive()) {
            dismissProgressDialog();
            progressDialog = new LoadingDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * Close the progress dialog
     */
    public void dismissProgressDialog() {
        // Does nothing once the host is finishing or destroyed; the field keeps its reference
        // either way.
        if (!isActivityAlive()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isActivityAlive() {
        if (activity != null) {
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions
            // check isFinishing alone.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    ? !activity.isDestroyed() && !activity.isFinishing()
                    : !activity.isFinishing();
        }
        return false;
    }

    /**
     * Request permission from the given fragment
     */
    public void requestPermission(Fragment fragment, SuccessListener callback) {
        permissionCallback = callback;
        // Asks on behalf of the passed fragment, using the write-external-storage request code and
        // the shared listener.
        PermissionUtils.requestPermission(fragment, PermissionUtils.REQUEST_CODE_WRITE_EXTERNAL_STORAGE, permissionListener);
    }

    /**
     * Request permission from this fragment
     */
    public void requestPermission(SuccessListener callback) {
        permissionCallback = callback;
        PermissionUtils.requestPermission(this, PermissionUtils.REQUEST_CODE_WRITE_EXTERNAL_STORAGE, permissionListener);
    }

    /**
     * Request permissions through the host activity
     */
    public void requestStoragePermission(SuccessListener callback) {
        permissionCallback = callback;
        // Requests the MISC_PERMISSIONS set through the host activity with request code 10.
        // getActivity() returns null while the fragment is detached.
        PermissionUtils.requestPermissions(
                getActivity(),
                PermissionUtils.MISC_PERMISSIONS,
                permissionListener, 10);
    }

    /**
     * Listen for the results of the permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the host activity, the raw result arrays and the shared permissionListener on to
        // PermissionUtils.
        PermissionUtils.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, permissionListener);
    }
}
