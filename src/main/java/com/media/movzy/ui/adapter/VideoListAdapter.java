/*
 * Binds video list rows: the name, a localized line with the view count and optional rating, the
 * length and a circular cover. Taps on the row target go to an ItemClickListener with the bound
 * position. Two helpers look up a video in the server favorites list when the stored IS_LOGIN flag
 * is set. toggleFavorite then flips that favorite and updates an icon, while refreshFavoriteIcon
 * only updates the icon. subscribeAsync runs each request on the io scheduler and delivers results
 * on the Android main thread, so callbacks can touch views.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.bean.VideoFavList;
import com.media.movzy.data.bean.VideoListResponse;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.ShareUtils;

import java.util.List;

public class VideoListAdapter extends BaseAdapter<VideoListResponse.DataBean> {

    private ItemClickListener<VideoListResponse.DataBean> clickListener;


    public VideoListAdapter(Context context, List<VideoListResponse.DataBean> data) {
        super(context, R.layout.v23allow_hauled, data);
    }

    @Override
    public void bindItem(ViewHolder holder, final VideoListResponse.DataBean bean, final int position) {

        if (bean != null) {

            holder.setText(R.id.invv, bean.getName() + "");

            // Format string 338 receives the formatted browser count; string 351 with the rate is
            // appended only when the rate is non-empty.
            String text = "" + String.format(LocalizedStrings.getInstance().getString(338), FileUtil.formatCount(bean.getBrowser_count()));
            if (!TextUtils.isEmpty(bean.getRate())) {
                text += String.format(LocalizedStrings.getInstance().getString(351), bean.getRate());
            }

            holder.setText(R.id.ibwx, text);
            holder.setText(R.id.inho, bean.getLength());


            final ImageView iv_fav = holder.findView(R.id.iaak);

            // The drawable is passed as the placeholder for the circular cover load.
            ImageLoader.loadCircleImage(context, iv_fav, bean.getCover() + "", R.drawable.p5corrals_count);

            // The position captured here is the one given to bindItem, not one read from the
            // holder at tap time.
            holder.setOnClickListener(R.id.ipgf, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (clickListener != null) {
                        clickListener.onItemClick(position, bean, v);
                    }

                }
            });


        }
    }

    public void setOnItemClickListener(ItemClickListener<VideoListResponse.DataBean> listener) {
        clickListener = listener;
    }


    @Override
    protected void bindItemWithPayloads(ViewHolder holder, VideoListResponse.DataBean bean, int position, List<Object> payloads) {
        bindItem(holder, bean, position);
    }

    /**
     * Does nothing unless the IS_LOGIN preference is true. It first fetches the favorites list to
     * learn the current state, then sends the opposite operation, so the two requests always run
     * in that order.
     */
    private void toggleFavorite(final int id, final ImageView favoriteIcon) {
        final boolean isLogin = App.prefs.getBoolean("IS_LOGIN", false);
        if (!isLogin) {
            return;
        }
        // A one-element array carries isFav into the inner callback, because the reassigned local
        // itself cannot be captured by an anonymous class.
        final int[] state = new int[1];

        subscribeAsync(RequestSources.videoFavList(), new ApiCallback2<VideoFavList>() {
            @Override
            public void onSuccess(VideoFavList data) {
                int isFav = 0;
                // The list counts only with status 200; any other response is treated as not a
                // favorite.
                if (data != null && data.getStatus() == 200) {
                    List<VideoFavList.DataBean> favorites = data.getData();
                    if (favorites != null) {
                        for (int i = 0; i < favorites.size(); i++) {
                            if (favorites.get(i).getId() == id) {
                                isFav = 1;
                                break;
                            }
                        }
                    }
                }
                state[0] = isFav;
                // A listed id gives isFav 1 and operation argument 0; an unlisted id gives
                // argument 1. For example, an unlisted video is sent 1 and, on success, shows
                // d21concern_indent and sets the red point.
                subscribeAsync(RequestSources.videoFavOperation(id, isFav == 0 ? 1 : 0), new ApiCallback2<StatusResponse>() {
                    @Override
                    public void onSuccess(StatusResponse data) {
                        // On a null or non-200 response the icon and red point are left unchanged.
                        if (data == null || data.getStatus() != 200)
                            return;
                        favoriteIcon.setImageResource(state[0] == 0 ? R.drawable.d21concern_indent : R.drawable.q19icon_position);
                        if (state[0] == 0) {
                            ShareUtils.saveRedPoint("", "column_fav_video", true, true);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });

            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onFinish() {
            }
        });

    }


    /**
     * Needs the IS_LOGIN preference. Unlike toggleFavorite it does not check the response status.
     * Its icon mapping matches the result toggleFavorite sets, so a listed video shows
     * d21concern_indent.
     */
    private void refreshFavoriteIcon(final int videoId, final ImageView favoriteIcon) {
        final boolean isLogin = App.prefs.getBoolean("IS_LOGIN", false);
        if (!isLogin)
            return;
        subscribeAsync(RequestSources.videoFavList(), new ApiCallback2<VideoFavList>() {
            @Override
            public void onSuccess(VideoFavList data) {
                int isFav = 0;
                if (data != null) {
                    List<VideoFavList.DataBean> favorites = data.getData();
                    if (favorites != null) {
                        for (int i = 0; i < favorites.size(); i++) {
                            if (favorites.get(i).getId() == videoId) {
                                isFav = 1;
                                break;
                            }
                        }
                    }
                }
                favoriteIcon.setImageResource(isFav == 0 ? R.drawable.q19icon_position : R.drawable.d21concern_indent);

            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onFinish() {
            }
        });

    }


    //Rxjava

    /**
     * 订阅、异步处理
     */
    public <T> void subscribeAsync(io.reactivex.Flowable<T> flowable, org.reactivestreams.Subscriber<T> subscriber) {
        // Subscription work runs on the io scheduler, and results are observed on the main thread
        // so the callbacks can update ImageViews.
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


}
