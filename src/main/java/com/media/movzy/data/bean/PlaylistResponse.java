package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class PlaylistResponse implements Serializable {

    public int status;
    public String msg;
    public PlaylistDataBean1 data;

    /**
     * Inner, not static: create it with response.new PlaylistDataBean1(), and serializing it also
     * writes the enclosing response.
     */
    public class PlaylistDataBean1 implements Serializable{

        public String pl_name;
        public List<PlaylistDataBean2> song_list;
    }

    public class PlaylistDataBean2 implements Serializable{

        public String yid;
        public String ytitle;
    }
}
