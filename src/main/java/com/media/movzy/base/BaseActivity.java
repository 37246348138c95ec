/*
 * Screen base whose onCreate runs a fixed order: layout, view binding, subclass texts, then the
 * optional event subscription. RxJava 1 subscriptions and RxJava 2 disposables are kept side by
 * side, and both are cleared in onDestroy with the dialog and the view binding. One LoadingDialog
 * is created on first use and reused for every later message. A storage request stores its
 * callback in a field, and the fixed permissionListener forwards a grant to whatever callback that
 * field holds at the time.
 */
package com.media.movzy.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.media.movzy.R;
import com.media.movzy.callback.SuccessListener;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.ViewUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), binds its views, fills its texts with
 * setViewText(), and holds the subscriptions, the loading dialog and the storage permission request that the
 * screens share. Mirrors mvp.other.BaseFragment.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Null until the first showProgressDialog on a live screen; after that the same instance is
     * reused, so subclasses must null-check before touching it.
     */
    protected LoadingDialog progressDialog;
    /**
     * clear() in onDestroy unsubscribes everything added here, including the subscription from
     * subscribeEvents.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Disposed with the screen in onDestroy, the same way as the RxJava 1 subscriptions above.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private Unbinder unbinder;
    /**
     * Only the latest callback is kept: a second requestWriteStorage before the first grant
     * replaces it, and only the second caller is notified.
     */
    private SuccessListener permissionCallback;
    /**
     * One instance serves both the request and the result handling, so it must read
     * permissionCallback at grant time rather than capture it; a null callback makes a grant a
     * no-op.
     */
    private final PermissionUtils.PermissionCallback permissionListener = new PermissionUtils.PermissionCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {
            if (permissionCallback != null) {
                permissionCallback.onSucceed(requestCode);
            }
        }
    };

    protected abstract int getLayoutId();

    protected abstract void setViewText();

    protected abstract String pageName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife.bind, which looks up the bound views in it;
        // setViewText runs after binding so the bound fields are already filled.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        setViewText();
        // Runs last, so any event handled by the subscription finds the views bound and their
        // texts set.
        Subscription events = subscribeEvents();
        if (events != null) {
            addSubscription(events);
        }
    }

    /** Screens that listen on the RxBus return their subscription here; it ends with the screen. */
    protected Subscription subscribeEvents() {
        return null;
    }

    /** Title in the layout's toolbar ifju (title view ikzp); the navigation icon closes the screen. */
    public Toolbar initToolBar(String title) {
        Toolbar toolbar = findViewById(R.id.ifju);
        // Layouts without this toolbar fall back to the window title and return null, so callers
        // must null-check the result.
        if (toolbar == null) {
            setTitle(title);
            return null;
        }
        TextView tvTitle = toolbar.findViewById(R.id.ikzp);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return toolbar;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Unlike addSubscription(Subscription), nothing is stored here, so onDestroy does not cancel
     * this stream; the subscriber must cancel its own subscription. Work runs on the io scheduler
     * and results arrive on the main thread.
     */
    public <T> void addSubscription(Flowable<T> flowable, org.reactivestreams.Subscriber<T> subscriber) {
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    /** 0 shows the default loading text. */
    public LoadingDialog showProgressDialog(@StringRes int messageId) {
        // Example: messageId 0 shows the text_loading string, and any other id shows
        // getString(messageId).
        return showProgressDialog(messageId == 0 ? ViewUtils.getString(R.string.text_loading) : getString(messageId));
    }

    public LoadingDialog showProgressDialog(CharSequence message) {
        // On a finishing or destroyed screen nothing is shown, and the existing dialog is
        // returned, which may be null.
        if (isActivityAlive()) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this);
            }
            progressDialog.setMessage(message);
            progressDialog.show();
        }
        return progressDialog;
    }

    public void dismissProgressDialog() {
        // Dismisses only a dialog that is showing, so it is harmless to call when none was ever
        // created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isActivityAlive() {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check finishing
        // alone.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? !isDestroyed() && !isFinishing() : !isFinishing();
    }

    /** Asks for storage (request code 2); the callback runs once it is granted. */
    public void requestWriteStorage(SuccessListener callback) {
        // The callback is stored before the request is made, so a grant reported at once still
        // finds it.
        permissionCallback = callback;
        PermissionUtils.requestPermission(this, PermissionUtils.REQUEST_CODE_WRITE_EXTERNAL_STORAGE, permissionListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on with the same listener used for the request, which is what
        // connects the grant back to the stored callback.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionListener);
    }

    @Override
    protected void onDestroy() {
        // Streams are cancelled before the views are unbound, so a late emission does not reach
        // unbound views.
        subscriptions.clear();
        disposables.clear();
        dismissProgressDialog();
        // unbinder is still null if onCreate stopped before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
