package com.media.movzy.ui.adapter;

import android.app.Activity;

import com.media.movzy.data.bean.CastListResponse;

import java.util.List;

/**
 * Feed grid of movie posters, tagged with the feed's category, sub-category and source.
 */
public class GridPanelAdapter extends FeatureGridAdapter {

    public GridPanelAdapter(Activity activity) {
        super(activity);
    }

    public void setItems(List<CastListResponse.DataBeanX.DataBean.Movies20Bean> list, String category, String subCategory, String source) {
        setData(list, category, subCategory, "", "", source);
    }
}
