package com.media.movzy.mvc.api;

/**
 * ApiCallback3 for the page-substitution requests. A request that could not reach the server
 * (code -2) goes to onExpFailed with the exception text; a server-side failure goes to onFailed.
 */
public abstract class SubstitutionCallback implements ApiCallback3 {
    public abstract void onExpFailed(int code, String failResult, String exception);
}
