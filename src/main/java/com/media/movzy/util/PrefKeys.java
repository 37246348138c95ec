/*
 * Collects string keys shared across the app, mostly names for stored flags and settings, along
 * with some plain values such as ad placement IDs, source lists, a web link and time spans.
 * Interface fields are implicitly public static final, and javac copies these string literals into
 * every class that uses them, so a changed value takes effect only after those classes are
 * recompiled. THREE_DAYS_MILLIS is computed in int arithmetic as 3*24*60*60*1000 = 259,200,000,
 * which stays below the int limit of 2,147,483,647 before it is widened to long.
 */
package com.media.movzy.util;

import android.os.Environment;

public interface PrefKeys {
	/**
	 * Lookups match on the literal string, not on the constant name, and several literals differ
	 * from their names; changing a literal means entries already written under the old one are no
	 * longer found.
	 */
	String USER_INFO = "USERINFO";
	String SYNC_DATA = "SYNC_DATA";
	String USER_NAME = "USER_NAME";
	String USER_ICON = "USER_ICON";
	String IS_LOGIN = "IS_LOGIN";
	// 显示通知栏播放指引
	String SHOW_NOISE_GUIDE = "SHOW_NOISE_GUIDE";
	// 显示主界面部分功能指引
	String SHOW_MAIN_GUIDE = "SHOW_MAIN_GUIDE";
	String LOGIN_SOURCE = "LOGIN_SOURCE";

	String SEARCH_TAG = "search";
	String DAYTIME = "daytime";
	String INIT_AD_STATUS = "INIT_AD_STATUS";
	String PRIORITY_SWITCH_STATUS = "PRIORITY_SWITCH_STATUS";
	String FIRST_OPEN_M_OR_TT = "FIRST_OPEN_M_OR_TT";
	String LOGIN_TPID = "LOGIN_TPID";
	String LOGIN_USERID = "LOGIN_USERID";

	String FIRST_IN_PLAYING = "FIRST_IN_PLAYING";
	String FIRST_FAVORITE_SONG = "first_favorite_song";
	/**
	 * A web link value, not a key.
	 */
	String FACEBOOK_URL = "https://www.facebook.com/ExamplePage";
	String ONLINE_TIME = "ONLINETIME";
	String ONCE_SHOW_FEEDBACK = "ONCE_SHOW_FEEDBACK";
	String LAST_NOTICE_TIME_NEW = "LAST_NOTICE_TIME_NEW";
	String NOTICE_UNREAD_SIZE = "NOTICE_UNREAD_SIZE";
	String RETRY_GET_PLAYLIST = "RETRY_GET_PLAYLIST";
	String SHARE_POINT = "SHARE_POINT";
	String FIRST_INSTALL_TIME = "FIRST_INSTALL_TIME";
	String ALREADY_IN = "ALREADYIN";
	/**
	 * Holds the same literal as PLAY_BACK_CHOOSE_SECOND, so both names read and write one shared
	 * entry.
	 */
	String PLAY_BACK_CHOOSE_FIRST = "PLAY_BACK_CHOOSE";
	String SUPER_VIP_TEST = "SUPER_VIP_TEST";
	/**
	 * The stored literal is the shortened SAVE_DOWN_DEFAULT_DEFIN, which is what any lookup must
	 * match.
	 */
	String SAVE_DOWN_DEFAULT_DEFINITION = "SAVE_DOWN_DEFAULT_DEFIN";
	String COMPLETE_DOWN_POINT = "COMPLATE_DOWN_POINT";
	String INTEREST_CHOOSE = "INTEREST_CHOOSE";
	String USER_SELF_SHOW_LOCK = "USER_SELF_SHOW_LOCK";
	String NOTIFY_QUICK_SEARCH = "NOTIFI_QUICK_SEARCH";
	String MODE_CONTROLLER_LOCK = "MODE_CONTROLLER_LOCK";
    String FIRST_START = "FIRST_START";
    String KEY_YOU_TU_BE_INDEX = "KEY_YOU_TU_BE_INDEX";
    String ME_BTM_RED_POINT = "ME_BTM_RED_POINT";
    String FAV_RED_POINT = "FAV_RED_POINT";
    String LOCK_SHOW_PERC_SP = "LOCK_SHOW_PERC_SP";
    String MSG_BOX_REW_TIME = "MSG_BOX_REW_TIME";
    String DOWN_MUSIC_REW_TIME = "DOWN_MUSIC_REW_TIME";
	String GIVE_PRESENT = "GIVE_PRESENT";// 用户奖励领取
	String CURRENT_COINS = "CURRENT_COINS";
	String TODAY_COINS = "TODAY_COINS";
	String RATE_5_STAR = "RATE_5_STAR";
	String TODAY_TIME = "TODAY_TIME";
	String VIP_START_TIME = "VIP_START_TIME";
	/**
	 * VIP_GRANTED and HUMOR_GRANTED store the GETED spellings; code that reads these entries by
	 * literal must use those spellings.
	 */
	String VIP_GRANTED = "VIP_GETED";
	String HUMOR_START_TIME = "HUMOR_START_TIME";
	String HUMOR_GRANTED = "HUMOR_GETED";

