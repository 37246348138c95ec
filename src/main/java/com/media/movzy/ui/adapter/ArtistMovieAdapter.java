package com.media.movzy.ui.adapter;

import android.app.Activity;

import com.media.movzy.data.bean.CastListResponse;

import java.util.List;

/**
 * Movies and series of one artist; a tap opens a series by its own info type, a movie with the
 * artist as the list.
 */
public class ArtistMovieAdapter extends FeatureGridAdapter {

    public ArtistMovieAdapter(Activity activity, String artistId, String artistName) {
        super(activity);
        this.listId = artistId;
        this.secName = artistName;
    }

    public void setData(List<CastListResponse.DataBeanX.DataBean.Movies20Bean> list) {
        setData(list, secName, listId, "", "", secName);
    }
}
