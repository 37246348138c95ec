/*
 * Gives subclasses one place to tie Rx subscriptions to the fragment's view. The subscription from
 * createSubscription is added when the view is created, and every added subscription is
 * unsubscribed when the view is destroyed.
 */
package com.media.movzy.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.movzy.base.BaseFragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class RxSubscriptionFragment extends BaseFragment {

    /**
     * Created on the first non-null add and reused afterwards.
     */
    private CompositeSubscription subscriptions;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addSubscription(createSubscription());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriptions != null) {
            // clear unsubscribes all held subscriptions but leaves the composite usable, so a
            // recreated view can add new ones.
            subscriptions.clear();
        }
    }

    protected void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * The default returns null, which addSubscription ignores.
     */
    protected Subscription createSubscription() {
        return null;
    }
}
