/*
 * Hosts a FavoriteFragment listing favorite songs, under a toolbar titled with localized string
 * 229. onCreate first sets up a transparent status bar, then calls super.onCreate, reads the
 * playlist id extra, clears the red-point marker in the background and installs the fragment. The
 * presenter is an EmptyPresenter, so the screen's work lives in this activity and the fragment.
 * The red-point clear runs on the io scheduler and reports back on the main thread, where it posts
 * "RX_RED_POINT" on RxBus.
 */
package com.media.movzy.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.PlaylistType;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.EmptyPresenter;
import com.media.movzy.mvp.view.PlainView;
import com.media.movzy.mvp.other.MvpActivity;
import com.media.movzy.ui.fragment.FavoriteFragment;
import com.media.movzy.util.LocalizedStrings;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoriteSongsActivity extends MvpActivity implements PlainView {

    /**
     * Tag under which the fragment is added, so it can be looked up again through the fragment
     * manager.
     */
    public static final String FRAGMENT_TAG = "FRAG_TAG";
    /**
     * Starts as an empty string but is overwritten in onCreate by the extra, which is null when
     * the intent lacks it.
     */
    String playlistId= "";
    @Override
    protected BasePresenter createPresenter() {
        return createPresenter2();
    }

    protected EmptyPresenter createPresenter2() {
        return new EmptyPresenter(this);
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.k25controls_container;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must come before the content view is set, which is why it and the window
        // flags precede super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transparent status bar with the layout drawn behind it
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The layout flags let content draw behind the status bar, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes the transparent color set next take
            // effect.
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        initToolBar(LocalizedStrings.getInstance().getString(229));
        playlistId =  getIntent().getStringExtra("WEB_FAV_PLAYLIST_ID");
        clearRedPoint();
        showFavoriteFragment();
    }
    private void  clearRedPoint (){
        boolean isLogin = App.prefs.getBoolean("IS_LOGIN",false);
        // Passes the stored login flag, false when it was never saved, to deleteRedPoint; the
        // subscription is registered through addSubscription.
        addSubscription( AppRepository.getInstance ().deleteRedPoint(isLogin,true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber(){
                    @Override
                    public void onNext(Object aBoolean) {
                        // Each emission posts "RX_RED_POINT", and completion posts it again and
                        // also sends the REDPOINT broadcast, so one emission followed by
                        // completion posts twice.
                        onResult((Boolean) aBoolean);
                    }

                    @Override
                    public void onCompleted() {
                        RxBus.getInstance().post("RX_RED_POINT");
                        App.getInstance().sendBroadcast(new Intent("com.media.movzy.REDPOINT"));
                    }

                    public void onResult(Boolean result) {
                        RxBus.getInstance().post("RX_RED_POINT");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                }));
    }
    private void showFavoriteFragment() {
        // Stays null when there is no favorite playlist, in which case the fragment receives a
        // null KEY_PLAY_LIST entry.
        ArrayList songs = null;
        if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null) {
            // Copied into a new ArrayList so the bundle holds its own Serializable list, separate
            // from the shared DataSource one.
            songs = new ArrayList<>(DataSource.favoritePlayList.songs);
        }

        FavoriteFragment frag = new FavoriteFragment();
        Bundle bundle = new Bundle();
        // The playlist type is stored as its ordinal under the class's simple name, so reordering
        // PlaylistType changes the number the fragment reads.
        bundle.putInt(PlaylistType.class.getSimpleName(), PlaylistType.FAVORITESONG.ordinal());
        bundle.putString("BUNDLE_KEY_TITLE", LocalizedStrings.getInstance ().getString(229));
        bundle.putString("ALBUMID",  playlistId);
        bundle.putSerializable("KEY_PLAY_LIST", songs);
        bundle.putInt("SOURCE_FROM", 8);
        frag.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in container ijyx before adding this one.
        transaction.replace(R.id.ijyx, frag, FRAGMENT_TAG);
        // commitAllowingStateLoss lets the transaction proceed even after state was saved, at the
        // cost of losing it on restore.
        transaction.commitAllowingStateLoss();
    }

}
