package com.media.movzy.mvc.model;

public class VideoInfoBean {
    public String title = "";
    public String ytbid = "";
    public String video_type = "";
    //完成 输出的路径downloaded  完成  complete 完成 需要归并 merge  进行中 added 未开始  downloading 进行中  error 错误
    public String artist = "";
    public String path = "";
    /**
     * definition defaults to HD; every other field starts empty.
     */
    public String definition = "HD";//清晰度
    public String size = "";
    public String date = "";
}
