/*
 * Outer holder for a nested bean with a cover string and a star_name string.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class MovieSeriesDetail implements Serializable {
    public static class MovieTVSeriesMyflixerDetailBean3 implements Serializable {
        public String cover;
        public String star_name;
    }
}
