/*
 * Maps a favourite row with LiteOrm; the id is database-assigned and movieId is stored under the
 * movie_id column.
 */
package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

/** A favourite movie or show in the moviefavorite table. */
@Table("moviefavorite")
public class FavoriteItem implements Serializable {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    @Column("movie_id")
    public String movieId;
    public String title;
    public String postUrl;
    public int videofrom;
    /**
     * A nullable Date that stays null unless a caller sets it.
     */
    public Date savedate;
    public String eps_cnts;
    /**
     * Private with getters only, so outside code reads them but cannot set them.
     */
    private String new_flag;
    private String ss_eps;

    public String getNew_flag() { return new_flag; }
    public String getSs_eps() { return ss_eps; }
}
