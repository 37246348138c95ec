/*
 * Fills banner pages with configured entries and routes taps to the screen matching each entry's
 * type. convert writes the name and cover, then does one of two things. For types 1, 5, 6 and 7 it
 * shows an icon with a rating, duration and year line; otherwise it shows the entry's description.
 * A tap on the cover passes the entry and type to handleItemClick, which ignores rapid repeats,
 * reports the click with the channel name and id, then opens the matching screen.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.data.bean.MovieHomeResponse;
import com.media.movzy.ui.activity.MediaListActivity;
import com.media.movzy.ui.widget.sivin.BannerBaseAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.StatsReporter;

import java.util.List;

public class MovieAdapter extends BannerBaseAdapter<CastListResponse.DataBeanX.DataBean> {
    private final Activity activity;
    private String channelName;
    private String channelId;
    private String pageTitle;
    /**
     * Holds the full screen width; the type icon is sized from it.
     */
    private int thumbWidth;
    private int sourceType;

    public void setOnMovieClickListener(OnMovieClickListener listener) {
        this.listener = listener;
    }

    public interface OnMovieClickListener {
        void onMovieSelected(MovieHomeResponse.MovieHomeBean2 movieBean);
    }
    private OnMovieClickListener listener;

    public MovieAdapter(Activity activity, List<CastListResponse.DataBeanX.DataBean> items, String pageTitle, String channelName, String channelId,int sourceType) {
        super(items);
        this.activity = activity;
        this.pageTitle = pageTitle;
        this.channelName = channelName;
        this.channelId = channelId;
        thumbWidth = DeviceUtils.getScreenWidth(activity);
        this.sourceType =sourceType;
    }

    @Override
    public void convert(View convertView, CastListResponse.DataBeanX.DataBean convert) {
        final ImageView coverView = convertView.findViewById(R.id.ipin);// 封面图
        final ImageView iconView = convertView.findViewById(R.id.ijhf);
        final TextView nameView = convertView.findViewById(R.id.irca);
        final TextView infoView = convertView.findViewById(R.id.iewn);
        nameView.setText(convert.getNew_conf_name());
        ImageLoader.loadImageConditional(activity, coverView, convert.getImg(), false);
        /**根据类型，设置图标与描述*/
        int new_conf_type = convert.getNew_conf_type();
        if (new_conf_type == 1 || new_conf_type == 5 || new_conf_type == 6 || new_conf_type == 7) {
            iconView.setVisibility(View.VISIBLE);
            //根据屏幕宽度，设置图标大小
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            // The icon is a square one tenth of the screen width; a 1080 px wide screen gives 108
            // by 108 px.
            layoutParams.width = thumbWidth / 10;
            layoutParams.height = thumbWidth / 10;
            iconView.setLayoutParams(layoutParams);

            // Empty parts are skipped; rate "8.1", duration "120" and pub "2020" give "★ 8.1 ·
            // 120m · 2020". The "m" goes on the duration only.
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(convert.getNew_conf_rate())) {
                stringBuilder.append("★ ").append(convert.getNew_conf_rate());
            }
            if (!TextUtils.isEmpty(convert.getNew_conf_duration())) {
                stringBuilder.append(" · ").append(convert.getNew_conf_duration()).append("m");
            }
            if (!TextUtils.isEmpty(convert.getNew_conf_pub())) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(" · ");
                }
                stringBuilder.append(convert.getNew_conf_pub());
            }
            // Hides the info line when no part was present, so rows without metadata show no blank
            // line.
            if (TextUtils.isEmpty(stringBuilder)) {
                infoView.setVisibility(View.GONE);
            } else {
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(stringBuilder);
            }
        } else {
            // Other types hide the icon and show the description as is; the info view's visibility
            // is not changed here.
            iconView.setVisibility(View.GONE);
            infoView.setText(convert.getNew_conf_desc());
        }
        // The type captured here is the one dispatched on, not re-read at tap time.
        convertView.findViewById(R.id.ipin).setOnClickListener(v -> handleItemClick(convert, new_conf_type, v));
    }


    private void handleItemClick(CastListResponse.DataBeanX.DataBean castListBean, int confType, View v) {
        // A tap judged a double click returns before anything is reported.
        if (ClickUtils.isDoubleClick()) return;
        // Source is 3 when the adapter was built with sourceType 0 and 4 for any other value; it
        // is both reported and passed to the video page.
        int movzy_source = 3;
        if (sourceType ==0){
            movzy_source =3;
        }else{
            movzy_source =4;
        }
        // Reporting happens before dispatch, so types with no branch below, 1 and 2 among them,
        // are reported but open nothing.
        StatsReporter.report(9,castListBean.getNew_conf_value() + "",castListBean.getNew_conf_name(),"","",movzy_source,channelName,channelId,"","");
        // Types 3 and 9 both open a movie list; type 3 passes an empty name and "7" where type 9
        // passes the name and page title.
        if(confType == 3) {
            MediaListActivity.start(activity, castListBean.getNew_conf_value(), "",MediaListActivity.TYPE_MOVIE_LIST,"7");
        }else if(confType == 4){
            ActivityLauncher.openSettingsFromActivity(activity);
        } else if (confType == 5) {
            ActivityLauncher.showMovieDetail(activity, castListBean.getNew_conf_value(), castListBean.getNew_conf_name(), 1, 9, "", "");
        } else if (confType == 6) {
            ActivityLauncher.openVideoPage(activity, castListBean.getNew_conf_value(), "", "", 9, 1,castListBean.getNew_conf_name(),movzy_source,"","");
        } else if (confType == 7) {
            ActivityLauncher.openVideoPage(activity, castListBean.getNew_conf_value(), "", "", 9, 2,castListBean.getNew_conf_name(),movzy_source,"","");
        } else if (confType == 8) {
            MediaListActivity.start(activity, castListBean.getNew_conf_value(), castListBean.getNew_conf_name(), MediaListActivity.TYPE_TV_LIST, pageTitle);
        } else if (confType == 9) {
            MediaListActivity.start(activity, castListBean.getNew_conf_value(), castListBean.getNew_conf_name(), MediaListActivity.TYPE_MOVIE_LIST, pageTitle);
        } else if (confType == 10) {
            // The value is used as a URI for whatever app handles ACTION_VIEW; nothing opens
            // if no app does.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(castListBean.getNew_conf_value()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can handle this URI.
            }
        }
    }

    /**
     * Left empty, so no text is written through this hook; the caption is set in convert.
     */
    @Override
    protected void convertText(TextView textView, CastListResponse.DataBeanX.DataBean castListBean) {
    }



}
