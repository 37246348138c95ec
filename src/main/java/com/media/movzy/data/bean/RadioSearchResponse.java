/*
 * Holds a status code, a message and a payload wrapping a RadioStation list; the payload reports
 * item type 0 as a multi-item entry.
 */
package com.media.movzy.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class RadioSearchResponse implements Serializable{

    public int status;
    public String msg;
    public RadioSearchBean1 data;



    public class RadioSearchBean1 implements MultiItemEntity, Serializable {
        public List<RadioStation> radiolist;

        @Override
        public int getItemType() {
            return 0;
        }

    }
}
