/*
 * Holds a status code, a message and a payload whose only field is the v_link string.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class VideoLinkResponse implements Serializable {

    public int status;
    public String msg;
    public StringBean1 data;


    public class StringBean1 {
        public String v_link;
    }
}
