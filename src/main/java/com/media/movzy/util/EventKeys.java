/*
 * Defines analytics event names as strings, each built by appending a fixed suffix that starts
 * with an underscore to basePrefix. basePrefix is read once through ViewUtils.getString from the
 * base_prefix string resource. Every value is computed when the class is initialized, on first
 * access to any field, in the order the fields appear. None of them is a compile-time constant, so
 * callers read them at run time and they are not inlined. Most keys come in pairs ending in _sh
 * and _cl. Several differently named constants build identical strings, such as HOME_TAB_CL_NEW
 * and HOME_TAG_CL_NEW, which both end in _home_cl_new.
 */
package com.media.movzy.util;

import com.media.movzy.R;

public class EventKeys {
	/**
	 * This field must stay above every key, because each later initializer concatenates it at the
	 * moment that initializer runs. It is not final, so assigning it later changes only
	 * basePrefix, and every key keeps the prefix it was built with. If the resource lookup throws
	 * here, class initialization fails and no key in the class can be read.
	 */
	public static  String basePrefix = ViewUtils.getString(R.string.base_prefix);
	/**
	 * With a prefix of abc, for example, this yields abc_home_sh. The underscore at the start of
	 * each suffix supplies the separator, so the prefix itself needs none.
	 */
	public static final String HOME_SH = basePrefix + "_home_sh";//全量进入点击情况
	public static final String HOME_REQUEST = basePrefix + "_home_request";// 全量进入请求发送与拿到数据
	public static final String HOME_CL = basePrefix + "_home_cl";//全量进入后点击
	/**
	 * A _length key names a measured duration rather than a show or a click, so it has no _sh or
	 * _cl partner.
	 */
	public static final String SERVER_LENGTH = basePrefix + "_server_length";//拿到服务端数据时长
	
	/**
	 * The playlist page keys form a plain _sh/_cl pair, distinct from the _list_ and
	 * _home_playlist_ keys further down.
	 */
	public static final String PLAYLIST_SH = basePrefix + "_playlist_sh";//歌曲列表页展示
	public static final String PLAYLIST_CL = basePrefix + "_playlist_cl";//歌曲列表页点击

	/**
	 * The value starts with _song_more_, which differs from the _song_play_ family even though
	 * both concern the playing page.
	 */
	public static final String SONG_MORE_SH = basePrefix + "_song_more_sh";// 歌曲 播放主页点击more 展示
	public static final String SONG_MORE_CL = basePrefix + "_song_more_cl";// 歌曲 播放主页点击more 点击

	public static final String ADDTO_SH = basePrefix + "_addto_sh";// 歌曲add to my playlist 展示
	public static final String ADDTO_CL = basePrefix + "_addto_cl";// 歌曲add to my playlist 点击

	/**
	 * The value uses createnew as one word, with no underscore between create and new.
	 */
	public static final String CREATENEW_SH = basePrefix + "_createnew_sh";// 歌曲 点击add to-click here to create a new playlist 展示
	public static final String CREATENEW_CL = basePrefix + "_createnew_cl";// 歌曲 点击add to-click here to create a new playlist 点击

	public static final String SETTING_SH = basePrefix + "_setting_sh";// 设置页面展示
	public static final String SETTING_CL = basePrefix + "_setting_cl";// 设置页面点击

	/**
	 * These two strings are identical to those of ACCOUNT_SIGNOUT_SH and ACCOUNT_SIGNOUT_CL
	 * further down. An event sent under either name therefore lands under the same key.
	 */
	public static final String SIGNOUT_SH = basePrefix + "_signout_sh";// 设置页面signout展示
	public static final String SIGNOUT_CL = basePrefix + "_signout_cl";// 设置页面signout点击

	/**
	 * _shareapp_ has no underscore inside it, so it is a different key from the _share_app_ pair
	 * built by SHARE_APP_SH and SHARE_APP_CL.
	 */
	public static final String SHAREAPP_SH = basePrefix + "_shareapp_sh";// 设置页面分享app展示
	public static final String SHAREAPP_CL = basePrefix + "_shareapp_cl";// 设置页面分享app点击

	public static final String ABOUT_SH = basePrefix + "_about_sh";// 设置页面about 展示
	public static final String ABOUT_CL = basePrefix + "_about_cl";// 设置页面about 点击

