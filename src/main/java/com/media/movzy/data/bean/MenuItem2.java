/*
 * Holds an int resource id, a text and a type string; the type accessors use the lowercase names
 * gettype and settype.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class MenuItem2 implements Serializable {
    public int resId;
    public String text;
    public String type;
    public int getResId() { return resId; }
    public String getText() { return text; }
    public String gettype() { return type; }
    public void setResId(int resId) { this.resId = resId; }
    public void setText(String text) { this.text = text; }
    public void settype(String type) { this.type = type; }
}
