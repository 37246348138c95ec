package com.media.movzy.mvc.model;

/**
 * 查询条件
 */
public class SongFilterParams {
    public static final int SortType_Date = 101;//id_auto_increment
    public static final int SortType_Name = 102;//name or songName 排序

    public int showType = 0;//0:全部 1:成功 2:正在下载 3:错误   详情   @SongDownloadInfoBean TaskStatus
    public int type = -1;//1 视频 3音乐  4徘音   详情 @DownloadInfoBean InfoType
    public int source;//yt:1 sc:2  仅供id 过滤条件 使用

    public String youtubeId;//customized歌单用
    public boolean isFromHome; //主页调过来,根据id_auto_increment 顺序排序,返回4个以内数据.
    public boolean isShowAllTask;//查询全部任务.
    /**
     * Defaults to 0, which is neither SortType_Date nor SortType_Name.
     */
    public int sortStatus;//排序方式 (下载  歌单内歌曲)
}