	/**
	 * SEARCH_SH, SEARCH_SH_NEW and SEARCHPAGE_SH are three distinct strings. The constant a caller
	 * picks decides which count an event goes into.
	 */
	public static final String SEARCH_SH = basePrefix + "_search_sh";// 搜索页展示
	public static final String SEARCH_CL = basePrefix + "_search_cl";// 搜索页搜索点击
	/**
	 * This is one member of the _search_result_cl_<filter> family. Songs, all, playlists,
	 * channels, artists, radio and movies are defined further down with the same stem.
	 */
	public static final String SEARCH_RESULT_CL_YOUTUBE = basePrefix + "_search_result_cl_youtube";//搜索后点击youtube筛选
	public static final String SEARCH_RESULT_SH = basePrefix + "_search_result_sh";//搜索结果页展示
	public static final String SEARCH_RESULT_CL = basePrefix + "_search_result_cl";//搜索结果页点击
	/**
	 * This key holds a duration, not a show or a click.
	 */
	public static final String SEARCH_TIME = basePrefix + "_search_time";//搜索返回时长
	
	/**
	 * These differ from SELFPAGE_SH_NEW and SELFPAGE_CL_NEW, which add _new to the string.
	 */
	public static final String SELFPAGE_SH = basePrefix + "_selfpage_sh";//自有列表
	public static final String SELFPAGE_CL = basePrefix + "_selfpage_cl";//自有列表
	public static final String SELFLIST_MORE_SH = basePrefix + "_selflist_more_sh";//自有列表more展示
	/**
	 * The more and rename keys share the _selflist_ stem, which is distinct from _selfpage_.
	 */
	public static final String SELFLIST_MORE_CL = basePrefix + "_selflist_more_cl";//自有列表more点击
	public static final String SELFLIST_RENAME_SH = basePrefix + "_selflist_rename_sh";//自有列表重命名展示
	public static final String SELFLIST_RENAME_CL = basePrefix + "_selflist_rename_cl";//自有列表重命名点击
	
	/**
	 * SONG_PLAY_LISTMANAGE_* and SONG_PLAY_FLOAT below extend this same _song_play_ stem, yet each
	 * is a separate string.
	 */
	public static final String SONG_PLAY_SH = basePrefix + "_song_play_sh";//播放界面展示
	public static final String SONG_PLAY_CL = basePrefix + "_song_play_cl";//播放界面点击
	/**
	 * The only difference between these two strings is _sum, so swapping the constants would merge
	 * the total and the per-song durations.
	 */
	public static final String SONG_PLAY_SUM_LENGTH = basePrefix + "_song_play_sum_length";//播放界面总时长
	public static final String SONG_PLAY_LENGTH = basePrefix + "_song_play_length";//播放界面单例歌曲播放时长
	
	/**
	 * _login_page_ is a different key from the _login_ pair defined in the Google group below.
	 */
	public static final String LOGIN_PAGE_SH = basePrefix + "_login_page_sh";//登录页展示
	public static final String LOGIN_PAGE_CL = basePrefix + "_login_page_cl";
	public static final String LOCK_SCREEN_SH = basePrefix + "_lock_screen_sh";//锁屏展示
	public static final String LOCK_SCREEN_CL = basePrefix + "_lock_screen_cl";
	public static final String NSS_SH = basePrefix + "_nss_sh";//首页通知栏上滑展示
	public static final String NSS_CL = basePrefix + "_nss_cl";

	/**
	 * GOOGLE_SH is a show key with no _cl partner.
	 */
	public static final String GOOGLE_SH = basePrefix + "_google_sh";//google 导入展示
	/**
	 * The login, signup and account_exist keys each form their own pair. SIGNUP_LOGIN_SH and
	 * SIGNUP_LOGIN_CL further down are separate keys again.
	 */
	public static final String LOGIN_SH = basePrefix + "_login_sh";//google 的登录注册
	public static final String LOGIN_CL = basePrefix + "_login_cl";
	public static final String SIGNUP_SH = basePrefix + "_signup_sh";//google 的登录注册
	public static final String SIGNUP_CL = basePrefix + "_signup_cl";
	public static final String ACCOUNT_EXIST_SH = basePrefix + "_account_exist_sh";//google 的登录注册
	public static final String ACCOUNT_EXIST_CL = basePrefix + "_account_exist_cl";
	/**
	 * CLOUDMUSIC_SH, the show half of this pair, is defined much further down.
	 */
	public static final String CLOUDMUSIC_CL = basePrefix + "_cloudmusic_cl";

	/**
	 * This is a single key with no show or click counterpart.
	 */
	public static final String CRASH_INFO = basePrefix + "_crash_info";//全局捕获

	public static final String SEARCH_PLAYLIST_CL = basePrefix + "_search_playlist_cl";

