/*
 * Holds a status code, a message and a paged payload with a page number, a long total and a list
 * of MovieHomeBean2 entries, each giving id, title, an integer type, cover, new_flag, rate and
 * ss_eps.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieHomeResponse implements Serializable{

    public int status;
    public String msg;
    public MovieHomeBean1 data;




    public class MovieHomeBean1 implements Serializable{

        public int page;
        public long total;

        public List<MovieHomeBean2> minfo;
    }

    public class MovieHomeBean2 implements Serializable{

        public String id;
        public String title;
        public int type;
        public String cover;
        public String new_flag;
        public String rate;
        public String ss_eps;
    }
}