	String REFRESH_COINS = "REFRES_COINS";

	String GO_MAIN_INDEX = "GO_MAIN_INDEX";
	String GO_MAIN_PLAY = "GO_MAIN_PLAY";
	String OPEN_TIMES = "OPEN_TIMES";


	//是否第一次进入app
	String IS_FIRST_IN_APP = "is_first_in_app";
	//是否第一次点击搜索下载按钮
	String IS_FIRST_CLICK_SEARCH_DOWNLOAD = "IS_FIRST_CLICK_SEARCH_DOWNLOAD";
	//是否第一次点击搜索播放按钮
	String IS_FIRST_CLICK_SEARCH_PLAYING = "IS_FIRST_CLICK_SEARCH_PLAYING";
	//是否第一次点击我喜欢的或者播放列表里面的 网页播放按钮
	String IS_FIRST_SHOW_YOUTUBE_WEBVIEW = "IS_FIRST_SHOW_YOUTUBE_WEBVIEW";
	//是否第一次点击没有可播放的音乐界面的 下载按钮
	String IS_FIRST_NO_PLAY_DOWNLOAD = "is_first_no_play_download";
    //是否第一次点击下载按钮
    String IS_FIRST_DOWNLOAD = "is_first_download";
    //显示哪个版本隐私协议
    String PRIVACY_POLICY_TYPE = "PrivacyPolicy_Type";
    //是否使用了后台下载功能
    String IS_DOWNLOADING_BACK = "is_downloading_back";
    // 三天时间间隔（毫秒）
    long THREE_DAYS_MILLIS = 3 * 24 * 60 * 60 * 1000;
    /**
     * A plain int limit kept beside the keys, used as a number, not as a key.
     */
    int LIMIT_10 = 10;
    String ALREADY_SHOW = "ALREADY_SHOW";
    // 广告条
    String BANNER_AD = "BANNER_AD";
    /**
     * Ad placement identifiers kept as literal values, not keys.
     */
    String AD_UNIT_ID_AN = "YOUR_PLACEMENT_ID_1";
    String AD_UNIT_ID_AO = "YOUR_PLACEMENT_ID_2";
    String AD_UNIT_ID_AP = "YOUR_PLACEMENT_ID_3";
    String FAV_SONG_SIZE_SINGLE = "FAV_SONG_SIZE_SINGLE";
    /**
     * Copies the platform's standard Movies folder name from Environment.DIRECTORY_MOVIES.
     */
    String MOVIES_DIRECTORY = Environment.DIRECTORY_MOVIES;
    String CHANNEL_NAME = "CHANNEL_NAME";

