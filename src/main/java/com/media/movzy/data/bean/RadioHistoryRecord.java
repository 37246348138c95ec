package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

/** A played station in the radio history table; stream is kept as JSON in streams. */
@Table("radiohistory")
public class RadioHistoryRecord implements Serializable {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    private RadioStation date;
    @Ignore
    public List<String> stream;
    public String streams;

    public RadioStation getDate() { return date; }
    public void setDate(RadioStation date) { this.date = date; }
}
