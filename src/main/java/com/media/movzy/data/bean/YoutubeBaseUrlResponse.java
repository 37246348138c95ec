/*
 * Holds a String status, a message and a payload whose only field is ymainpage.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class YoutubeBaseUrlResponse implements Serializable{

    public String status;
    public String msg;
    public YoutuebBaseUrlBean1 data;

    public class YoutuebBaseUrlBean1 {
        public String ymainpage;
    }
}
