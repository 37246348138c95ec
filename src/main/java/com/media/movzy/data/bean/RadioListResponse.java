/*
 * Holds a status code, a message and a list of RadioStation entries.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class RadioListResponse implements Serializable{

    public int status;
    public String msg;
    public List<RadioStation> data;
}
