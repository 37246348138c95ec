/*
 * Stores one search word per LiteOrm row under a generated id.
 */
package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/** A searched word; a higher id is a newer search. */
@Table("searchhistory")
public class SearchHistory implements Serializable {
    /**
     * The ORM sets id on insert, and there is no setter, so only inserts decide it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    /**
     * Nothing here stops the same text from being saved twice.
     */
    private String text;

    public int getId() { return id; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
