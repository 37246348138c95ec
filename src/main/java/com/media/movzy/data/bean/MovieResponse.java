/*
 * Outer holder for SearchMovieDetailBean2, a flat set of public strings plus an int data_type that
 * describes one item.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class MovieResponse implements Serializable {
    public static class SearchMovieDetailBean2 implements Serializable {
        public String cover;
        public int data_type;
        public String id;
        public String m_type_2;
        public String new_flag;
        public String pub_date;
        public String rate;
        public String ss_eps;
        public String title;
    }
}
