/*
 * Holds a reply whose data wraps a list of RadioStation entries under radiolist.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class RadioMoreResponse implements Serializable {
    public int status;
    public String msg;
    public RadioMoreBean1 data;

    public class RadioMoreBean1 implements Serializable{
        public List<RadioStation> radiolist;
    }
}