	/**
	 * The value spells tagplist as one word.
	 */
	public static final String TAGPLIST_SH = basePrefix + "_tagplist_sh";
	public static final String TAGPLIST_CL = basePrefix + "_tagplist_cl";

	/**
	 * The failed-sync popup keys add _failed_ in the middle, which makes them distinct from the
	 * plain sync popup pair. SYNC_RESULT further down is yet another key.
	 */
	public static final String SYNC_POP_SH = basePrefix + "_sync_pop_sh";
	public static final String SYNC_POP_CL = basePrefix + "_sync_pop_cl";
	public static final String SYNC_FAILED_POP_SH = basePrefix + "_sync_failed_pop_sh";
	public static final String SYNC_FAILED_POP_CL = basePrefix + "_sync_failed_pop_cl";

	/**
	 * The rating, enjoy, feedback_ask and feedback keys make four independent _sh/_cl pairs.
	 */
	public static final String RATING_SH = basePrefix + "_rating_sh";
	public static final String RATING_CL = basePrefix + "_rating_cl";
	public static final String ENJOY_SH = basePrefix + "_enjoy_sh";
	public static final String ENJOY_CL = basePrefix + "_enjoy_cl";
	public static final String FEEDBACK_ASK_SH = basePrefix + "_feedback_ask_sh";
	public static final String FEEDBACK_ASK_CL = basePrefix + "_feedback_ask_cl";
	public static final String FEEDBACK_SH = basePrefix + "_feedback_sh";
	public static final String FEEDBACK_CL = basePrefix + "_feedback_cl";

	/**
	 * The click key is declared before its show key. Field order matters only relative to
	 * basePrefix, because each key depends on nothing else.
	 */
	public static final String MSG_CL = basePrefix + "_msg_cl";//消息推送点击
	public static final String MSG_SH = basePrefix + "_msg_sh";
	public static final String SONG_PLAY_LISTMANAGE_SH = basePrefix + "_song_play_listmanage_sh";
	public static final String SONG_PLAY_LISTMANAGE_CL = basePrefix + "_song_play_listmanage_cl";
	/**
	 * _song_play_float has neither a _sh nor a _cl suffix.
	 */
	public static final String SONG_PLAY_FLOAT = basePrefix + "_song_play_float";
	/**
	 * These two ad keys exist only as shows, with no click counterparts in this class.
	 */
	public static final String BUSINESS_SINGLE_AD_SH = basePrefix + "_business_single_ad_sh";
	public static final String BUSINESS_HOME_AD_SH = basePrefix + "_business_home_ad_sh";
	/**
	 * The string spells releated, so anyone querying logged events must use that spelling rather
	 * than the one in the constant name.
	 */
	public static final String RELATED_PLAYLIST_SH = basePrefix + "_releated_playlist_sh";
	public static final String RELATED_PLAYLIST_CL = basePrefix + "_releated_playlist_cl";

	/**
	 * DOWNLOAD_SELECT_SH, the show half of this pair, is declared later among the newer search
	 * keys.
	 */
	public static final String DOWNLOAD_SELECT_CL = basePrefix + "_download_select_cl";

	// 网络不通 搜索界面展示
	public static final String BUSINESS_MODE_NETWORK_ERROR_SH = basePrefix + "_bussiness_mode_network_error_sh";


