package com.media.movzy.mvc.model;

/**
 * viewType stays -1 until a section or item type is set.
 */
public class ViewItemBean extends BaseBean {
    /**
     * rc.section.week
     * rc.item.week
     * rc.section.day
     * rc.item.day
     */
    public int viewType = -1;
}
