/*
 * Record of one request; every field starts as an empty string rather than null.
 */
package com.media.movzy.mvc.model;

public class RequestLogBean {
    public String url = "";
    public String requestParam = "";
    public String result = "";
    public String errorMsg = "";
    public String startTime = "";
    public String endTime = "";
}
