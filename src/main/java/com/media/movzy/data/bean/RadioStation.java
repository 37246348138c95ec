/*
 * Describes a radio station that is both a LiteOrm row and a list adapter item, keyed by its
 * server id.
 */
package com.media.movzy.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** A radio station. stream holds the stream urls; it is stored as JSON in streams. */
@Table("radiostation")
public class RadioStation implements Serializable, MultiItemEntity {
    /**
     * Assigned by the caller, not the ORM, so it must be set before saving.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public String id;
    public String radio_name;
    public String description;
    public String genres;
    public String logo100x100;
    public String logo300x300;
    /**
     * The ORM skips this list, so a station loaded from the table has stream null until it is
     * refilled from streams.
     */
    @Ignore
    public List<String> stream;
    public String streams;
    public Date playDate;
    /**
     * Always 0, so every station uses one view type.
     */
    public int getItemType() { return 0; }
}