	/**
	 * 播放器
	 */
	//是否正在后台播放
	String PLAY_BACKGROUND = "PLAY_BACKGROUND";
	//保存播放位置
	String LOCAL_PLAY_POSITION = "LOCAL_PLAY_POSITION";
	//本地最近播放(仅用于播放器)
	String RECENT_PLAYER = "RECENT_PLAYER";
    //Podcast最近播放(仅用于播放器)
    String PODCAST_RECENT_PLAYER = "PODCAST_RECENT_PLAYER";
	//播放器退出后台播放
	String STOP_OFF_SCREEN = "STOP_OFF_SCREEN";
    //Podcast播放器退出后台播放
    String PODCAST_STOP_OFF_SCREEN = "PODCAST_STOP_OFF_SCREEN";
	/**
	 * Changing either of the two PLAY_BACK_CHOOSE literals would split what is now one shared
	 * entry into two.
	 */
	String PLAY_BACK_CHOOSE_SECOND = "PLAY_BACK_CHOOSE";

	// 兴趣标签第一次提示是否被用户点击
	String SHOWED_INTEREST = "SHOWED_INTEREST";
	String NOTIFY_TO_MSG_BOX = "NOTIFY_TO_MSG_BOX";
	String NOTIFY_TO_DOWNLOADING = "NOTIFY_TO_DOWNLOADDING";
    String PLAYLIST = "PLAYLIST";

	/**
	 * A very generic literal; any other code that uses the string TYPE as a key shares this entry.
	 */
	String TYPE = "TYPE";

	//保存 jpush regiid
	String JPUSH_REGID = "JPUSH_REGID";
    //保存 firebase cloud messaging regiid
    String FCM_REGID = "FCM_REGID";
    //保存 jpush regiid 获取的次数
	String JPUSH_REGID_GET_COUNT = "JPUSH_REGID_GET_COUNT";

	String PLAYLIST_LOCAL_REFRESH = "PLAYLIST_LOCAL_REFRESH";
	String SCAN_FIRST_TIME2 = "SCAN_FIRST_TIME2";
	//选择新版本播放器还是旧版本播放器
	String LOCAL_PLAYER_TYPE = "LOCAL_PLAYER_TYPE";
	String DOWN_CLICK_BEFORE = "DOWN_CLICK_BEFORE";
	String DOWN_SEARCH_RED = "DOWN_SEARCH_RED";
	/**
	 * Equal to DOWN_SEARCH_RED, so the two constants are interchangeable.
	 */
	String DOWN_SEARCH_RED_ALT = "DOWN_SEARCH_RED";
	String DOWN_ESTABLISH_RED = "DOWN_Establish_RED";
	String DOWN_PLAYLIST_NEW_RED = "DOWN_PlayListNew_RED";
	String DOWN_CLICK_YOUTUBE_SOURCE = "DOWN_CLICK_YOUTUBE_SOURCE";
	String DOWN_CLICK_BEFORE_TYPE = "DOWN_CLICK_BEFORE_TYPE";
	// 获取扫描本地的所有音乐文件数量
	String SCAN_SIZE = "SCAN_SIZE";
	//睡眠定时
	String TIME_SLEEP = "TIME_SLEEP";
	String TIME_SLEEP_END = "TIME_SLEEP_END";
	// 展开后显示更多列表
	String SHOW_MORE_DOT = "SHOW_MORE_DOT";
	// 弹出分享窗
	String SHOW_SHARE_DOT = "SHOW_SHARE_DOT";
	// PROHUB视频测试第一次进入
	String SHOW_PROHUB_VIDEO = "SHOW_PROHUB_VIDEO";
	String TASK_POINT = "TASK_POINT";
	String DOWN_POINT = "DOWN_POINT";
	String CONNECT_POINT = "CONNECT_POINT";
	String REMEMBER_HUMOR_EXPEND = "REMBER_HUMOR_EXPEND";
	String ENOUGH_150_SHOW = "ENOUGH_150_SHOW";
	String HUMOR_COOKIE = "HUMOR_COOKLIE";
	// 记录用户使用了邀请码  主动
	String INVITE_CODE = "INVITE_CODE";
	// 记录邀请码激活
	String INVITE_CODE_ACTIVE = "INVITE_CODE_ACTIVE";
	// 记录主动 赚钱下载成功
	String INVITED_ACTIVE_UNLOCK_DOWN = "INVITED_ACTIVE_UNLOCK_DOWN";
	String SHORT_CUT_EXIT = "SHORT_CUT_EXIT";
	String ALREADY_INVITED = "ALREADY_INVITED";
	/**
	 * 选择新版本还是旧版本歌词页面
	 */
	// true 新版模式
	String BUSINESS_MODE = "BUSINESS_MODE";
    // true 新版模式
    String PODCAST_BUSINESS_MODE = "PODCAST_BUSINESS_MODE";
	String DOWNLOAD_MODE = "DOWNLOAD_MODE";

