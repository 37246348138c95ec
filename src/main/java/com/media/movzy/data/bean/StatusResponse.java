/*
 * Holds just the status code and message of a reply, with getters for both.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class StatusResponse implements Serializable {
    public int status;
    public String msg;

    public int getStatus() { return status; }

    public String getMsg() { return msg; }
}
