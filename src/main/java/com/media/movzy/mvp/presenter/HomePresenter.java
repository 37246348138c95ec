/*
 * Fetches the home page through DataSource, shows a loading state while it runs and passes a
 * status-200 body to the ResultView, otherwise a message. Each outcome is reported to
 * StatsReporter with code 1 for success and 2 for failure. The constructor also subscribes to
 * RxBus so that any ListChangeEvent makes the view call onSuccess. openPlaylist builds the Bundle
 * and Intent that open PageActivity on its playlist page.
 */
package com.media.movzy.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.media.movzy.R;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.PlaylistItem;
import com.media.movzy.data.bean.PlaylistResponse2;
import com.media.movzy.data.bean.PlaylistSource;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.ui.activity.PageActivity;
import com.media.movzy.ui.activity.PageType;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;
import com.shapps.mintubeapp.bus.RxBus;
import com.shapps.mintubeapp.events.ListChangeEvent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomePresenter extends BasePresenter<ResultView> {
    /**
     * Bundle key under which openPlaylist stores the playlist id.
     */
    public static final String ALBUM_ID = "ALBUMID";
    private Context context;

    public HomePresenter(Context context, ResultView view) {
        super(view);
        this.context = context;
        // The bus subscription starts as soon as the presenter is built, before any load is
        // requested.
        observeEvents();
    }

    /**
     * Every object posted on RxBus reaches this action on the main thread; only a ListChangeEvent
     * with a live view has an effect, and bus errors go to RxBus's default handler.
     */
    private void observeEvents() {
        subscribe2(RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof ListChangeEvent && view != null) {
                            view.onSuccess();                            
                        }
                    }
                }), RxBus.defaultErrorHandler());
    }

    public void loadHomePage() {

        // With no context the method returns before showing loading, so the view never enters the
        // loading state.
        if (context == null)
            return;

        if (view != null)
            view.showLoading();

        DataSource.getHomeNewPage(new ICallback<PlaylistResponse2>() {
            @Override
            public void onResponse(Call<PlaylistResponse2> call, Response<PlaylistResponse2> response) {
                super.onResponse(call, response);

                // Loading is hidden before the result is inspected, so every response path clears
                // it.
                if (view != null)
                    view.hideLoading();

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        PlaylistResponse2 playPage = response.body();
                        // The status inside the body is checked separately from HTTP success: a
                        // 2xx response whose body carries a status other than 200 is still
                        // reported as failure 2 with that status.
                        if (playPage.getStatus() == 200) {
                            StatsReporter.report(1, playPage.getStatus() + "");
                            if (view != null)
                                view.showResult(playPage);
                        } else {
                            StatsReporter.report(2, playPage.getStatus() + "");
                            String msg = playPage.getMsg();
                            // A null or empty server message leaves the view without any message
                            // for that failure.
                            if (view != null && msg != null && !TextUtils.isEmpty(msg))
                                view.showMessage("" + msg);
                        }
                    } else {
                        StatsReporter.report(2, "body_null");
                        if (view != null)
                            view.showMessage("");
                    }
                } else {
                    StatsReporter.report(2, "response_failed");
                    if (view != null)
                        view.showMessage("");
                }
            }

            @Override
            public void onFailure(Call<PlaylistResponse2> call, Throwable t) {
                super.onFailure(call, t);
                // Concatenating with "" turns a null exception message into the text "null" for
                // the report.
                StatsReporter.report(2, t.getMessage() + "");
                if (view != null) {
                    view.hideLoading();
                    view.showMessage("");
                }
            }
        });
    }

    /**
     * Uses the context passed in, not the stored field. A null title falls back to the app name
     * string, while a null sourceType throws when ordinal() is read.
     */
    public void openPlaylist(Context context, String title, ArrayList<PlaylistItem> items, int from, PlaylistSource sourceType, String id) {
        if (title == null)
            title = ViewUtils.getString(R.string.app_name_bold);

        Bundle data = new Bundle();
        data.putString("BUNDLE_KEY_TITLE", title);
        data.putSerializable("KEY_PLAY_LIST", items);
        data.putInt("SOURCE_FROM", from);
        // The source is stored as its enum ordinal under the key "PlaylistSource", so the reader
        // must map the int back with the same enum order.
        data.putInt(PlaylistSource.class.getSimpleName(), sourceType.ordinal());
        data.putString(ALBUM_ID, id);

        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", PageType.PLAYLIST.getValue());
        intent.putExtra("BUNDLE_KEY_ARGS", data);
        context.startActivity(intent);
    }

}
