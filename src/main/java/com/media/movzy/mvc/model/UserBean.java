/*
 * User profile fields plus eight flags that record whether each sync step and each database save
 * step succeeded; every flag defaults to false.
 */
package com.media.movzy.mvc.model;

public class UserBean {
    public String user_birth;
    public String user_name;
    /**
     * An int, not a boolean like the flags below.
     */
    public int user_issync2;
    public String uid;
    public String fav_plid;
    public String email;
    public String user_gender;
    public String user_face;

    public boolean isSuccess_Sync_Mydl;//同步下载列表
    public boolean isSuccess_Sync_RecentlyPlayed;
    public boolean isSuccess_Sync_CollectPlaylist;//同步收藏歌单
    public boolean isSuccess_Sync_Radiolist;//同步电台列表

    public boolean isSuccess_SaveToDb_RecentlyPlayed;
    public boolean isSuccess_SaveToDb_Mydl;//保存下载列表
    public boolean isSuccess_SaveToDb_FavoritSC;//保存收藏&创建歌单
    public boolean isSuccess_SaveToDb_CreateAndOnlineFavorit;
}
