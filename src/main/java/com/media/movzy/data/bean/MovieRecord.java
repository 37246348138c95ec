/*
 * Maps a history row with LiteOrm, where movieId is both the primary key and the movie_id column,
 * set by the caller rather than the database.
 */
package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

/** A watched movie in the movie history table; playProgress is the resume position. */
@Table("moviehistory")
public class MovieRecord implements Serializable {
    /**
     * BY_MYSELF means movieId must be set before saving; saving the same id again targets the same
     * key.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("movie_id")
    public String movieId;
    public String title;
    public String postUrl;
    public String rate;
    public String path;
    public long listId;
    public int videofrom;
    public int playProgress;
    public Date savedate;
    @Ignore
    public boolean isSelect;

    public String getMovieId() { return movieId; }
    public void setMovieId(String movieId) { this.movieId = movieId; }
}
