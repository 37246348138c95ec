/*
 * Lists the subscribed podcasts and opens a podcast's page when its row is tapped. loadPodcasts
 * fetches the list on the IO scheduler and delivers it on the main thread. There showPodcasts
 * installs a new adapter and click handler. The RxBus subscription calls loadPodcasts again
 * whenever a PodcastSubUpdatedEvent arrives, so the list refreshes after subscription changes. A
 * load runs once when the view is created.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.Podcast;
import com.media.movzy.data.event.PodcastSubUpdatedEvent;
import com.media.movzy.ui.adapter.PodcastAdapter2;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.ActivityLauncher;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PodcastSubscribedFragment extends RxSubscriptionFragment {
    @BindView(R.id.iifj)
    ListView mListView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPodcasts();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected Subscription createSubscription() {
        // Events are observed on the main thread, so the reload they trigger starts from the UI
        // thread.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof PodcastSubUpdatedEvent) {
                            loadPodcasts();
                        }
                    }
                }).subscribe(RxBus.defaultSubscriber());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.y5text_background;
    }

    /**
     * Errors and completion are ignored. A failed load leaves whatever adapter was there before.
     */
    public void loadPodcasts() {
        AppRepository.getInstance().getPodcastSubList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Podcast>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<Podcast> podcasts) {
                        handlePodcasts(podcasts);
                    }

                    public void handlePodcasts(List<Podcast> podcasts) {
                        // A null result keeps the current list. An empty list still installs an
                        // empty adapter.
                        if (podcasts == null || podcasts.size() < 0) {
                            return;
                        }
                        showPodcasts(podcasts);
                    }
                });
    }

    private void showPodcasts(final List<Podcast> podcasts) {
        // Each load replaces both the adapter and the click listener. The listener indexes this
        // call's podcasts list, so positions match the rows shown.
        final PodcastAdapter2 adapter = new PodcastAdapter2(getContext(), podcasts);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Podcast podcast = podcasts.get(position);
                if (podcast != null) {
                    // Records the podcast id and name through ShareUtils before opening the page.
                    // The adapter is then redrawn so rows reflect the saved state.
                    ShareUtils.saveRedPointQuietly(podcast.id + "", podcast.name, true, false);
                    ActivityLauncher.openWebPage(getActivity(), podcast.name, podcast.url);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
