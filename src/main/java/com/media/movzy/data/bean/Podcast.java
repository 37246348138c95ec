/*
 * Maps a podcast to a LiteOrm row with public fields for name, url, author, cover and two
 * timestamps.
 */
package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

/** A subscribed podcast, keyed by its server id. */
@Table("podcast")
public class Podcast implements Serializable {
    /**
     * BY_MYSELF means the ORM does not generate the key, so id must be set before saving.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public String id;
    public String name;
    public String url;
    public String authorname;
    public String cover;
    public Date createdAt;
    public Date updatedAt;
}
