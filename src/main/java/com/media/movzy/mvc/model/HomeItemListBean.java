/*
 * A home section: a view type, a name and its HomeItemBean list.
 */
package com.media.movzy.mvc.model;

import java.util.List;

public class HomeItemListBean {
    public static int TYPE_NODATA = 101;
    public static int TYPE_DOWNFILE = 102;
    public static int TYPE_RECOM = 103;

    /**
     * Starts at -1, which matches none of the three TYPE values.
     */
    public int viewType = -1;
    public String name;
    public List<HomeItemBean> downPageItemList;

}