	//搜索页展示
	public static  final String SEARCH_SH_NEW = basePrefix + "_search_sh_new";
	//搜索界面搜索框点击
	public static  final String SEARCH_CL_NEW = basePrefix + "_search_cl_new";
	//下载任务引导
	public static  final String DOWNLOAD_BACKGROUND_GUIDE = basePrefix + "_d_background_guide";
	//搜索结果页展示
	public static  final String SEARCH_RESULT_SH_NEW = basePrefix + "_search_result_sh_new";
	//搜索结果页歌曲点击
	public static  final String SEARCH_RESULT_CL_SONGS = basePrefix + "_search_result_cl_songs";
	//搜索结果页all筛选点击
	public static  final String SEARCH_RESULT_CL_ALL = basePrefix + "_search_result_cl_all";
	//搜索页点击播放列表筛选
	public static  final String SEARCH_RESULT_CL_PLAYLISTS = basePrefix + "_search_result_cl_playlists";
	//搜索后点击频道筛选
	public static  final String SEARCH_RESULT_CL_CHANNELS = basePrefix + "_search_result_cl_channels";
	//搜索后点击艺人按钮
	public static  final String SEARCH_RESULT_CL_ARTISTS = basePrefix + "_search_result_cl_artists";
	//下载选项页展示
	public static  final String DOWNLOAD_SELECT_SH = basePrefix + "_download_select_sh";
	//下载通知栏字样点击
	public static  final String DOWNLOAD_NOTIFY_CLICK = basePrefix + "_download_notify_click";
	//我的下载页展示
	public static  final String MYDOWNLOADS_SH = basePrefix + "_mydownloads_sh";
	//我的下载页下载完成点击
	public static  final String MYDOWNLOADED_CL = basePrefix + "_mydownloaded_cl";
	//我的下载页下载中点击
	public static  final String MYDOWNLOADING_CL = basePrefix + "_mydownloading_cl";
	//下载完成弹窗展示
	public static  final String DOWNLOAD_FINISHED = basePrefix + "_d_finished";
	//下载通知
	public static  final String DOWNLOAD_NOTIFY = basePrefix + "_download_notify";
		//首次登陆引导进入引导页
	public static  final String INTEREST_SEL_SH = basePrefix + "_interest_sel_sh";
		//首次登陆引导退出引导页
	public static  final String INTEREST_SEL_CL = basePrefix + "_interest_sel_cl";
	//金币活动入口展示
	public static  final String COINS_SH = basePrefix + "_coins_sh";
	//金币活动入口点击
	public static  final String COINS_CL = basePrefix + "_coins_cl";
	//金币消费
	public static  final String COINS_CONSUME = basePrefix + "_coins_consume";
	//金币明细展示
	public static  final String COIN_CONSUME_SH = basePrefix + "_coin_consume_sh";
	//金币不足弹窗点击金币明细
	public static  final String COIN_CONSUME_CL = basePrefix + "_coin_consume_cl";
	//免广告开通弹窗展示
	public static  final String VIP_FREE_POP_SH = basePrefix + "_vip_free_pop_sh";
	//免广告开通弹窗点击
	public static  final String VIP_FREE_POP_CL = basePrefix + "_vip_free_pop_cl";
	//奇趣搞笑入口弹窗界面
	public static  final String HUMOR_POP_SH = basePrefix + "_humor_pop_sh";
	//奇趣搞笑入口弹窗点击
	public static  final String HUMOR_POP_CL = basePrefix + "_humor_pop_cl";
	//金币不足弹窗展示
	public static  final String COINS_NOT_ENOUGH_SH = basePrefix + "_coins_noenouth_sh";
	//金币不足弹窗点击
	public static  final String COINS_NOT_ENOUGH_CL = basePrefix + "_coins_noenouth_cl";
	//邀请好友界面展示
	public static  final String INVITE_FRIEND_SH = basePrefix + "_invite_friend_sh";
	//邀请好友界面点击
	public static  final String INVITE_FRIEND_CL = basePrefix + "_invite_friend_cl";
	//首页tab点击
	public static  final String HOME_TAB_CL_NEW = basePrefix + "_home_cl_new";
	//首页历史记录展示
	public static  final String HOME_HISTORY_SH = basePrefix + "_lisag_sh";
	//首页历史记录点击
	public static  final String HOME_HISTORY_CL = basePrefix + "_lisag_cl";
	//首页收藏列表展示
	public static  final String HOME_FAVORITE_LIST_SH = basePrefix + "_list_sh";
	//首页收藏列表点击
	public static  final String HOME_FAVORITE_LIST_CL = basePrefix + "_list_cl";


