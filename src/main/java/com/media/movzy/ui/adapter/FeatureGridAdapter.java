package com.media.movzy.ui.adapter;

import android.app.Activity;

import com.media.movzy.R;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie posters of a home section (cover, title); a tap opens the movie's detail page with the
 * section's name and list id.
 */
public class FeatureGridAdapter extends BaseAdapter<CastListResponse.DataBeanX.DataBean.Movies20Bean> {
    protected final Activity activity;
    protected String sectionName;
    protected String listId;
    protected String videoType;
    protected String dataType;
    protected String secName;

    public FeatureGridAdapter(Activity activity) {
        super(activity, R.layout.item_poster, null);
        this.activity = activity;
    }

    public void setData(List<CastListResponse.DataBeanX.DataBean.Movies20Bean> list, String sectionName, String listId,
                        String videoType, String dataType, String secName) {
        this.sectionName = sectionName;
        this.listId = listId;
        this.videoType = videoType;
        this.dataType = dataType;
        this.secName = secName;
        setItems(list == null ? new ArrayList<CastListResponse.DataBeanX.DataBean.Movies20Bean>() : new ArrayList<>(list));
    }

    @Override
    public void bindItem(ViewHolder holder, final CastListResponse.DataBeanX.DataBean.Movies20Bean movie, int position) {
        holder.setText(R.id.item_title, movie.getTitle() + "");
        ImageLoader.loadImageWithOption(activity, holder.findView(R.id.item_cover), movie.getCover(), R.mipmap.s11serial_relation);
        holder.itemView.setOnClickListener(v -> {
            if (!ClickUtils.isDoubleClick()) onMovieClick(movie);
        });
    }

    protected void onMovieClick(CastListResponse.DataBeanX.DataBean.Movies20Bean movie) {
        // A series (info type "tv", of the list or, where a list mixes both as an artist's does, of the item)
        // opens the series player, as the other movie lists do for videofrom 2; a star opens the star's films.
        if ("tv".equals(videoType) || "tv".equals(movie.getInfo_type())) ActivityLauncher.openVideoPage(activity, movie.getId(), "", "", 5, 2, movie.getTitle(), 3, "", "");
        else if ("startype".equals(movie.getInfo_type())) ActivityLauncher.openArtistDetail(activity, movie.getId(), movie.getStar_name(), movie.getCover());
        else ActivityLauncher.showMovieDetail(activity, movie.getId(), movie.getTitle(), 1, 3, secName, listId);
    }
}
