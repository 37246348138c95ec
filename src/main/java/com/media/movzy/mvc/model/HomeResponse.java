/*
 * Top-level home response: status and msg, a page count, guide image, country and region strings,
 * and the list of SectionBean sections.
 */
package com.media.movzy.mvc.model;

import java.util.List;

/**
 * {"status":0,"msg":"success","pagecnt":1000,"region":"us","data":[{"
 * // api_value":"sumup","secname":"栏目",
 * "m":"self","data_type":0,"data"}:[]}]}
 * p分页 /s栏目 /w国家/m带有展开/收起按钮的模块
 */
public class HomeResponse extends BaseBean {
    public int status;
    public String msg;
    public int pagecnt;
    public String guideimg;
    public String ip_2_country;
    public String region;
    public List<SectionBean> data;
}
