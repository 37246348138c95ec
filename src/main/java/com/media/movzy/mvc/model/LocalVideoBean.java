/*
 * Holds one local video row: auto-increment key, uid, a long id, ytbid, descriptive strings, path,
 * size and video_type, plus the isSelect and isFavoutite flags.
 */
package com.media.movzy.mvc.model;

/*本地视频表 -- 已下载 已保存 已收藏 -包含了 本地视频的信息*/
public class LocalVideoBean {
    /*data:[dl_list]->youtube_id,title,definition,video_type*/
    public int id_auto_increment;
    public String uid;
    public long id;
    public String ytbid;
    public String artist;
    public String date;
    public String definition;       //清晰度
    public String path;             //路径
    /**
     * size and date are strings, so any numeric use needs parsing first.
     */
    public String size;
    public String title;
    public String video_type;       //完成/未完成/等处理视频 /收藏
    public boolean isSelect;
    public boolean isFavoutite;

    @Override
    public String toString() {
        // Prints a fixed label and every field except the two flags; strings appear in single
        // quotes, so a null uid prints as uid='null'.
        return "Agpf{" +
                "id_auto_increment=" + id_auto_increment +
                ", uid='" + uid + '\'' +
                ", id=" + id +
                ", ytbid='" + ytbid + '\'' +
                ", artist='" + artist + '\'' +
                ", date='" + date + '\'' +
                ", definition='" + definition + '\'' +
                ", path='" + path + '\'' +
                ", size='" + size + '\'' +
                ", title='" + title + '\'' +
                ", video_type='" + video_type + '\'' +
                '}';
    }
}