	//vip页面
	public static  final String VIP_PAGE_SH = basePrefix + "_vip_sh";
	/**
	 * This string equals MY_VIP_CL, and VIP_PAGE_SH above equals MY_VIP_SH, so both namings feed
	 * the same two keys. VIP_RESULT below is a single key with no pair.
	 */
	public static  final String VIP_PAGE_CL = basePrefix + "_vip_cl";
	public static  final String VIP_RESULT = basePrefix + "_vip_result";
	//vip弹窗
	public static  final String VIP_POP_SH = basePrefix + "_vip_pop_sh";
	/**
	 * _vip_pop_ is distinct from _vip_free_pop_ used by VIP_FREE_POP_SH and VIP_FREE_POP_CL.
	 */
	public static  final String VIP_POP_CL = basePrefix + "_vip_pop_cl";
	//开屏vip引导
	public static  final String START_VIPGUIDE_SH = basePrefix + "_start_vipguide_sh";
	/**
	 * _start_vipguide_ is distinct from the bare _vipguide_ pair near the end of the class.
	 */
	public static  final String START_VIPGUIDE_CL = basePrefix + "_start_vipguide_cl";
	//免广告vip引导
	public static  final String REMOVEADS_VIPGUIDE_SH = basePrefix + "_removeads_vipguide_sh";
	/**
	 * The removeads and download guide pairs follow the same _vipguide_ ending as the start guide,
	 * each with its own leading word.
	 */
	public static  final String REMOVEADS_VIPGUIDE_CL = basePrefix + "_removeads_vipguide_cl";
	//下载vip引导
	public static  final String DOWNLOAD_VIPGUIDE_SH = basePrefix + "_download_vipguide_sh";
	/**
	 * The download guide string keeps the full word download, unlike the _d_ keys below.
	 */
	public static  final String DOWNLOAD_VIPGUIDE_CL = basePrefix + "_download_vipguide_cl";
	//本地歌曲解析完成弹窗
	public static final String SCAN_RESULT_POP_SH = basePrefix + "_scan_result_pop_sh";
	//本地歌曲解析完成弹窗点击
	public static final String SCAN_RESULT_POP_CL = basePrefix + "_scan_result_pop_cl";
	//本地歌曲全量扫描时长
	public static final String LOCAL_SCAN_LENGTH = basePrefix + "_local_scan_length";
	//本地歌曲设备列表页展示
	public static final String DEVICE_STORAGE_CL = basePrefix + "_device_storage_cl";
	//本地歌曲目录页点击
	public static final String LOCAL_PLAYLIST_CL = basePrefix + "_local_playlist_cl";
	//获取推送registid间隔
	public static final String GET_PUSH_REGID_COUNT = basePrefix + "_get_push_regid_count";
	//首页歌单
	public static final String HOME_PLAYLIST_SH = basePrefix + "_home_playlist_sh";
	/**
	 * _home_playlist_ is a separate key from both _playlist_ and _list_.
	 */
	public static final String HOME_PLAYLIST_CL = basePrefix + "_home_playlist_cl";
	//首页风格
	public static final String HOME_GENRES_SH = basePrefix + "_home_genres_sh";
	/**
	 * The genres detail pair adds _detail_, so it never collides with this pair.
	 */
	public static final String HOME_GENRES_CL = basePrefix + "_home_genres_cl";
	//风格歌单详情
	public static final String HOME_GENRES_DETAIL_SH = basePrefix + "_home_genres_detail_sh";
	public static final String HOME_GENRES_DETAIL_CL = basePrefix + "_home_genres_detail_cl";
	//视频缩略图展示/点击/播放时长
	public static final String HOME_VIDEO_SH = basePrefix + "_home_video_sh";
	/**
	 * HOME_VIDEO_* and HOME_VIDEO_PLAY_* differ only by _play_. HOME_VIDEO_PLAY_LENGTH below is a
	 * duration rather than a show or a click.
	 */
	public static final String HOME_VIDEO_CL = basePrefix + "_home_video_cl";
	public static final String HOME_VIDEO_PLAY_SH = basePrefix + "_home_video_play_sh";
	public static final String HOME_VIDEO_PLAY_CL = basePrefix + "_home_video_play_cl";
	public static final String HOME_VIDEO_PLAY_LENGTH = basePrefix + "_home_video_play_length";
	//首页精彩视频
	public static final String HOME_EXCITING_VIDEO_SH = basePrefix + "_home_exciting_video_sh";
	/**
	 * The more pair extends the same stem with _more_.
	 */
	public static final String HOME_EXCITING_VIDEO_CL = basePrefix + "_home_exciting_video_cl";
	public static final String HOME_EXCITING_VIDEO_MORE_SH = basePrefix + "_home_exciting_video_more_sh";
	public static final String HOME_EXCITING_VIDEO_MORE_CL = basePrefix + "_home_exciting_video_more_cl";
	//分享小窗
	public static final String DOWNLOAD_SHAREGUIDE_SH = basePrefix + "_download_shareguide_sh";
	/**
	 * The shareguide strings keep the full word download.
	 */
	public static final String DOWNLOAD_SHAREGUIDE_CL = basePrefix + "_download_shareguide_cl";
	//分享app
	public static final String SHARE_APP_SH = basePrefix + "_share_app_sh";
	/**
	 * _share_app_ contains an underscore, unlike _shareapp_ earlier, so the two pairs are counted
	 * apart.
	 */
	public static final String SHARE_APP_CL = basePrefix + "_share_app_cl";
	//Podcasts
	public static final String PODCASTS_SH = basePrefix + "_podcasts_sh";
	/**
	 * The podcasts keys go from the top level down through type, list and episode, each level an
	 * independent _sh/_cl pair.
	 */
	public static final String PODCASTS_CL = basePrefix + "_podcasts_cl";
	public static final String PODCASTS_TYPE_SH = basePrefix + "_podcasts_type_sh";
	public static final String PODCASTS_TYPE_CL = basePrefix + "_podcasts_type_cl";
	public static final String PODCASTS_LIST_SH = basePrefix + "_podcasts_list_sh";
	public static final String PODCASTS_LIST_CL = basePrefix + "_podcasts_list_cl";
	public static final String PODCASTS_EPISODE_SH = basePrefix + "_podcasts_episode_sh";
	public static final String PODCASTS_EPISODE_CL = basePrefix + "_podcasts_episode_cl";
	//新下载弹窗
	public static final String DOWNLOAD_POP_WIN_SH = basePrefix + "_d_pop_win_sh";
	/**
	 * Here the string abbreviates download to _d_, as DOWNLOAD_TASK_ADDED, DOWNLOAD_FINISHED,
	 * DOWNLOAD_NOTIFY_SH and others do. A value therefore cannot always be derived from the
	 * constant name.
	 */
	public static final String DOWNLOAD_POP_WIN_CL = basePrefix + "_d_pop_win_cl";
	//新下载歌曲开始下载
	public static final String DOWNLOAD_TASK_ADDED = basePrefix + "_d_task_added";
	//新下载歌曲播放完成
	public static final String PLAY_FINISHED = basePrefix + "_play_finished";
	//搜索结果后服务器请求与调转情况
	public static final String SEARCH_RESULT_CONVERSION = basePrefix + "_search_result_conversion";
	//新下载下载完成通知引导
	public static final String DOWNLOAD_FINISHED_NOTICE = basePrefix + "_d_finished_notice";
	//新本地歌曲入口处展示
	public static final String LOCAL_MUSIC_SH = basePrefix + "_local_music_sh";
	/**
	 * LOCAL_MUSIC_* is separate from LOCALMUSIC_SCAN_RESULT, whose string has no underscore
	 * between local and music.
	 */
	public static final String LOCAL_MUSIC_CL = basePrefix + "_local_music_cl";
	//运营人员行为
	public static final String USER_ACT = basePrefix + "_user_act";
	//新增xaid
	public static final String NEW_XAID = basePrefix + "_new_xaid";
	// 个人中心点击
	public static final String SELFPAGE_CL_NEW = basePrefix + "_selfpage_cl_new";
	/**
	 * The show key comes after the click key here; since each key depends only on basePrefix, the
	 * order has no effect.
	 */
	public static final String SELFPAGE_SH_NEW = basePrefix + "_selfpage_sh_new";
	//myd 专区展示
	public static final String MYD_SH = basePrefix + "_myd_sh";
	//获取权限，含拒绝
	public static final String GET_PERMISSION = basePrefix + "_get_permission";
	//添加入口占位引导
	public static final String NEW_INSTALL_GUIDE = basePrefix + "_new_install_guide";
	//点击youtube页面操作
	public static final String YOUTUBE_PAGE_OP = basePrefix + "_youtube_page_op";
	//点击已创建列表事件
	public static final String CREATED_PLAYLIST_CL = basePrefix + "_created_playlist_cl";
	//点击移除收藏事件
	public static final String FAV_PAGE_CL = basePrefix + "_fav_page_cl";
	//本地扫描结果
	public static final String LOCALMUSIC_SCAN_RESULT = basePrefix + "_localmusic_scan_result";
	//首页点击
	public static final String HOME_CL_PLUS = basePrefix + "_home_cl_plus";
	//列表点击新
	public static final String LIST_SH = basePrefix + "_list_sh";
	/**
	 * These two strings are identical to those of HOME_FAVORITE_LIST_SH and HOME_FAVORITE_LIST_CL,
	 * so both names feed the same keys.
	 */
	public static final String LIST_CL = basePrefix + "_list_cl";
	/**
	 * This download list pair pairs _sh with _op instead of _cl.
	 */
	public static final String DOWN_LIST_SH = basePrefix + "_down_list_sh";
	public static final String DOWN_LIST_OP = basePrefix + "_down_list_op";
	//分享歌曲
	public static final String SHARE_SONG_SH = basePrefix + "_share_song_sh";
	/**
	 * The share song keys form their own pair, separate from the share app keys.
	 */
	public static final String SHARE_SONG_CL = basePrefix + "_share_song_cl";
	//检查播放链接
	public static final String PLAY_DECRYPT = basePrefix + "_play_decrypt";
	//同步结果
	public static final String SYNC_RESULT = basePrefix + "_sync_result";
	//登录
	public static final String ACCOUNT_SIGNOUT_SH = basePrefix + "_signout_sh";
	/**
	 * These repeat the strings of SIGNOUT_SH and SIGNOUT_CL exactly.
	 */
	public static final String ACCOUNT_SIGNOUT_CL = basePrefix + "_signout_cl";
	/**
	 * _signup_login_ is a key apart from both _signup_ and _login_.
	 */
	public static final String SIGNUP_LOGIN_SH = basePrefix + "_signup_login_sh";
	public static final String SIGNUP_LOGIN_CL = basePrefix + "_signup_login_cl";
	/**
	 * The account pair is declared with its click key first; the order does not affect the values.
	 */
	public static final String ACCOUNT_CL = basePrefix + "_account_cl";
	public static final String ACCOUNT_SH = basePrefix + "_account_sh";
	/**
	 * This is the show half of the pair whose click key, CLOUDMUSIC_CL, appears earlier.
	 */
	public static final String CLOUDMUSIC_SH = basePrefix + "_cloudmusic_sh";
	/**
	 * _d_notify_sh differs from _download_notify and _download_notify_click, which keep the full
	 * word.
	 */
	public static final String DOWNLOAD_NOTIFY_SH = basePrefix + "_d_notify_sh";
	/**
	 * This is a lone click key.
	 */
	public static final String PUSH_CL = basePrefix + "_push_cl";

