/*
 * Public id, video_type and ytbid; the long id reads 0 when unset.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class CloudVideoRef implements Serializable {
    public long id;
    public String video_type;
    public String ytbid;
}
