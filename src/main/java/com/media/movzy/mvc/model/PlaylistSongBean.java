package com.media.movzy.mvc.model;

/**
 * 只是 播放列表实际播放逻辑。 播放过程就操作这张表数据。
 * id_auto_increment INTEGER,  playlist_id CHAR(16),   youtube_id CHAR(16),   id INTEGER,  album_name CHAR(255),
 * artist_name CHAR(255),   length INTEGER,
 * order INTEGER,   song_name CHAR(255).
 */
public class PlaylistSongBean {
    /**
     * Same fields as SongBean, with playlist_id in place of uid.
     */
    public int id_auto_increment;
    public String playlist_id;
    public String youtube_id;
    public long id;
    public String album_name;
    public String artist_name;
    public long length;
    /**
     * Not unique: songs in the detail sample share order values such as 10 and 16.
     */
    public int order;           //排序号?
    public String song_name;

    public String expandStr;

    @Override
    public String toString() {
        return "Ahcp{" +
                "id_auto_increment=" + id_auto_increment +
                ", playlist_id='" + playlist_id + '\'' +
                ", youtube_id='" + youtube_id + '\'' +
                ", id=" + id +
                ", album_name='" + album_name + '\'' +
                ", artist_name='" + artist_name + '\'' +
                ", length=" + length +
                ", order=" + order +
                ", song_name='" + song_name + '\'' +
                ", expandStr='" + expandStr + '\'' +
                '}';
    }
}
