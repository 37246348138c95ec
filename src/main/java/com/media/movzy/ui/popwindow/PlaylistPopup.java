/*
 * Bottom sheet showing the current play list with its play mode, plus controls to switch mode,
 * clear the list or close. The constructor sizes it, inflates and binds the layout, fills the song
 * list and subscribes to the event bus. Mode changes and clearing are delegated to a
 * PlayModeListener set by the caller; the popup only redraws the mode icon and count text. The bus
 * subscription sits in a CompositeSubscription that dismiss clears and show renews, and it
 * refreshes the list on each RemoveLocalEvent.
 */
package com.media.movzy.ui.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.data.bean.PlayMode;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.event.RemoveLocalEvent;
import com.media.movzy.ui.adapter.SongAdapter2;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.shapps.mintubeapp.bus.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PlaylistPopup extends PopupWindow {

    private Context context;

    @BindView(R.id.infc)
    LinearLayout mLlPlayTypeCtn;
    @BindView(R.id.ioqx)
    ImageView mIvPlayList;
    @BindView(R.id.ilbb)
    TextView mTvType;
    @BindView(R.id.icho)
    LinearLayout mLlClearCtn;
    @BindView(R.id.ibrq)
    RecyclerView mRlList;
    @BindView(R.id.igjg)
    TextView mTvClose;
    @BindView(R.id.ifkw)
    TextView tv_clear;

    /**
     * clear() on a CompositeSubscription unsubscribes its members but leaves it usable, which lets
     * show add a new subscription after a dismiss.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private PlayList playlist;
    /**
     * Non-null only once setupList has run; show uses that to tell whether the list was set up.
     */
    SongAdapter2 songAdapter;
    private PlayModeListener playModeListener;
    private SongAdapter2.SongClickListener songClickListener;

    public PlaylistPopup(Context context, PlayList playlist, SongAdapter2.SongClickListener songClickListener) {
        // Full screen width; height divides before multiplying, e.g. 1920 / 3 * 2 = 1280, while
        // 1000 gives 333 * 2 = 666.
        super(DeviceUtils.getScreenWidth(context), DeviceUtils.getScreenHeight(context) / 3 * 2);
        this.context = context;
        this.playlist = playlist;
        this.songClickListener = songClickListener;

        setupView(context);
    }

    private void setupView(Context context) {

        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.c2delay_cancel, null, false);
            ButterKnife.bind(this, view);
            setContentView(view);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(context.getResources().getDrawable(R.drawable.c16gradient_cloud));
            setupList(context);
            mTvClose.setText(LocalizedStrings.getInstance().getString(589));
            tv_clear.setText(LocalizedStrings.getInstance().getString(510));
        }
    }

    /**
     * Needs a non-null playlist. The bus subscription is first made here, so it exists only when
     * the list was set up.
     */
    private void setupList(Context context) {
        if (mRlList != null && context != null) {
            mRlList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            // The item count shown after a removal is read back from this adapter, not from the
            // playlist.
            songAdapter = new SongAdapter2(context, this.playlist.songs);
            mRlList.setAdapter(songAdapter);
            songAdapter.setSongClickListener(songClickListener);
            // Sets the icon and count text for the starting mode before any click.
            updatePlayMode(playlist.playMode);
            subscribeEvents();
        }
    }

    @OnClick({R.id.infc, R.id.icho, R.id.igjg})
    public void onPopClick(View view) {
        switch (view.getId()) {
            case R.id.infc://******************切换模式
                if (playModeListener != null) {
                    // The listener decides the mode; the popup only redraws for whatever it
                    // returns, and without a listener the click does nothing.
                    updatePlayMode(playModeListener.getPlayMode());
                }
                break;
            case R.id.icho://******************清空数据
                if (playModeListener != null) {
                    // Clearing is left to the listener; this popup does not refresh its own list
                    // here.
                    playModeListener.clear();
                }
                break;
            case R.id.igjg://******************关闭
                dismiss();
                break;
        }
    }

    /**
     * Each mode picks an icon and a localized format string whose placeholder takes the song count
     * as text, e.g. 12 songs fills in "12"; when playlist or its songs are null the previous text
     * stays.
     */
    public void updatePlayMode(PlayMode playMode) {
        switch (playMode) {
            case LIST:
                mIvPlayList.setImageResource(R.drawable.p2contained_exempt);
                if (playlist != null && playlist.songs != null) {
                    mTvType.setText(String.format(LocalizedStrings.getInstance().getString(228),"" + playlist.songs.size()));
                }
                break;
            case SHUFFLE:
                mIvPlayList.setImageResource(R.drawable.i1resources_long);
                if (playlist != null && playlist.songs != null){
                    mTvType.setText(String.format(LocalizedStrings.getInstance().getString(88),"" + playlist.songs.size()));
                }
                break;
            case SINGLE:
                mIvPlayList.setImageResource(R.drawable.o6footer_hauled);
                if (playlist != null && playlist.songs != null){
                    mTvType.setText(String.format(LocalizedStrings.getInstance().getString(663),"" + playlist.songs.size()));
                }
                break;
            default:break;
        }
    }

    public void setPlayModeListener(PlayModeListener listener) {
        this.playModeListener = listener;
    }

    public void show() {
        // The hasSubscriptions check stops a second subscription when show follows construction
        // directly, since setupList already subscribed.
        if (songAdapter != null && !subscriptions.hasSubscriptions()) {
            subscribeEvents();
        }
        showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unsubscribes so bus events are not handled while hidden; show subscribes again.
        subscriptions.clear();
    }

    private void subscribeEvents() {
        Subscription rxSubscription = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof RemoveLocalEvent)
                        {
                            // Always uses the format string of key 228, the one LIST mode uses,
                            // whatever the current mode, filled with the adapter's item count.
                            mTvType.setText(String.format(LocalizedStrings.getInstance().getString(228),"" + songAdapter.getItemCount()));
                            songAdapter.notifyDataSetChanged();
                        }
                    }
                }).subscribe(RxBus.defaultAction());
        subscriptions.add(rxSubscription);
    }


    /**
     * Caller-supplied handlers for the mode and clear controls; the value getPlayMode returns is
     * what the popup redraws after a mode click.
     */
    public interface PlayModeListener {
        PlayMode getPlayMode();

        void clear();
    }
}
