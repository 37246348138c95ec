/*
 * Database-mapped record of one video entry in the movietrailer table. It is keyed by a
 * caller-supplied unique movieId and holds title, path, postUrl, videofrom, listId, savedate,
 * eps_cnts and eight spare fields. Two more fields, new_flag and ss_eps, exist only in memory.
 * Every accessor passes its field through unchanged.
 */
package com.media.movzy.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

@Table("movietrailer")
public class MovieTrailer implements MultiItemEntity, Serializable {

    public static final String COLUMN_MOVIEID = "movie_id";

    /**
     * With BY_MYSELF the key is not generated, so the caller must set movieId before saving. The
     * value is also marked unique and stored in the movie_id column.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Unique
    @Column(COLUMN_MOVIEID)
    public String movieId;

    public String title;

    public String path;

    public String postUrl;

    public int videofrom = 0;

    public long listId;

    //保存在数据库中的时间
    public Date savedate;

    /**
     * Spare1 to Spare4 and stringSpare1 to stringSpare4 are plain stored fields with getters and
     * setters, and nothing else in this class reads them. The capitalised long names let their
     * setters assign without this.
     */
    private long Spare1;

    private long Spare2;

    private long Spare3;

    private long Spare4;

    private String stringSpare1;

    private String stringSpare2;

    private String stringSpare3;

    private String stringSpare4;

    /**
     * Stored column with no accessor; code reads and writes it as a public field.
     */
    public String eps_cnts;

    /**
     * A record loaded back from the table has new_flag and ss_eps null until they are set again.
     */
    @Ignore
    private String new_flag;

    @Ignore
    private String ss_eps;


    /**
     * Constant 0, so every trailer uses one view type in a multi-item list.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public int getVideofrom() {
        return videofrom;
    }

    public void setVideofrom(int videofrom) {
        this.videofrom = videofrom;
    }

    public long getListId() {
        return listId;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public Date getSavedate() {
        return savedate;
    }

    public void setSavedate(Date savedate) {
        this.savedate = savedate;
    }

    public long getSpare1() {
        return Spare1;
    }

    public void setSpare1(long spare1) {
        Spare1 = spare1;
    }

    public long getSpare2() {
        return Spare2;
    }

    public void setSpare2(long spare2) {
        Spare2 = spare2;
    }

    public long getSpare3() {
        return Spare3;
    }

    public void setSpare3(long spare3) {
        Spare3 = spare3;
    }

    public long getSpare4() {
        return Spare4;
    }

    public void setSpare4(long spare4) {
        Spare4 = spare4;
    }

    public String getStringSpare1() {
        return stringSpare1;
    }

    public void setStringSpare1(String stringSpare1) {
        this.stringSpare1 = stringSpare1;
    }

    public String getStringSpare2() {
        return stringSpare2;
    }

    public void setStringSpare2(String stringSpare2) {
        this.stringSpare2 = stringSpare2;
    }

    public String getStringSpare3() {
        return stringSpare3;
    }

    public void setStringSpare3(String stringSpare3) {
        this.stringSpare3 = stringSpare3;
    }

    public String getStringSpare4() {
        return stringSpare4;
    }

    public void setStringSpare4(String stringSpare4) {
        this.stringSpare4 = stringSpare4;
    }

    public String getNew_flag() {
        return new_flag;
    }

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
    }

    public String getSs_eps() {
        return ss_eps;
    }

    public void setSs_eps(String ss_eps) {
        this.ss_eps = ss_eps;
    }
}
