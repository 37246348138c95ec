/*
 * A tag with one text string, read through its getter.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class TagBean implements Serializable {
    private String text;
    public String getText() { return text; }
}
