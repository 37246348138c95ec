/*
 * Stores one badge flag per row in LiteOrm: a name, an optional playlist id, whether the badge
 * shows and whether it is for the net side.
 */
package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/** A badge flag: pointName (and optional playlistId) has news, for the local or the net page. */
@Table("redpoint")
public class RedPoint implements Serializable {
    /**
     * Generated on insert; nothing here keeps two rows from sharing the same pointName and
     * playlistId.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    /**
     * Column names are fixed here, so renaming a field keeps its column, while editing an
     * annotation changes the table.
     */
    @Column("pointname")
    private String pointName;
    @Column("playlistId")
    private String playlistId;
    @Column("haspoint")
    private boolean hasPoint;
    /**
     * The field is net but the column is isNet, and isNet() reads it back.
     */
    @Column("isNet")
    private boolean net;

    public String getPointName() { return pointName; }
    public void setPointName(String pointName) { this.pointName = pointName; }
    public String getPlaylistId() { return playlistId; }
    public void setPlaylistId(String playlistId) { this.playlistId = playlistId; }
    public boolean isHasPoint() { return hasPoint; }
    public void setHasPoint(boolean hasPoint) { this.hasPoint = hasPoint; }
    public boolean isNet() { return net; }
    public void setNet(boolean net) { this.net = net; }
}
