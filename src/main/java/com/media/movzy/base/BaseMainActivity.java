package com.media.movzy.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the fragment-host screens: sets the layout from getLayoutId() and binds it, keeps the subscription that
 * getInitialSubscription() opens for the screen's life, then fills the texts with initData().
 */
public abstract class BaseMainActivity extends AppCompatActivity {
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract Subscription getInitialSubscription();

    protected abstract String getPageName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        Subscription subscription = getInitialSubscription();
        if (subscription != null) {
            subscriptions.add(subscription);
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
