/*
 * Wraps a single int status, read through getStatus and 0 when unset.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class FavoriteResponse implements Serializable {
    private int status;
    public int getStatus() { return status; }
}
