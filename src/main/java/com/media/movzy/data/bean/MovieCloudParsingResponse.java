/*
 * Holds a reply whose data lists alternative stream addresses: three resolutions, a second set
 * with the _2 suffix, and three further link fields.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class MovieCloudParsingResponse implements Serializable {

    public int status;
    public String msg;
    public MovieCloudParsingBean1 data;

    public class MovieCloudParsingBean1 implements Serializable {
        public String v_360p;
        public String v_720p;
        public String v_1080p;
        public String v_360p_2;
        public String v_720p_2;
        public String v_1080p_2;
        public String HLS;
        public String Uptobox;
        public String Hydrax;
    }
}
