/*
 * Holds a series detail type whose only content is a public title string.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class SeriesDetail implements Serializable {
    public static class MovieTVSeriesMyflixerDetailBean4 implements Serializable {
        public String title;
    }
}
