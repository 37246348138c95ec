/*
 * Holds a status code, a message and a payload listing trending entries, each an integer order
 * with a key_word string.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieSearchHotResponse implements Serializable{

    public int status;
    public String msg;
    public MovieSearchHotBean1 data;

    public class MovieSearchHotBean1 {
        public List<MovieSearchHotBean2> trending;
    }

    public class MovieSearchHotBean2 {

        public int order;
        public String key_word;
    }
}
