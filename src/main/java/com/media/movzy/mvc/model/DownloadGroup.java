package com.media.movzy.mvc.model;

import java.util.List;

/** One group row of the downloads page; viewType is one of the TYPE_ constants. */
public class DownloadGroup {
    public static final int TYPE_DOWNFILE = 0;
    public static final int TYPE_RECOM = 1;
    public static final int TYPE_NODATA = 2;

    public int viewType;
    public String name;
    public List<HomeItemBean> downPageItemList;
}
