package com.media.movzy.mvc.model;

import java.util.List;

/**
 * {"data":{"dl_list":[{"youtube_id":"HAWaynhuNjU","title":"Aloha Ahciete","definition":"720p","video_type":"completed"},{"youtube_id":"YLolzinA5W4","title":"盖世英雄花绒版（更新）- 第五章","definition":"","video_type":"completed"},{"youtube_id":"7kAZ7Y9EN3Q","title":"Infernal Augmentations Montage - Deus Ex: Mankind Divided","definition":"1080p","video_type":"completed"},{"youtube_id":"7OdA4Oi7RUg","title":"如果理想不再期來 ... 電影《找到第三個人》終極預告","definition":"720p","video_type":"completed"},{"youtube_id":"aC8WN9jP9dM","title":"Looking for Alaska (Original TV Soundtrack) [Visualizer]","definition":"480p","video_type":"completed"},{"youtube_id":"aZbytJr3J1Q","title":"Linkin Park - One More Light","definition":"720p","video_type":"completed"},{"youtube_id":"fpET2egD8_w","title":"Wake Up, Nepal (New Song) New Nepalese Motivational Song 2017","definition":"720p","video_type":"completed"},{"youtube_id":"light-fx-0__0AqENzMrZY0","title":"(GFXTUTS) FIRE KIT! - GTA IV Style Particle Effects!","definition":"","video_type":"completed"}]},"msg":"success","status":0}
 */
public class DownloadListResponse {

    public int status;
    public String msg;
    public DataBean data;

    public class DataBean {
        /**
         * Sample entries carry only youtube_id, title, definition and video_type. definition can
         * be empty, and video_type is completed in every entry.
         */
        public List<LocalVideoBean> dl_list;
    }
}
