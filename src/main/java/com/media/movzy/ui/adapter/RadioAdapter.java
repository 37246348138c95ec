/*
 * Lists radio stations with a BaseMultiItemQuickAdapter. Items whose description is "AD" become
 * native ad slots (type 1), and the rest are station rows (type 0). The constructor registers both
 * layouts, starts an ad request, and takes NativeAdManager.secondaryAd into nativeAd. Station rows
 * show the logo, name and genres, plus a play-state icon compared against
 * BaseRadioPlayer.playingStation. Clicks go to RadioClickListener with a position that excludes
 * header rows. Ad rows hand their container to NativeAdManager.showAd.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.movzy.R;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.newplayer.player.radio.BaseRadioPlayer;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.RadioHistoryUtils;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.util.List;

public class RadioAdapter extends BaseMultiItemQuickAdapter<RadioStation, BaseViewHolder> implements View.OnClickListener{
    private Context context;
    private List<RadioStation> items;
    private String tag;
    private RadioClickListener listener;

    public RadioAdapter(Context context, List<RadioStation> items, String tag) {
        super(items);
        this.context = context;
        this.items = items;
        this.tag = tag;
        // Type ids 0 and 1 must match what getDefItemViewType returns, or a row gets the wrong
        // layout.
        addItemType(0, R.layout.x17supported_retry);
        addItemType(1, R.layout.a13supported_underline);
        loadAd();
        // nativeAd takes secondaryAd as it is when the constructor runs, after loadAd has started
        // the request. The shown code does not read it again later.
        nativeAd = NativeAdManager.secondaryAd;

    }

    //ViewType
    @Override
    protected int getDefItemViewType(int position) {
        // TextUtils.equals treats a null description as a non-match. Any item that is not "AD"
        // falls through to the type the base class derives.
        RadioStation item = getData().get(position);
        if (TextUtils.equals(item.description, "AD")) {
            return 1;
        }

        return super.getDefItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, RadioStation item) {
        bindItem(helper,item);

    }

    protected void bindItem(final BaseViewHolder holder, final RadioStation radio) {
        //获取item的类型
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case 0:

               //init view
                final ImageView cover = holder.getView(R.id.ihow);
                final ImageView play = holder.getView(R.id.ifpy);

                //bind data

                try {

                    // A null logo blanks both logo fields on the station object itself and skips
                    // the image load. Any exception in this block is swallowed, so the play icon
                    // and click listener below are still set.
                    if (radio.logo100x100 != null) {
                        ImageLoader.loadImageWithOption(context, cover, radio.logo100x100, R.mipmap.s11serial_relation);
                    } else {
                        radio.logo100x100 = "";
                        radio.logo300x300 = "";
                    }

                    // content
                    holder.setText(R.id.iibl,radio.radio_name);
                    holder.setText(R.id.ikxa,radio.genres);
                } catch (Exception e) {

                }

                //status text init
                if (RadioHistoryUtils.isBackgroundRadioAvailable(context)) {
                    //switch status based on playing id and current  id
                    if (BaseRadioPlayer.playingStation != null && BaseRadioPlayer.playingStation.id.equals(radio.id)) {
                        // The playing icon appears only when background radio is available and
                        // playingStation.id matches this station. Every other case resets to the
                        // default icon, so recycled rows never keep a stale state.
                        play.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.e20controls_position));
                    } else {
                        play.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.p22share_password));
                    }


                } else {
                    // Without background radio, every row shows the default icon regardless of
                    // what is playing.
                    play.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.p22share_password));

                }


                // Forced visible on every bind, so a recycled row always shows its cover.
                cover.setVisibility(View.VISIBLE);

                //item click listener
                holder.getView(R.id.ireb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The layout position is read when the click happens and reduced by
                            // the header count to give a data index. Example: with one header,
                            // layout position 3 passes 2.
                            listener.onRadioClick(v, holder.getLayoutPosition() - getHeaderLayoutCount(), radio);

                        }
                    }
                });
                break;

            case 1:

                // Ad rows bind only the ad container. They set no click listener and touch no
                // station fields.
                LinearLayout adContainer = holder.getView(R.id.ilpq);

                showAd(adContainer);



                break;
        }

    }

    @Override
    public void onClick(View v) {

    }

    public void setListener(RadioClickListener listener) {
        this.listener = listener;
    }

    public interface RadioClickListener{

        void onRadioClick(View view, int position, RadioStation item);
    }


    //the followings are related to mopub ad
    NativeAd nativeAd;

    /**
     * Builds a loader for the secondary ad through the shared manager and sends the request right
     * away, once per adapter construction.
     */
    private void loadAd() {


        MoPubNative mpn = NativeAdManager.getInstance().createLoaderWithSecondaryAd(context, "YOUR_MOPUB_AD_UNIT_ID");
        NativeAdManager.getInstance().requestAd(mpn);


    }

    private void showAd(LinearLayout container) {

        AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
        // When nativeAd is null, showAd leaves the container as it is.
        if (nativeAd != null) NativeAdManager.getInstance().showAd(container, nativeAd, adapterHelper);

    }

}