	//radio
	public static final String HOME_RADIO_SH = basePrefix + "_home_radio_sh";
	/**
	 * The radio keys form independent pairs for the home entry, the country list, the more view
	 * and the user's own radio list.
	 */
	public static final String HOME_RADIO_CL = basePrefix + "_home_radio_cl";
	public static final String RADIO_COUNTRY_LIST_SH = basePrefix + "_radio_country_list_sh";
	public static final String RADIO_COUNTRY_LIST_CL = basePrefix + "_radio_country_list_cl";
	public static final String HOME_RADIOMORE_SH = basePrefix + "_home_radiomore_sh";
	public static final String HOME_RADIOMORE_CL= basePrefix + "_home_radiomore_cl";
	/**
	 * This key belongs to the _search_result_cl_<filter> family started by
	 * SEARCH_RESULT_CL_YOUTUBE.
	 */
	public static final String SEARCH_RESULT_CL_RADIO= basePrefix + "_search_result_cl_radio";
	public static final String MYRADIO_SH = basePrefix + "_myradio_sh";
	public static final String MYRADIO_CL = basePrefix + "_myradio_cl";

	/**
	 * _searchpage_ is a separate key from _search_ and _search_sh_new.
	 */
	public static final String SEARCHPAGE_SH = basePrefix + "_searchpage_sh";
	public static final String SEARCHPAGE_CL = basePrefix + "_searchpage_cl";
	/**
	 * These two are lone show keys with no click partners.
	 */
	public static final String FULLSCREEN_SH = basePrefix + "_fullscreen_sh";
	public static final String REWARDED_SH = basePrefix + "_rewarded_sh";
	//搜索视频弹窗展示
	public static final String SEARCH_WEBVIDEOPOP_SH= basePrefix + "_search_webvideopop_sh";
	//搜索视频弹窗点击
	public static final String SEARCH_WEBVIDEOPOP_CL = basePrefix + "_search_webvideopop_cl";
	//搜索youtube视频弹窗展示
	public static final String SEARCH_YOUTUBE_POP_SH= basePrefix + "_search_youtube_pop_sh";
	//搜索youtube视频弹窗点击
	public static final String SEARCH_YOUTUBE_POP_CL = basePrefix + "_search_youtube_pop_cl";
	//搜索展示视频弹窗失败
	public static final String SEARCH_WEBVIDEOPOP_ERROR = basePrefix + "_youngtunes_search_webvideopop_error";
	//免广告领取弹窗展示
	public static final String DOWNLOAD_GUIDE_SH_NEW = basePrefix + "_d_guide_sh_new";
	//免广告领取弹窗点击
	public static final String DOWNLOAD_GUIDE_CL_NEW = basePrefix + "_d_guide_cl_new";
	//列表内搜索
	public static final String ADDITEM_SEARCH_SH = basePrefix + "_additem_search_sh";
	//列表内搜索点击
	public static final String ADDITEM_SEARCH_CL = basePrefix + "_additem_search_cl";
	//列表搜索结果展示
	public static final String ADDITEM_SEARCHRESULT_SH= basePrefix + "_additem_searchresult_sh";
	//列表搜索结果点击
	public static final String ADDITEM_SEARCHRESULT_CL = basePrefix + "_additem_searchresult_cl";
	//电影首页展示
	public static final String HOME_MOVIES_SH= basePrefix + "_home_movies_sh";
	//电影资源tab点击(web,youtube和local)
	public static final String HOME_MOVIES_CL = basePrefix + "_home_movies_cl";
	//电影播放完整播放
	public static final String MOVIE_PLAY_SH= basePrefix + "_movie_play_sh";
	//电影播放播放完毕
	public static final String MOVIE_PLAY_CL = basePrefix + "_movie_play_cl";
	//电影播放源切换
	public static final String MOVIE_SWITCH= basePrefix + "_movie_switch";


