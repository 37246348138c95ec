/*
 * Wraps a reply's data object whose type has no fields, so getData can only show whether data was
 * present.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class VideoData implements Serializable {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean implements Serializable {
    }
}
