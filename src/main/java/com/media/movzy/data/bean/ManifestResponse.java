/*
 * Wraps a DataBean that carries a single manifest string.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class ManifestResponse implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String manifest;
    }
}