	//我的电影
	public static final String MYMOVIES_SH= basePrefix + "_mymovies_sh";
	/**
	 * The click key for my movies is declared after the movie list keys; the order is irrelevant
	 * to the values.
	 */
	public static final String MOVIELIST_SH= basePrefix + "_movielist_sh";
	public static final String MOVIELIST_CL= basePrefix + "_movielist_cl";
	public static final String MYMOVIES_CL= basePrefix + "_mymovies_cl";

	//点击搜索电影
	public static final String SEARCH_RESULT_CL_MOVIES= basePrefix + "_search_result_cl_movies";
	//设置lyric开启点击
	public static final String LYRIC_SETCL= basePrefix + "_lyric_setcl";
	//设置lyric点击调时
	public static final String LYRIC_SETTIME= basePrefix + "_lyric_settime";
	//电影播放时长
	public static final String MOVIE_PLAY_LEN= basePrefix + "_movie_play_len";

	//web后台播放展示
	public static final String BACKUP_PLAY_SH= basePrefix + "_backup_play_sh";
	//web tab下点击
	public static final String BACKUP_PLAY_CL= basePrefix + "_backup_play_cl";
	//web电影设置展示
	public static final String MOVIE_FILTER_SH= basePrefix + "_movie_filter_sh";
	//web电影设置点击
	public static final String MOVIE_FILTER_CL= basePrefix + "_movie_filter_cl";

