/*
 * Bundles many independent optional values for a receiver: a playlist, a play queue, a radio
 * station, an episode list, several ids, titles and flags. There is no constructor with arguments,
 * so every field starts at null, 0 or false and keeps that value unless a setter is called. None
 * of the setters checks or changes any other field.
 */
package com.media.movzy.data.event;

import android.content.Context;

import com.media.movzy.data.bean.EpisodeListResponse;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.newplayer.playlist.PlayQueue;

import java.io.Serializable;
import java.util.List;

public class ShowAdEvent implements Serializable {
    private Context context;
    /**
     * showType, type, source, comeFrom and page_type are separate ints, and each defaults to 0
     * when it is not set.
     */
    private int showType;
    private PlayList playList;
    private int type;
    /**
     * title, TVtitle and name are separate strings, so setting one leaves the others null.
     */
    private String title, id, imgs;
    private int source;
    private int comeFrom;
    private int page_type;
    private PlayQueue playQueue;
    private boolean isShuffed;
    private String path;
    /**
     * playlistId is a long, distinct from the String fields playlist_id and mlistId, and setting
     * one does not fill the others.
     */
    private long playlistId;
    private String name;

    private boolean isfolder;

    private boolean isshowDelete;
    private String ttsource;
    private String cover;
    /**
     * id, movieId, watch_id and season_id are independent strings with no link kept between them.
     */
    private String movieId;
    private int index;

    private String TVtitle;

    public RadioStation getRadio() {
        return radio;
    }

    public void setRadio(RadioStation radio) {
        this.radio = radio;
    }

    private RadioStation radio;
    /**
     * The getter returns the stored list reference, so changes made through it reach this event.
     */
    private List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> beanlist;

    private String playlist_id;

    public String getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public int getPage_type() {
        return page_type;
    }

    public void setPage_type(int page_type) {
        this.page_type = page_type;
    }

    public String getTtsource() {
        return ttsource;
    }

    public void setTtsource(String ttsource) {
        this.ttsource = ttsource;
    }

    public String getMlistId() {
        return mlistId;
    }

    public void setMlistId(String mlistId) {
        this.mlistId = mlistId;
    }

    private String mlistId;

    public List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> getBeanlist() {
        return beanlist;
    }

    public void setBeanlist(List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> beanlist) {
        this.beanlist = beanlist;
    }

    private String watch_id;

    public String getWatch_id() {
        return watch_id;

    }

    public void setWatch_id(String watch_id) {
        this.watch_id = watch_id;
    }

    //电影季id
    private String season_id;

    public String getSeason_id() {
        return season_id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }


    public String getTVtitle() {
        return TVtitle;
    }

    public void setTVtitle(String TVtitle) {
        this.TVtitle = TVtitle;
    }


    public void setIndex(int index) {
        this.index=index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * These accessors use the lowercase names gettitle, settitle, getid and getimgs, so callers
     * must use exactly those names.
     */
    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getimgs() {
        return imgs;
    }

    public void setimgs(String imgs) {
        this.imgs = imgs;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public PlayList getPlayList() {
        return playList;
    }

    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Reads the isShuffed field, which starts false.
     */
    public boolean isShuffed() {
        return isShuffed;
    }

    public void setShuffed(boolean shuffed) {
        isShuffed = shuffed;
    }

    public PlayQueue getPlayQueue() {
        return playQueue;
    }

    public void setPlayQueue(PlayQueue playQueue) {
        this.playQueue = playQueue;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The boolean accessors keep the field name after is, giving isIsfolder and isIsshowDelete.
     */
    public boolean isIsfolder() {
        return isfolder;
    }

    public void setIsfolder(boolean isfolder) {
        this.isfolder = isfolder;
    }

    public boolean isIsshowDelete() {
        return isshowDelete;
    }

    public void setIsshowDelete(boolean isshowDelete) {
        this.isshowDelete = isshowDelete;
    }

}
