/*
 * Declares an empty holder whose only member is an empty nested ItemsBean.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class LyricLine implements Serializable {
    public static class ItemsBean implements Serializable {
    }
}
