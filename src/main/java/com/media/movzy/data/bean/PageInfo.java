package com.media.movzy.data.bean;

import java.io.Serializable;

/** Where a menu or action was opened from, for the stats reports. */
public class PageInfo implements Serializable {
    public int source;
    public int pagetype;
    public int cardtype;
    public String name;
}
