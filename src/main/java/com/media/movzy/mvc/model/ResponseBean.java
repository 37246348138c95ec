package com.media.movzy.mvc.model;

/**
 * 作为子类用
 * {"status":40100,"msg":"Haven't Created Any Comments","data":null}
 */
public class ResponseBean extends BaseBean {
    /**
     * data is untyped and can be null, as in the sample above.
     */
    public int status;
    public String msg;
    public Object data;

    public int pagecnt;
    public String region;//参数w

}