	String TV_DOWN_SAVE_RED_DOT = "TV_DOWN_SAVE_RED_DOT";
	String DOWNLOAD_RESOLUTION = "DOWNLOAD_Resolution";
	/**
	 * 新老版本播放器
	 */
	//oldplayer-0 or newplayer-1
	String OLD_OR_NEW_PLAYER = "OLD_OR_NEW_PLAYER";
	//oldplayer-0(默认) or newplayer-1
	String IS_NEW_PLAYER_ON = "IS_NEW_PLAYER_ON";
	String IS_NEW_INTERACTIVE = "IS_NEW_INTERACTIVE";
	String IS_LOCAL_PLAYER_ON = "IS_LOCAL_PLAYER_ON";
	String FIRST_DOWN_CONSTANT = "FIRST_DOWN_CONSTANT";
	/**
	 * 退出单曲播放
	 */
	String EXIT_SINGLE_PLAY = "EXIT_SINGLE_PLAY";

	/**
	 * The literal reads PODCAT, not PODCAST; lookups must use this exact spelling.
	 */
	String PODCAST_EXIT_SINGLE_PLAY = "PODCAT_EXIT_SINGLE_PLAY";

	/**
	 * These navigation values are lower case, unlike most keys here, and must be matched exactly.
	 */
	String NAVIGATE_NOW_PLAYING = "navigate_nowplaying";
	String NAVIGATE_NOW_RADIO_PLAYING = "navigate_now_radio_playing";
	String NAVIGATE_PODCAST_NOWPLAYING = "navigate_podcast_nowplaying";
	String NAVIGATE_RADIO_NOWPLAYING = "navigate_radio_nowplaying";
	String NAVIGATE_LOCALPLAYING = "navigate_localplaying";
	String NOTIFY_TO_PLAYER = "NOTIFY_TO_PLAYER";
	String SEARCH_HISTORY = "SEARCH_HISTORY";
	// uid
	String PERSONAL_UID = "PERSONAL_UID";
	//FavPlid
	String PERSONAL_FAV_PLID = "PERSONAL_FavPlid";
	String PERSONAL_DATA = "PERSONAL_DATA";
	String ALL_PERSONAL_DATA = "All_PERSONAL_DATA";
	String USER_CREATE_PLAYLIST_ID_SONG_INFO_IS_CACHE= "User_CreatePlaylistId_SongInfo_IsCache";
	String ONLINE_FAV_PLAYLIST_ID_SONG_INFO_IS_CACHE= "OnlineFavPlaylistIdSongInfo_IsCache";
	/**
	 * home page 上一次访问时间
	 */
	String HOME_SH = "HOME_SH";
	String HOME_SH_LAST_TIME ="HOME_SH_LAST_TIME";
	String HOME_SH_LAST_NET_ACCESS = "HOME_SH_LAST_NET_ACCESS";
	String HOME_SH_LAST_NET_TYPE = "HOME_SH_LAST_NET_TYPE";

