/*
 * Wraps one PlaylistInfoBean read from the data key.
 */
package com.media.movzy.mvc.model;

public class TracksResponse {
    public PlaylistInfoBean data;
}
