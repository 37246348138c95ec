/*
 * Holds one word as a public string in a nested data type.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class TagResponse implements Serializable {
    public static class DataBean implements Serializable {
        public String word;
    }
}
