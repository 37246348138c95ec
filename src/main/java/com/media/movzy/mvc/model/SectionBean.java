package com.media.movzy.mvc.model;

import java.util.List;

/**
 * {"module_name":"officialv2","display_type":"1,5","open_mode":"2","open_mode_value":"","module_key":"activerank","name":"热门排行","data":{"tag":"","rank":"0","tag_id":"","tag_id2":"203","playlist_key":"pl-55","module_key2":"official","open_mode":1,"open_mode_value":""},"order":"2"}
 * p分页 /s栏目 /w国家 /m带有展开/收起按钮的模块
 * 边距 顶部 间距
 */
public class SectionBean extends ViewItemBean {

    //module_name=officialv2&display_type=1,5&open_mode=2&open_mode_value=&module_key=activerank&name=热门排行&data_type=0&data=[]&order=2

    public String module_key;
    /**
     * Kept as a String because the sample sends a comma list such as 1,5. Through ViewItemBean
     * each section also carries viewType, starting at -1.
     */
    public String display_type;//1:展开+更多/查看更多 1_a小标题_b1固定高度 2分页轮播 3多图
    public String open_mode;    //1:展开 2带轮播分页
    public String open_mode_value;
    public List<ConfigItem> data;//value = []; 值 1 展开 收起 值 0查看更多
    public String data_type;//数组类型  0默认
    public int order;
    public String secname;//栏目标题val
    public String name;//标题 m
    public String seeall;//行为 val
    public String seeall_value;//展开 收起 val

    /**
     * Filled from playlist_key; the sample has that key only inside data, not at section level.
     */
    public String playlist_key;//带s标题-网络请求参数-
}
