/*
 * Selectable entry with a string id, a title and an isselect flag.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

/**
 * 选择项
 */
public class SelectItem implements Serializable {
    public String id;
    public String title;
    public boolean isselect;
}
