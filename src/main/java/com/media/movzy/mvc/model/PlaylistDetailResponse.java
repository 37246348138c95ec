package com.media.movzy.mvc.model;

import java.util.List;

/**
 * {"data":{"fav_flag":0,"playlist_name":"Live at Madison Square Garden","songs_info":[{"youtube_id":"ZU3JFaosq2s","album_name":"Live at the Madison Square Garden","id":305,"artist_name":"Iron Maiden","length":836,"order":10,"song_name":"truth of a madman"},{"youtube_id":"JBwYJQWyD6c","album_name":"Live after death","id":304,"artist_name":"Iron Maiden","length":1126,"order":10,"song_name":"Phantom of the Opera"},{"youtube_id":"6GRr4Nd7Juw","album_name":"BBC Radio Sessions Archive","id":325,"artist_name":"Iron Maiden ","length":384,"order":16,"song_name":"Gangland TGIF"},{"youtube_id":"IXwb0j7ABhY","album_name":"Speak of the Devil","id":713,"artist_name":"Iron Maiden ","length":421,"order":11,"song_name":"2 Minutes to Midnight"},{"youtube_id":"tnYbdCs2KgI","album_name":"The Best Of The Beast","id":684,"artist_name":"Iron Maiden ","length":513,"order":11,"song_name":"Fear of the Dark"},{"youtube_id":"Hzj4_mzagkg","album_name":"Dance of Deth","id":591,"artist_name":"Iron maiden","length":492,"order":8,"song_name":"Dance of Death"},{"youtube_id":"itlzKs9Cdvw","album_name":"Dance Of Death","id":594,"artist_name":"Iron Maiden ","length":360,"order":16,"song_name":"Journeyman"},{"youtube_id":"lUdbcXSNUAw","album_name":"Fear of the dark","id":387,"artist_name":"iron maiden","length":435,"order":9,"song_name":"Be Quick Or Be Dead"},{"youtube_id":"s_hBZLK6FY0","album_name":"Fear Of The Dark","id":323,"artist_name":"Iron Maiden","length":328,"order":2,"song_name":"The Evil That Men Do"},{"youtube_id":"7DMid2zgFDg","album_name":"Fear Of The Dark (Special 2015 Edition)","id":739,"artist_name":"Iron Maiden","length":484,"order":12,"song_name":"Fear Of The Dark"}],"new_song":[],"playlist_desc":"","playlist_tag":""},"msg":"success","status":200}
 */
public class PlaylistDetailResponse {
    public DataBean data;
    public String msg;
    public int status;

    /**
     * Same fields as PlaylistMetaResponse.DataBean, plus songs_info. Sample songs repeat order
     * values, so order cannot serve as a key.
     */
    public class DataBean {
        public int fav_flag;
        public String playlist_cover;
        public String playlist_name;
        public String playlist_creator;
        public String playlist_desc;
        /**
         * Sample entries have youtube_id, album_name, id, artist_name, length, order and
         * song_name. uid, id_auto_increment and expandStr are absent, so they keep their defaults
         * of null or 0.
         */
        public List<SongBean> songs_info;
        public List<Object> new_song;
        public String playlist_tag;
    }
}
