/*
 * Serializable list entry holding a name, an icon resource id and a music resource id, all set by
 * the constructor; getItemType returns 0 for every instance.
 */
package com.media.movzy.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MenuItem3 implements MultiItemEntity, Serializable {

    public int iconRes;
    public String name;
    public int musicResId;

    public MenuItem3(String name, int iconRes, int musicResId) {
        this.name = name;
        this.iconRes = iconRes;
        this.musicResId = musicResId;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
