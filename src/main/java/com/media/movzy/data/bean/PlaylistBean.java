/*
 * A plain playlist record with public cover, id and name strings.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class PlaylistBean implements Serializable {
    public String cover;
    public String id;
    public String name;
}