	//云投屏展示
	public static final String CAST_SH= basePrefix + "_cast_sh";
	//云投屏点击
	public static final String CAST_CL= basePrefix + "_cast_cl";
	//youtube批量获取接口解析
	public static final String YOUTUBE_LIST_DECRYPT= basePrefix + "_youtube_list_decrypt";

	//我的会员
	public static final String MY_VIP_CL= basePrefix + "_vip_cl";
	/**
	 * Both strings repeat VIP_PAGE_SH and VIP_PAGE_CL exactly.
	 */
	public static final String MY_VIP_SH= basePrefix + "_vip_sh";

	//vip指导
	public static final String VIPGUIDE_SH= basePrefix + "_vipguide_sh";
	/**
	 * _vipguide_ without a leading word is distinct from the start, removeads and download vip
	 * guide keys.
	 */
	public static final String VIPGUIDE_CL= basePrefix + "_vipguide_cl";

	//邀请
	public static final String INVITE_SH= basePrefix + "_invite_sh";
	/**
	 * _invite_ is distinct from the _invite_friend_ pair defined earlier.
	 */
	public static final String INVITE_CL= basePrefix + "_invite_cl";

	//定时
	public static final String SLEEP_TIMER_SH= basePrefix + "_sleep_timer_sh";
	/**
	 * The sleep timer keys form a plain pair whose strings match their constant names in lower
	 * case.
	 */
	public static final String SLEEP_TIMER_CL= basePrefix + "_sleep_timer_cl";

	//tag点击事件
	public static final String HOME_TAG_CL_NEW= basePrefix + "_home_cl_new";

	//actor_sh
	public static final String ACTOR_SH= basePrefix + "_actor_sh";
	/**
	 * The actor and trailer keys form plain pairs.
	 */
	public static final String ACTOR_CL= basePrefix + "_actor_cl";
	//trailer展示
	public static final String TRAILER_SH= basePrefix + "_trailer_sh";
	public static final String TRAILER_CL= basePrefix + "_trailer_cl";
	//mini播放器展示
	public static final String MINIPLAY_SH = basePrefix + "_miniplay_sh";

	//callme弹窗展示
	public static final String HOME_POP_SH= basePrefix + "_home_pop_sh";
	/**
	 * The last pair in the class follows the same pattern of basePrefix plus suffix as every field
	 * above it.
	 */
	public static final String HOME_POP_CL= basePrefix + "_home_pop_cl";
}
