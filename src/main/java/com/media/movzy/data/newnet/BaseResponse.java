package com.media.movzy.data.newnet;

/**
 * Envelope of the v2 endpoints: {"status":200,"msg":"...","data":{...}}. Any status but 200 is an
 * error.
 */
public class BaseResponse<T> {
    public int status;
    public String msg;
    public T data;

    public boolean isError() {
        return status != 200;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
