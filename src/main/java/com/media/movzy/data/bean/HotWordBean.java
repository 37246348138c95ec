/*
 * Holds a list of TagResponse.DataBean entries in a public data field.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

/** Hot search words. */
public class HotWordBean implements Serializable {
    public List<TagResponse.DataBean> data;
}