	String RECREATE_ACTIVITY = "RECREATE_ACTIVITY";
	//邀请返现活动
	String INVITE_FRIEND_FULL_NEW = "INVITE_FRIEND_FULL_NEW";
	//在主页展示历史下载和专辑引导分享推广弹框
	String IS_SHOW_GUIDE_INVITE_DIALOG = "IS_SHOW_GUIDE_INVITE_DIALOG";
	String IS_SHOW_SHARE_MOVIE_DIALOG="IS_SHOW_SHARE_MOVIE_DIALOG";
	/**
	 * D/Movie fe/movie/video add   (firebase event)
	 * 根据KEY: D,add,fe
	 * 分别代表：
	 * 播放页进入，对应点击Movie下载按钮打点，对应返回弹窗的广告加载成功打点，对应追剧打点*/
	String D_MU_SUCCESS_TOPIC = "D_MU_SUCCESS_TOPIC";
	String D_MV_SUCCESS_TOPIC = "D_MV_SUCCESS_TOPIC";
	String ADD_MU_SUCCESS_TOPIC = "ADD_MU_SUCCESS_TOPIC";
	String ADD_MV_SUCCESS_TOPIC = "ADD_MV_SUCCESS_TOPIC";
	String FE_MV_SUCCESS_TOPIC = "FE_MV_SUCCESS_TOPIC";
	String MU_HOME_CLICK_TOPIC = "MU_HOME_CLICK_TOPIC";
	String MU_SEARCH_TOPIC = "MU_SEARCH_TOPIC";
	/**
	 * Equal to MU_SEARCH_TOPIC; either constant addresses the same entry.
	 */
	String MU_SEARCH_TOPIC_ALT = "MU_SEARCH_TOPIC";
	/**
	 * 睡眠定时
	 */
	String TIMER_FLAG = "timer_flag";
	String HAS_STOP = "has_stop";
	/***
	 * Movie Exclusion
	 */
	String CLOSE_18_MOVIE = "CLOSE_18_MOVIE";
	/**
	 * 只第一次后台才开启概自用户知情弹窗
	 */
	String NOTIFICATIONS_TIPS = "NOTIFICATIONSTIPS";
	String SERVER_INSTALL_TIME = "SERVER_INSTALL_TIME";
	/**
	 * 本地和sqlite 互相给予
	 */
	String LOCAL_OR_SQLITE = "LOCAL_OR_SQLITE";
	/**
	 * 下载授权
	 */
	String DOWN_IS_PERMISSION = "DOWN_IS_PERMISSION";

	String SYNC_SONGLIST_STATUS = "SYNC_SONGLIST_STATUS";

	String ADTIME_TIME_NEW3 = "ADTIME_TIME_NEW3";

	String ADTIME_TIME_NEW4 = "ADTIME_TIME_NEW4";

	/**
	 * popuWindow 主页面
	 */
	String MOVIE_TYPE = "MOVIE_TYPE";

	String WEBVIEW_TYPE = "WEBVIEW_TYPE";

	String MTT_TYPE = "MTT_TYPE";

	String MOVIE_FIRST_IN = "MOVIE_FIRST_IN";

	/**
	 * 激励视频奖励结束时间
	 */
	String ADTIME_REWARDED_VIDEOS_END_TIME = "ADTIME_REWARDED_VIDEOS_END_TIME";

	String ADTIME_REWARDED_FIRST_SHOW = "ADTIME_REWARDED_FIRST_SHOW";

