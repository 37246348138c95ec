/*
 * Wraps a reply whose data is a list of RadioStation entries, null when absent.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class RadioFavoriteResponse implements Serializable {
    public List<RadioStation> data;
}
