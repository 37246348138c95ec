/*
 * Holds one text string, read through getText and null when unset.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class KeywordBean implements Serializable {
    private String text;
    public String getText() { return text; }
}