	String MUSIC_PLAYING_INDEX = "MUSIC_PLAYING_INDEX";
	//播放模式
	String MUSIC_TYPE = "MUSIC_TYPE";
    String MUSIC_TYPE2 = "MUSIC_TYPE2";
    //返回播放模式
    String MUSIC_TYPE_GO_BACK = "MUSIC_TYPE_GO_BACK";
    String MUSIC_TYPE_GO_BACK2 = "MUSIC_TYPE_GO_BACK2";
	String MUSIC_HISTORY_SONG_LIST = "MUSIC_HISTORY_SONG_LIST";
	/**
	 * The stored value is ONTIFICATION_OPEN, which differs from the constant name.
	 */
	String NOTIFICATION_OPEN = "ONTIFICATION_OPEN";
	String RADIO_COUNTRY_INFO = "RADIO_COUNTRY_INFO";

	String MUSIC_FAVOURATE_IS_TRUE = "MUSIC_FAVOURATE_IS_TRUE";

	String MUSIC_DOWNLOAD_AUDIO = "MUSIC_DOWNLOAD_AUDIO";
	String MUSIC_DOWNLOAD_VIDEO = "MUSIC_DOWNLOAD_VIDEO";
	String SHOW_MY_MUSIC_NEW_FRAGMENT = "SHOW_MY_MUSIC_NEW_FRAGMENT";

	/**
	 * Like LIMIT_10, an int value, not a key.
	 */
	int LIMIT_8 = 8;

	String IDFA = "IDFA";
	String FAVORITE_ALBUM = "FAVORITE_ALBUM";
	String SHOW_MUSIC_GUIDE = "SHOW_MUSIC_GUIDE";
	String SHOW_STARTS_GUIDE = "SHOW_STARTS_GUIDE";
	String NEWUSER = "NEWUSER";
    String PODCAST_FAVORITE_ALBUM = "PODCAST_FAVORITE_ALBUM";

	String TOKEN_PRIMARY = "YOUR_APP_TOKEN";
	String TOKEN_SECONDARY = "YOUR_APP_KEY";

	/**
	 * Comma-separated source lists; splitting TV_SOURCE_LIST on commas gives tv_123 and tv_mflx.
	 */
	String TV_SOURCE_LIST = "tv_123,tv_mflx";
	String MOVIE_SOURCE_LIST ="m_123,m_mflx";
	/**
	 * Splitting on commas gives four entries in order: m_123, m_mflx, m_123 and tv_mflx.
	 */
	String MOVIE_TV_SOURCE_LIST ="m_123,m_mflx,m_123,tv_mflx";
	// 音乐首页来源
	String MAIN_COME_FROM = "MAIN_COME_FROM";
	// 音乐歌单来源
	String MAIN_COME_FROM2 = "MAIN_COME_FROM2";
	// 播放列表id
	String MAIN_COME_PLAYLIST_ID = "MAIN_COME_PLAYLIST_ID";
	String MAIN_COME_PAGE_TYPE = "MAIN_COME_PAGE_TYPE";
	// 搜索关键字
	String SEARCH_KEYWORD = "SEARCH_KEYWORD";

	String MAIN_SHOW_CHARTS = "MAIN_SHOW_CHARTS";

	String MAIN_INTEREST_COUNTRY = "MAIN_INTEREST_COUNTRY";

	String AD_UNIT_ID_S = "YOUR_PLACEMENT_ID_4";
	String AD_UNIT_ID_T = "YOUR_PLACEMENT_ID_5";

	String AD_UNIT_ID_U = "YOUR_PLACEMENT_ID_6";
	String AD_UNIT_ID_V = "YOUR_PLACEMENT_ID_7";
    String AD_UNIT_ID_W = "YOUR_PLACEMENT_ID_8";

	String AD_SPLASH_START_TIME = "AD_SPLASH_START_TIME";

    String AD_UNIT_ID_Y ="YOUR_PLACEMENT_ID_9";
    /**
     * Two minutes as 2*60*1000 = 120,000 milliseconds; the int product is widened to long.
     */
    long TWO_MINUTES_MILLIS = 2*60*1000;
}
