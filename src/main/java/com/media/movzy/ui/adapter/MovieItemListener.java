package com.media.movzy.ui.adapter;

import com.media.movzy.data.bean.CastListResponse;

/**
 * Callbacks of the movie detail lists.
 */
public class MovieItemListener {

    public interface OnMovieItemListener {
        void onMovieItemClick(CastListResponse.DataBeanX.DataBean.Movies20Bean movie);
    }
}
