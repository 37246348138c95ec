/*
 * Base class for the app's dialogs: onCreate sets the content view from the layout the subclass
 * supplies, binds views with ButterKnife and then calls initViews, so subclasses can use bound
 * fields inside initViews. RxJava 2 disposables and RxJava 1 subscriptions are kept in two
 * composites that are created on first use and cleared each time the dialog is dismissed. It also
 * manages one nested LoadingDialog, and will not show or hide it while the owning Activity is
 * finishing or destroyed.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import butterknife.ButterKnife;

import com.media.movzy.R;
import com.media.movzy.util.ViewUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

abstract class BaseDialog extends Dialog {
    protected Context context;

    protected CompositeDisposable disposables;
    private CompositeSubscription subscriptions;

    /**
     * Calls clear rather than dispose on both composites, so they still accept new items
     * afterward; the hasSubscriptions check skips the clear when the RxJava 1 composite is empty.
     */
    public void clearSubscriptions() {
        if (disposables != null) {
            disposables.clear();
        }
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }
    }

    /**
     * The composite is created on first use, so a dialog that never adds work allocates none.
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * A null subscription is ignored here, while addDisposable has no such check.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription == null) return;
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE); //必须在setContentView之前
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE); //必须在setContentView之前
    }

    /**
     * Unlike the other two constructors, this one does not request FEATURE_NO_TITLE.
     */
    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * 在后台线程订阅, 在主线程接收结果
     *
     * @param observable 可观察对象
     * @param observer   订阅者对象(观察者)
     * @param <T>        泛型
     */
    public <T> void request(Flowable<T> observable, Subscriber<T> observer) {
        // Upstream work runs on the io scheduler and every callback reaches the Subscriber on the
        // main thread, so the Subscriber may touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs after setContentView so the views exist, and before initViews so bound fields are
        // non-null there.
        ButterKnife.bind(this,this);
        initViews();
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void dismiss() {
        super.dismiss();
        clearSubscriptions();
    }

    /**
     * Holds the most recent loading dialog; showLoading hides the previous one before replacing
     * it, so this dialog shows at most one at a time.
     */
    public LoadingDialog loadingDialog;

    /**
     * Returns null when the Activity is gone, and returns the field unchanged (possibly null or an
     * earlier dialog) when context is null. A message of 0 falls back to the default loading text.
     * For a non-Activity context the show guard passes, but LoadingDialog.show then returns
     * without displaying.
     */
    public LoadingDialog showLoading(@StringRes int message) {
        if (context != null) {
            if (context instanceof Activity && !isActivityAlive((Activity) context)) {
                return null;
            }
            hideLoading();
            this.loadingDialog = new LoadingDialog(context);
            this.loadingDialog.setCancelable(isCancelable());
            this.loadingDialog.setCanceledOnTouchOutside(isCancelable());
            if (message == 0) {
                this.loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
            }
            else {
                this.loadingDialog.setMessage(message);
            }
            if(!(context instanceof Activity) || !((Activity) context).isFinishing())
                this.loadingDialog.show();
        }
        return this.loadingDialog;
    }

    /**
     * Same flow as the resource overload but without the 0 fallback; an empty message hides the
     * text line inside LoadingDialog.
     */
    public LoadingDialog showLoading(CharSequence message) {
        if (context != null) {
            if (context instanceof Activity && !isActivityAlive((Activity) context)) {
                return null;
            }
            hideLoading();
            this.loadingDialog = new LoadingDialog(context);
            this.loadingDialog.setCancelable(isCancelable());
            this.loadingDialog.setCanceledOnTouchOutside(isCancelable());
            this.loadingDialog.setMessage(message);
            if(!(context instanceof Activity) || !((Activity) context).isFinishing())
                this.loadingDialog.show();
        }
        return this.loadingDialog;
    }

    /**
     * Skips the dismiss while the Activity is finishing or destroyed.
     */
    public void hideLoading() {
        if (context != null) {
            if (context instanceof Activity && !isActivityAlive((Activity) context)) {
                return;
            }
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    /**
     * Subclasses override this to make the loading dialog impossible to cancel by back press or
     * outside touch.
     */
    protected boolean isCancelable() {
        return true;
    }

	private boolean isActivityAlive(Activity activity) {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        	if(activity.isDestroyed() || activity.isFinishing()) {
        		return false;
        	}
        } else {
        	if(activity.isFinishing()) {
        		return false;
        	}
        }
		return true;
	}
}
