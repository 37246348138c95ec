package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

/** A watched show or movie in the TV history table; listId is the series list id. */
@Table("tvhistory")
public class MovieItem implements Serializable {
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("movie_id")
    public String movieId;
    public String title;
    public String postUrl;
    public String rate;
    public String path;
    public String listId;
    public String eps_cnts;
    public int videofrom;
    public int playProgress;
    public Date savedate;
    @Ignore
    public boolean isSelect;
}
