/*
 * Static entry points that turn UI actions into screen launches, player starts, downloads and
 * interstitial hand-offs. Most play actions first pack their arguments into a ShowAdEvent. When
 * download mode or the priority switch is on, that event goes to InterstitialAdManager; otherwise
 * the matching start method runs directly. Start methods store the PlayQueue in DataHolder under
 * "play_queue_youtube", close the other player by broadcast, start BackgroundPlayer or
 * BackgroundRadioPlayer as a service, and then open the player activity. Along the way they write
 * the cache flags MUSIC_TYPE and MUSIC_TYPE2, and queue snapshots go to a file named
 * playlistJson.txt, the name readSavedPlayQueue loads for resumePlayback and playSavedPlaylist.
 */
package com.media.movzy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.reflect.TypeToken;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.VideoDetail;
import com.media.movzy.data.bean.MusicItem;
import com.media.movzy.data.bean.NoticeResponse;
import com.media.movzy.data.bean.EpisodeListResponse;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlayMode;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.data.bean.SearchResponse;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.YoutubeFeedResponse;
import com.media.movzy.data.event.ShowAdEvent;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.localplayer.controller.PlayerController;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.mvc.activity.LoginActivity;
import com.media.movzy.mvc.model.SongBean;
import com.media.movzy.mvc.user.PlaylistHelper;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.newplayer.SyncBeans;
import com.media.movzy.newplayer.player.BackgroundPlayer;
import com.media.movzy.newplayer.player.BackgroundPlayerActivity;
import com.media.movzy.newplayer.player.BasePlayer;
import com.media.movzy.newplayer.player.radio.BackgroundRadioPlayer;
import com.media.movzy.newplayer.player.radio.BaseRadioPlayer;
import com.media.movzy.newplayer.player.radio.RadioPlayerActivity;
import com.media.movzy.newplayer.playlist.ExternalPlayQueue;
import com.media.movzy.newplayer.playlist.PlayQueue;
import com.media.movzy.newplayer.playlist.PlayQueueItem;
import com.media.movzy.newplayer.util.NavigationHelper;
import com.media.movzy.ui.activity.ArtistMoviesActivity;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.ui.activity.CastActivity;
import com.media.movzy.ui.activity.MediaListActivity;
import com.media.movzy.ui.activity.GenreListActivity;
import com.media.movzy.ui.activity.DiscoveryActivity;
import com.media.movzy.ui.activity.DownloadListActivity;
import com.media.movzy.ui.activity.HistoryActivity;
import com.media.movzy.ui.activity.InviteActivity;
import com.media.movzy.ui.activity.JustVideoActivity;
import com.media.movzy.ui.activity.LocalMusicPlaylistActivity;
import com.media.movzy.ui.activity.LocalTabActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.MoviePlayerActivity;
import com.media.movzy.ui.activity.PageActivity;
import com.media.movzy.ui.activity.PageType;
import com.media.movzy.ui.activity.PlaylistDetailActivity;
import com.media.movzy.ui.activity.PlaylistPageActivity;
import com.media.movzy.ui.activity.PlaylistSongsActivity;
import com.media.movzy.ui.activity.SearchActivity;
import com.media.movzy.ui.activity.SearchActivity3;
import com.media.movzy.ui.activity.SearchResultActivity2;
import com.media.movzy.ui.activity.RadioListActivity;
import com.media.movzy.ui.activity.TvPlayerActivity;
import com.media.movzy.ui.activity.TvPlayerActivity2;
import com.media.movzy.mvc.activity.BrowserActivity;
import com.media.movzy.ui.activity.YoutubePlayerActivity;
import com.media.movzy.ui.activity.YoutubeVideoActivity;
import com.media.movzy.ui.fragment.PodcastSubscribedFragment;
import com.media.movzy.ui.fragment.LocalTabsFragment;
import com.media.movzy.ui.fragment.TrendingFragment;
import com.media.movzy.util.badge.BadgeManager;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.user.engine.DLNAContainer;
import org.cybergarage.user.service.DLNAService;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;


public class ActivityLauncher {

	/**
	 * Delegates with an empty cover string, so the detail page receives "" under COVER_IMG rather
	 * than no key at all.
	 */
	public static void openDetailPage(Context context, String title, String id, int type, int sourceFrom) {
		openDetailPageWithCover(context, title, id, type, "", sourceFrom);
	}

	/**
	 * A null title falls back to the app_name_bold string, so the title extra is never null; id
	 * and imagUrl are passed through as given, null included. All values go in one Bundle copied
	 * into the Intent's top-level extras.
	 */
	public static void openDetailPageWithCover(Context context, String title, String id, int type, String imagUrl, int sourceFrom) {
		if(title == null)title = ViewUtils.getString(R.string.app_name_bold);
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_TITLE", title);
		bundle.putString("key_id", id);
		bundle.putInt("KEY_type", type);
		bundle.putInt("SOURCE_FROM", sourceFrom);
		bundle.putString("COVER_IMG", imagUrl);
		Intent in = new Intent(context, PlaylistDetailActivity.class);
		in.putExtras(bundle);
		context.startActivity(in);

	}


	/**
	 * Builds the same extras under the same keys and targets the same activity as
	 * openDetailPageWithCover, so a change to the keys of one should be made in the other as well.
	 */
	public static void openCollectionPageWithCover(Context context, String title, String id, int type, String imagUrl, int sourceFrom) {
		if(title == null)title = ViewUtils.getString(R.string.app_name_bold);
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_TITLE", title);
		bundle.putString("key_id", id);
		bundle.putInt("KEY_type", type);
		bundle.putInt("SOURCE_FROM", sourceFrom);
		bundle.putString("COVER_IMG", imagUrl);
		Intent in = new Intent(context, PlaylistDetailActivity.class);
		in.putExtras(bundle);
		context.startActivity(in);

	}

	/**
	 * Delegates with an empty cover string, the same way openDetailPage does.
	 */
	public static void openCollectionPage(Context context, String title, String id, int type, int sourceFrom) {
		openCollectionPageWithCover(context, title, id, type, "", sourceFrom);
	}


	/**
	 * Writes MUSIC_TYPE 1 and MUSIC_TYPE2 true, then hands off with type 0 and autoPlay false;
	 * autoPlay is the flag that startPlaylistPlayer uses to shuffle. The source and source1
	 * arguments arrive at playPlaylistWithAd as its source and source1 parameters. resumePlayback
	 * calls this with a null playList and source 4.
	 */
	public static void playPlaylist(Context context, PlayList playList, int source, int source1, int page_type, String playlist_id) {
		CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 1);
		CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", true);
		playPlaylistWithAd(context, playList, 0, source, false, source1, page_type, playlist_id);
	}

	// With PLAY_BACK_CHOOSE at 0 the ad is always shown; otherwise playback starts right away
	// unless download mode or the priority switch is on, in which case the ad is shown.
	public static void playPlaylistWithAd(final Context context, PlayList playList, int type, int source, boolean autoPlay, int source1, int page_type, String playlist_id) {
		// MUSIC_TYPE2 is set before the main-thread work is posted. In the no-ad branch below,
		// when PLAY_BACK_CHOOSE is not 0 and both mode flags are off, it is overwritten with false
		// and MUSIC_TYPE with 0.
		CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", true);
		// The event bundles every argument, so InterstitialAdManager receives the full request.
		// autoPlay travels as setShuffed, and source1 as setComeFrom.
		final ShowAdEvent showAdEvent = new ShowAdEvent();
		showAdEvent.setShowType(1);
		showAdEvent.setPlayList(playList);
		showAdEvent.setType(type);
		showAdEvent.setSource(source);
		showAdEvent.setComeFrom(source1);
		showAdEvent.setPage_type(page_type);
		showAdEvent.setPlaylist_id(playlist_id);
		showAdEvent.setShuffed(autoPlay);
		showAdEvent.setContext(context);
		// The preference reads and the ad call are posted to the main thread, so callers may
		// invoke this from a worker thread. The Runnable captures context and showAdEvent, which
		// is why both are final.
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				boolean isDownload = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
				boolean pland = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);

				// state is 1 when either flag is on and 0 only when both are off. For example,
				// DOWNLOAD_MODE false and PRIORITY_SWITCH_STATUS true give 1.
				int state = isDownload || pland ? 1 : 0;

				// An unset PLAY_BACK_CHOOSE reads as -1 and takes the else branch; only the exact
				// value 0 takes the first branch.
				int curIndex = (int) CacheUtils.getCache(context, "PLAY_BACK_CHOOSE", -1);
				if(curIndex==0){
					if(InterstitialAdManager.getInstance().showAd(context, showAdEvent)){
						StatsReporter.reportAdShown(3);
					}
				}else{
					// In this state-0 path the return value of showAd is not checked and no stat
					// is sent; the other two paths report stat 3 when showAd returns true.
					if(state==0){
						CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
						CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
						InterstitialAdManager.getInstance().showAd(context, showAdEvent);
					}else{
						if(InterstitialAdManager.getInstance().showAd(context, showAdEvent)){
							StatsReporter.reportAdShown(3);
						}
					}
				}
			}
		});

	}

	/**
	 * The previous queue is removed first in every case. When playList is null, the activity is
	 * still opened, with no queue stored under the shared key and no service started.
	 */
	public static void startPlaylistPlayer(final Context context, PlayList playList, int type, boolean autoPlay, int state, int source, int movieType, String playlist_ide) {
		DataHolder.getInstance().remove("play_queue_youtube");

		if(playList != null) {
			DataSource.playList = playList;
			// SyncBeans turns the playlist into a PlayQueue. If it returns null, the method
			// returns without starting anything, but the old queue has already been removed and
			// DataSource.playList already replaced.
			final PlayQueue queue = SyncBeans.initPlayList(playList);
			if (queue == null) return;
			// autoPlay means shuffle here: the queue order is changed before the queue is stored
			// and sent to the service.
			if (autoPlay)
				queue.shuffle();

			// The queue is saved under the shared key before the service and the activity are
			// started, so it is in DataHolder before either launch is requested.
			DataHolder.getInstance().save("play_queue_youtube", queue);
			PlayerController.setPlayType(2);
			startBackgroundPlayer(context, queue, false);

			// type is put under MAIN_COME_FROM only in this branch; the null-playList branch
			// leaves that extra out.
			Intent intent = new Intent(context, BackgroundPlayerActivity.class);
			intent.putExtra("TYPE", state);
			intent.putExtra("MAIN_COME_FROM2", source);
			intent.putExtra("MAIN_COME_PAGE_TYPE", movieType);
			intent.putExtra("MAIN_COME_FROM", type);
			intent.putExtra("MAIN_COME_PLAYLIST_ID", playlist_ide);
			context.startActivity(intent);
		}else{
			Intent intent = new Intent(context, BackgroundPlayerActivity.class);
			intent.putExtra("TYPE", state);
			intent.putExtra("MAIN_COME_FROM2", source);
			intent.putExtra("MAIN_COME_PAGE_TYPE", movieType);
			intent.putExtra("MAIN_COME_PLAYLIST_ID", playlist_ide);
			context.startActivity(intent);
		}

	}

	/**
	 * resume chooses NavigationHelper's enqueue intent instead of the plain player intent. The
	 * JSON snapshot is written on a worker thread, and the close broadcast and service start
	 * happen on the calling thread without waiting for it.
	 */
	public static void startBackgroundPlayer(final Context context, final PlayQueue queue, final boolean resume){
		ThreadUtils.runInBackground(new Runnable() {
			@Override
			public void run() {

				// queue must be non-null; a NullPointerException from getStreams, like any write
				// error, is caught and only logged. Playback still starts because the start code
				// lies outside this Runnable.
				try {
					List<PlayQueueItem> list = queue.getStreams();
					String json = JsonUtils.toJson(list);

					// readSavedPlayQueue later parses a file of this name as a JSON list of
					// PlayQueueItem.
					FileUtils.appendToFile(json, "playlistJson.txt");

				} catch (Exception e) {
					Log.e("TestFile", "Error on write File:" + e);
				}
			}
		});



		// The radio player is told to close before the music service starts, so both players are
		// not running at the same time.
		Intent broadIntent = new Intent("com.media.movzy.player.BackgroundRadioPlayer.CLOSE");
        context.sendBroadcast(broadIntent);

		// Static flag set true on every start through this method; playSavedPlaylist sets it false
		// before its own start.
		BasePlayer.isPlayType = true;
		if (resume) {
			// From Android 8.0 (API 26), an app in the background may not start a service with
			// startService. startForegroundService is allowed, but the service must then call
			// startForeground shortly after, which is why each start in this class is split on
			// SDK_INT.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(NavigationHelper.getPlayerEnqueueIntent(context, BackgroundPlayer.class, queue));
			} else {
				context.startService(NavigationHelper.getPlayerEnqueueIntent(context, BackgroundPlayer.class, queue));
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(NavigationHelper.getPlayerIntent(context, BackgroundPlayer.class, queue));
			} else {
				context.startService(NavigationHelper.getPlayerIntent(context, BackgroundPlayer.class, queue));
			}
		}

	}


	/**
	 * Starts BackgroundPlayer with the plain player intent after clearing musicplayerIsPlaying.
	 * Unlike startBackgroundPlayer, it sends no close broadcast, writes no JSON and leaves
	 * isPlayType to the caller.
	 */
	public static void startQueuePlaybackInternal(Context context, PlayQueue queue) {
		BasePlayer.musicplayerIsPlaying	= false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(NavigationHelper.getPlayerIntent(context, BackgroundPlayer.class, queue));
		} else {
			context.startService(NavigationHelper.getPlayerIntent(context, BackgroundPlayer.class, queue));

		}
	}


	/**
	 * The ad path is taken only when BrandAdManager's tabIndex is 0 and download mode or the
	 * priority switch is on. In that case show type 12 and the movie fields go into the event. Any
	 * non-zero tabIndex opens the movie page directly with isplay false.
	 */
	public static void showMovieDetail(Activity activity, String movieId, String title, int type, int source, String name, String mlistId) {
		if(BrandAdManager.getInstance().tabIndex == 0) {
			ShowAdEvent showAdEvent = new ShowAdEvent();
			showAdEvent.setContext(activity);
			showAdEvent.setShowType(12);
			showAdEvent.setMovieId(movieId);
			showAdEvent.setSource(source);
			showAdEvent.settitle(title);
			showAdEvent.setType(type);
			showAdEvent.setName(name);
			showAdEvent.setMlistId(mlistId);

			boolean isDownload = PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false);
			boolean pland = (boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false);
			if (isDownload || pland) {
				if (InterstitialAdManager.getInstance().showAd(activity, showAdEvent)) {
					StatsReporter.reportAdShown(3);
				}
			}
		}else{
			openMovieDetail(activity, movieId, title, type, source, name, mlistId, false);
		}

	}

	/**
	 * A null context does nothing. Otherwise both background players are told to close before
	 * MoviePlayerActivity starts with movieId and source.
	 */
	public static void openMovieDetail(Context context, String movieId, String title, int type, int source, String name, String mlistId, boolean isplay) {

		if (context != null) {

			Intent broadIntent = new Intent("com.media.movzy.player.BackgroundPlayer.CLOSE");
			context.sendBroadcast(broadIntent);

			Intent broadIntent1 = new Intent("com.media.movzy.player.BackgroundRadioPlayer.CLOSE");
			context.sendBroadcast(broadIntent1);

			MoviePlayerActivity.start(context, movieId, source);

		}


	}

	/**
	 * Uses the same close-then-open order as openMovieDetail, but context must be non-null because
	 * there is no null check here.
	 */
	public static void openVideoDetail(Context context, String id, String title) {
		context.sendBroadcast(new Intent("com.media.movzy.player.BackgroundPlayer.CLOSE"));
		context.sendBroadcast(new Intent("com.media.movzy.player.BackgroundRadioPlayer.CLOSE"));
		context.startActivity(new Intent(context, YoutubePlayerActivity.class).putExtra("youtubeid", id).putExtra("title", title));
	}

	public static void openJustVideoPage(Context context){
		Intent intent = new Intent(context, JustVideoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Delegates straight to showTvSeries, where the ad decision is made.
	 */
	public static void openTvSeries(Context context, String tvTitle, String title, String cover, String path, String movieId, String watchId, String seasonId, int source, List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> beanlist, String ttSource) {
		showTvSeries(context, tvTitle, title, cover, path, movieId, watchId, seasonId, source, beanlist, ttSource);
	}

	/**
	 * Mirrors showMovieDetail for episodes. With tabIndex 0, show type 14 and the full episode
	 * context (watch id, season id, path, cover, bean list and ttSource) go into the event. Any
	 * other tabIndex starts the TV player directly at index 0 with isplaying false through the
	 * thirteen-argument openTvSeries.
	 */
	public static void showTvSeries(Context context, String tvTitle, String title, String cover, String path, String movieId, String watchId, String seasonId, int source, List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> beanlist, String ttSource) {

		if(BrandAdManager.getInstance().tabIndex==0){
			ShowAdEvent showAdEvent = new ShowAdEvent();
			showAdEvent.setContext(context);
			showAdEvent.setShowType(14);
			showAdEvent.setMovieId(movieId);
			showAdEvent.setWatch_id(watchId);
			showAdEvent.setSeason_id(seasonId);
			showAdEvent.setPath(path);
			showAdEvent.setSource(source);
			showAdEvent.settitle(title);
			showAdEvent.setTVtitle(tvTitle);
			showAdEvent.setCover(cover);
			showAdEvent.setBeanlist(beanlist);
			showAdEvent.setTtsource(ttSource);

			boolean isDownload = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
			boolean pland = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);
			if(isDownload || pland){
				if(InterstitialAdManager.getInstance().showAd(context, showAdEvent)){
					StatsReporter.reportAdShown(3);
				}
			}

		}else{
			openTvSeries(context, tvTitle, title, cover, path, movieId, watchId, seasonId, source, beanlist, false, 0, ttSource);
		}

	}

	/**
	 * Overload that adds an isplaying flag and a start index. It closes both background players
	 * and passes every argument to TvPlayerActivity2.start; a null context does nothing.
	 */
	public static void openTvSeries(Context context, String tvTitle, String title, String cover, String path, String movieId, String watchId, String seasonId, int source, List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> beanlist, boolean isplaying, int index, String ttSource) {

		if(context!=null){
			Intent broadIntent = new Intent("com.media.movzy.player.BackgroundPlayer.CLOSE");
			context.sendBroadcast(broadIntent);

			Intent broadIntent1 = new Intent("com.media.movzy.player.BackgroundRadioPlayer.CLOSE");
			context.sendBroadcast(broadIntent1);

			TvPlayerActivity2.start(context, tvTitle, title, cover, path, movieId, watchId, seasonId, source, beanlist, isplaying, index, ttSource);
		}

	}


	/**
	 * Radio flow: record the station in history, build a one-song PlayList for it, then either
	 * hand an ad event to InterstitialAdManager or start the radio service. A null radio is
	 * accepted, as resumePlayback passes one. It yields a PlayList with none of its fields set
	 * here, and in the no-ad path only the activity is opened.
	 */
	public static void playRadio(final Context context, final RadioStation radio, String imgUrl, int tag, int index, int home, int source) {

		if(radio != null) {
			// Stored in a static field on the calling thread, before the history write and before
			// any service start.
			BaseRadioPlayer.playingStation = radio;

			ThreadUtils.runInBackground(new Runnable() {
				@Override
				public void run() {

					try {
						// History is written off the calling thread; any failure is only logged.
						RadioHistoryUtils.addHistory(radio);
					} catch (Exception e) {
						Log.e("TestFile", "Error on write File:" + e);
					}
				}
			});
		}


		// Radio always sets MUSIC_TYPE2 false, whereas playPlaylist sets it true.
		CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);


		PlayList playList = new PlayList();
		List<Song> songs = new ArrayList<>();

		// A station becomes a single Song carrying only its name, with type 2. numOfSongs is 1 and
		// playingIndex takes the given index, which startRadioEpisodes also passes to
		// SyncBeans.initEpisodesList.
		try {
			if(radio != null) {

				playList.name = radio.radio_name;
				playList.cover = imgUrl;
				playList.playMode = PlayMode.LIST;
				playList.favorite = false;
				playList.playingIndex = index;
				playList.numOfSongs = 1;

				Song songItem = new Song(radio.radio_name, "", "", "", "");
				songItem.setType(2);
				songs.add(songItem);
				playList.songs = songs;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		// Show type 11. The event carries the station, the PlayList, the tag as type, home as
		// comeFrom and source as page type.
		ShowAdEvent showAdEvent = new ShowAdEvent();
		showAdEvent.setShowType(11);
		showAdEvent.setPlayList(playList);
		showAdEvent.setType(tag);
		showAdEvent.setContext(context);
		showAdEvent.setPlayList(playList);
		showAdEvent.setRadio(radio);
		showAdEvent.setComeFrom(home);
		showAdEvent.setIndex(index);
		showAdEvent.setPage_type(source);

		boolean isDownload = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
		boolean pland = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);
		if(isDownload || pland) {
			if(InterstitialAdManager.getInstance().showAd(context, showAdEvent)){
				StatsReporter.reportAdShown(3);
			}
		}else{
			// startRadioEpisodes receives the same argument order, so tag, index, home and source
			// keep their meaning across the two methods.
			startRadioEpisodes(context, playList, radio, tag, index, home, source);
		}
	}

	/**
	 * When given a station, this replaces DataSource.playList, forces LIST mode, builds the
	 * episode queue from the station and index, and stores it under the shared key. It then starts
	 * BackgroundRadioPlayer with a null queue, so the queue built here travels only through
	 * DataHolder.
	 */
	public static void startRadioEpisodes(final Context context, PlayList playList, RadioStation radio, int tag, int index, int home, int source){
		if(radio != null) {

			DataSource.playList = playList;
			DataSource.playList.playMode = PlayMode.LIST;
			final PlayQueue queue = SyncBeans.initEpisodesList(radio, index);
			DataHolder.getInstance().save("play_queue_youtube", queue);
			startRadioService(context, null, false);

			Intent intent = new Intent(context, RadioPlayerActivity.class);
			intent.putExtra("MAIN_COME_FROM2", home);
			intent.putExtra("MAIN_COME_PAGE_TYPE", source);
			intent.putExtra("TYPE", tag);
			context.startActivity(intent);

		}else {
			// Without a station, no queue is stored and no service is started; the activity opens
			// with the same three extras.
			Intent intent = new Intent(context, RadioPlayerActivity.class);
			intent.putExtra("TYPE", tag);
			intent.putExtra("MAIN_COME_FROM2", home);
			intent.putExtra("MAIN_COME_PAGE_TYPE", source);
			context.startActivity(intent);
		}
	}

	/**
	 * Closes the music player by broadcast, then starts BackgroundRadioPlayer, with resume
	 * choosing the enqueue intent. The SDK_INT split is the same as in startBackgroundPlayer, and
	 * the only call in this class passes resume false.
	 */
	private static void startRadioService(final Context context, final PlayQueue queue, final boolean resume) {
		Intent broadIntent = new Intent("com.media.movzy.player.BackgroundPlayer.CLOSE");
		context.sendBroadcast(broadIntent);

		if (resume) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(NavigationHelper.getPlayerEnqueueIntent(context, BackgroundRadioPlayer.class, queue));
			} else {
				context.startService(NavigationHelper.getPlayerEnqueueIntent(context, BackgroundRadioPlayer.class, queue));
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(NavigationHelper.getPlayerIntent(context, BackgroundRadioPlayer.class, queue));
			} else {
				context.startService(NavigationHelper.getPlayerIntent(context, BackgroundRadioPlayer.class, queue));
			}
		}
	}

	/**
	 * Sends the queue to the running BackgroundPlayer with the enqueue-as-next intent. It sends no
	 * broadcast, writes nothing to DataHolder and shows no ad.
	 */
	public static void enqueuePlayNext(Context context, PlayQueue queue){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(NavigationHelper.getPlayerEnqueueAsNextIntent(context, BackgroundPlayer.class, queue));
		} else {
			context.startService(NavigationHelper.getPlayerEnqueueAsNextIntent(context, BackgroundPlayer.class, queue));
		}
	}

	/**
	 * The queue is sent to the service first, and then an interstitial is requested with show type
	 * 3 whatever the mode flags are. The result of showAd is not checked and no stat is sent.
	 */
	public static void enqueueAddPlayNext(Context context, PlayQueue queue, int page_type, int from){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(NavigationHelper.getPlayerEnqueueAddPlayNextIntent(context, BackgroundPlayer.class, queue));
		} else {
			context.startService(NavigationHelper.getPlayerEnqueueAddPlayNextIntent(context, BackgroundPlayer.class, queue));
		}

		ShowAdEvent showAdEvent = new ShowAdEvent();
		showAdEvent.setShowType(3);
		showAdEvent.setPage_type(page_type);
		showAdEvent.setContext(context);
		showAdEvent.setComeFrom(from);

		InterstitialAdManager.getInstance().showAd(context, showAdEvent);

	}

	/**
	 * PageActivity screens take the page id under BUNDLE_KEY_PAGE and their arguments as a nested
	 * Bundle under BUNDLE_KEY_ARGS, not as top-level extras.
	 */
	public static void openTagDetail(Context context, String title, String tagId) {
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_TITLE", title);
		bundle.putString("KEY_TAGID", tagId);
		Intent in = new Intent(context, PageActivity.class);
		in.putExtra("BUNDLE_KEY_PAGE", PageType.TAGDETAIL.getValue());
		in.putExtra("BUNDLE_KEY_ARGS", bundle);
		context.startActivity(in);
	}

	/**
	 * The title is read through context resources rather than ViewUtils, so any Context with
	 * resources works.
	 */
	public static void openPolicy(Context context) {
		Bundle bundle = new Bundle();

		bundle.putString("BUNDLE_KEY_TITLE", context.getResources().getString(R.string.app_name_bold));

		Intent in = new Intent(context, PageActivity.class);
		in.putExtra("BUNDLE_KEY_PAGE", PageType.POLICY.getValue());
		in.putExtra("BUNDLE_KEY_ARGS", bundle);
		context.startActivity(in);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the application
	 * or a service. openSettingsFromActivity leaves the flag off because an Activity can start
	 * activities in its own task.
	 */
	public static void openSettings(Context context) {
		Bundle bundle = new Bundle();

		bundle.putString("BUNDLE_KEY_TITLE", context.getResources().getString(R.string.action_settings));

		Intent in = new Intent(context, PageActivity.class);
		in.putExtra("BUNDLE_KEY_PAGE", PageType.SETTING.getValue());
		in.putExtra("BUNDLE_KEY_ARGS", bundle);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(in);
	}

	public static void openSettingsFromActivity(Activity context) {
		Bundle bundle = new Bundle();

		bundle.putString("BUNDLE_KEY_TITLE", context.getResources().getString(R.string.action_settings));

		Intent in = new Intent(context, PageActivity.class);
		in.putExtra("BUNDLE_KEY_PAGE", PageType.SETTING.getValue());
		in.putExtra("BUNDLE_KEY_ARGS", bundle);
		context.startActivity(in);
	}

	/**
	 * No BUNDLE_KEY_ARGS is added here, so the page receives no title bundle.
	 */
	public static void openAppInfoPage(Context c) {
		c.startActivity(new Intent(c, PageActivity.class).putExtra("BUNDLE_KEY_PAGE", PageType.ABOUT.getValue()));
	}

	/**
	 * Every search opened this way sends playlist_id as the string "0" and musicType as 1.
	 */
	public static void openSearch(Context context, String searchString) {
		Intent intent = new Intent(context, SearchResultActivity2.class);
		intent.putExtra("search_string", searchString);
		intent.putExtra("playlist_id", "0");
		intent.putExtra("musicType", 1);
		context.startActivity(intent);
	}

	/**
	 * Produces the same Intent as openSearchSource(Context, int); the order of setFlags and
	 * putExtra makes no difference.
	 */
	public static void openSearchPage(Context context, int source) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("source", source);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openSearchSource(Context context, int source) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("source", source);
		context.startActivity(intent);
	}

	/**
	 * Adds searchWord to the extras of the two-argument form.
	 */
	public static void openSearchSource(Context context, int source, String searchWord) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("source", source);
		intent.putExtra("searchWord", searchWord);
		context.startActivity(intent);
	}

	/**
	 * The song list is stored as Serializable inside the args Bundle, so every Song must be
	 * serializable. A long list enlarges the Intent, and Binder limits the size of a transaction.
	 */
	public static void openPlaylistPage(Context context, String title, ArrayList<Song> songItemList, int sourceFrom) {
		if (title == null) title = ViewUtils.getString(R.string.app_name_bold);
		Bundle bundle = new Bundle();

		bundle.putString("BUNDLE_KEY_TITLE", title);
		bundle.putSerializable("KEY_PLAY_LIST", songItemList);
		bundle.putInt("SOURCE_FROM", sourceFrom);
		Intent in = new Intent(context, PageActivity.class);
		in.putExtra("BUNDLE_KEY_PAGE", PageType.PLAYLIST.getValue());

		in.putExtra("BUNDLE_KEY_ARGS", bundle);
		context.startActivity(in);
	}

	/**
	 * Clears the stored name and icon, sets IS_LOGIN false and posts "islogin" on RxBus so
	 * subscribers can react. It then logs out of the Facebook SDK only when a current access token
	 * exists; sdkInitialize is called first so the token lookup runs on an initialized SDK.
	 */
	public static void clearLoginState() {
		App.prefs.putString("USER_NAME", "");
		App.prefs.putString("USER_ICON", "");
		App.prefs.putBoolean("IS_LOGIN", false);
		RxBus.getInstance().post("islogin");

		FacebookSdk.sdkInitialize(App.getInstance().getApplicationContext());
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		boolean isLoggedIn = accessToken != null;
		if (isLoggedIn)
			LoginManager.getInstance().logOut();
	}

	public static void openFeedbackPage(Context c) {
		c.startActivity(new Intent(c, PageActivity.class).putExtra("BUNDLE_KEY_PAGE", PageType.FEEDBACK.getValue()));
	}

	public static void openMainActivity(final Context c) {
		Intent in = new Intent(c, MainActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(in);
	}

	/**
	 * Refreshes the unread notice badge, capped at 99.
	 */
	public static void refreshUnreadNoticeBadge() {
		// The notice list is fetched on the io scheduler and delivered on the main thread, where
		// the badge is set.
		AppRepository.getInstance().noticeList()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<NoticeResponse.DataBean>>() {
					@Override
					public void call(List<NoticeResponse.DataBean> noticeList) {
						updateBadgeCount(noticeList);
					}

					public void updateBadgeCount(List<NoticeResponse.DataBean> noticeList) {
						// Counts the entries whose getUnread() is 1. A null or empty list gives 0,
						// which is still sent to BadgeManager. For example, 3 unread of 5 gives 3,
						// and 150 unread gives 99.
						int count = 0;
						if (noticeList != null && noticeList.size() > 0) {
							for (int i = 0; i < noticeList.size(); i++) {
								if (noticeList.get(i).getUnread() == 1) {
									count++;
								}
							}
						}
						count = count > 99 ? 99 : count;
						BadgeManager.setBadgeCount(App.getInstance().getApplicationContext(), count);
					}
				});
	}

	/**
	 * Starts MainActivity with MAIN_COME_FROM 1, then finishes the caller so that back does not
	 * return to it.
	 */
	public static void openMainAndFinish(Activity context) {
		Intent in = new Intent(context, MainActivity.class);
		in.putExtra("MAIN_COME_FROM", 1);
		context.startActivity(in);
		context.finish();
	}

	/**
	 * The extra key is the simple class name of SearchResponse.DataBean, which is "DataBean". The
	 * result returns to this fragment's onActivityResult with requestCode.
	 */
	public static void startForResultPage(Fragment fragment, int state, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), SearchResultActivity2.class);
		intent.putExtra(SearchResponse.DataBean.class.getSimpleName(), state);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void openYoutubeVideo(Context context, String id) {
		Intent intent = new Intent(context, YoutubePlayerActivity.class);
		intent.putExtra("youtubeid", id);
		context.startActivity(intent);
	}

	/**
	 * Builds an audio DownloadItem. A non-null id sets audio true and stores the id with "mp3"
	 * appended, so "abc" becomes "abcmp3"; a null id leaves both unset while the file name and
	 * other fields are still set. The boolean from addDownload is returned as is.
	 */
	public static boolean downloadAudio(Context context, String youtubeId, String youtubeTitle, CallbackManager callbackManager) {
		DownloadItem DownloadItem = new DownloadItem();
		if (youtubeId != null) {
			DownloadItem.setAudio(true);
			DownloadItem.setYoutubeId(youtubeId + "mp3");
		}
		DownloadItem.setFileName(youtubeTitle);
		DownloadItem.setIsfree(false);
		DownloadItem.setVideofrom(0);
		DownloadItem.videoFormat = 0;

		return DownloadManager2.getInstance().addDownload(DownloadItem, context);
	}


	/**
	 * Builds the same item as downloadAudio but hands it to addDownloadQuietly.
	 */
	public static boolean queueAudioDownload(Context context, String youtubeId, String youtubeTitle, CallbackManager callbackManager) {
		DownloadItem DownloadItem = new DownloadItem();
		if (youtubeId != null) {
			DownloadItem.setAudio(true);
			DownloadItem.setYoutubeId(youtubeId + "mp3");
		}
		DownloadItem.setFileName(youtubeTitle);
		DownloadItem.setIsfree(false);
		DownloadItem.setVideofrom(0);
		DownloadItem.videoFormat = 0;

		return DownloadManager2.getInstance().addDownloadQuietly(DownloadItem, context);
	}

	/**
	 * Builds the same item as downloadAudio and calls the same addDownload.
	 */
	public static boolean downloadAudioWithSource(Context context, String youtubeId, String youtubeTitle, CallbackManager callbackManager, int source, String cover) {
		DownloadItem DownloadItem = new DownloadItem();
		if (youtubeId != null) {
			DownloadItem.setAudio(true);
			DownloadItem.setYoutubeId(youtubeId + "mp3");
		}
		DownloadItem.setFileName(youtubeTitle);
		DownloadItem.setIsfree(false);
		DownloadItem.setVideofrom(0);
		DownloadItem.videoFormat = 0;

		return DownloadManager2.getInstance().addDownload(DownloadItem, context);
	}

	/**
	 * streamInfo must be non-null. The item also gets type 2, and the stream is dispatched with 0
	 * only when addDownload returns true, so a refused item is not dispatched.
	 */
	public static boolean downloadStreamAudio(Context context, StreamInfo streamInfo) {
		DownloadItem DownloadItem = new DownloadItem();
		if (streamInfo.id != null) {
			DownloadItem.setAudio(true);
			DownloadItem.setYoutubeId(streamInfo.id + "mp3");
		}
		DownloadItem.setFileName(streamInfo.name);
		DownloadItem.setIsfree(false);
		DownloadItem.setVideofrom(0);
		DownloadItem.videoFormat = 0;
		DownloadItem.type = 2;

		boolean result = DownloadManager2.getInstance().addDownload(DownloadItem, context);
		if(result)
			DownloadManager2.getInstance().dispatchStream(streamInfo, 0);
		return result;
	}

	public static void openDownloadListPage(Context c) {
		c.startActivity(new Intent(c, DownloadListActivity.class));
	}

	/**
	 * The title follows the same two flags as the ad paths: either one on picks localized string
	 * 14, and both off picks 567.
	 */
	public static void openLocalTabsList(Context context) {
		Intent intent = new Intent(context, SearchActivity3.class);

		intent.putExtra("key_class", LocalTabsFragment.class.getName());
		boolean isDownload = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
		boolean pland = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);
		if(isDownload||pland) {
			intent.putExtra("key_title", LocalizedStrings.getInstance().getString(14));
		}else {
			intent.putExtra("key_title", LocalizedStrings.getInstance().getString(567));
		}

		context.startActivity(intent);
	}


	/**
	 * SearchActivity3 receives the fragment class name under key_class and the title under
	 * key_title, the same pair used by openLocalTabsList and openPodcastSubList.
	 */
	public static void openTrendingList(Context context) {
		Intent intent = new Intent(context, SearchActivity3.class);
		intent.putExtra("key_class", TrendingFragment.class.getName());
		intent.putExtra("key_title", LocalizedStrings.getInstance().getString(567));
		context.startActivity(intent);
	}

	public static void openPodcastSubList(Context context) {
		Intent intent = new Intent(context, SearchActivity3.class);
		intent.putExtra("key_class", PodcastSubscribedFragment.class.getName());
		intent.putExtra("key_title", LocalizedStrings.getInstance().getString(283));
		context.startActivity(intent);
	}


	/**
	 * Selects the device view by a boolean under GO_DEVICE; openDevicePageAt selects a page index
	 * under GO_PAGE instead.
	 */
	public static void openDevicePage(Context context, boolean isDevice) {
		Intent intent = new Intent(context, LocalTabActivity.class);
		intent.putExtra("GO_DEVICE", isDevice);
		context.startActivity(intent);
	}

	public static void openDevicePageAt(Context context, int page) {
		Intent intent = new Intent(context, LocalTabActivity.class);
		intent.putExtra("GO_PAGE", page);
		context.startActivity(intent);
	}

	/**
	 * MainActivity is started with the action NOTIFY_TO_MSG_BOX and NEW_TASK, so a non-Activity
	 * context can call this.
	 */
	public static void openMessageBox(Context context) {
		Intent intent = new Intent(context, MainActivity.class).setAction("NOTIFY_TO_MSG_BOX");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Plain delegation with the arguments unchanged.
	 */
	public static void openVideoPage(Context context, String videoDate, String id, String imagUrl, int position, int sourceFrom, String title, int state, String feature, String feature_id) {
		openVideoPageDirect(context, videoDate, id, imagUrl, position, sourceFrom, title, state, feature, feature_id);
	}

	/**
	 * Both background players are told to close before the TV player opens.
	 */
	public static void openVideoPageDirect(Context context, String videoDate, String id, String imagUrl, int position, int sourceFrom, String title, int state, String feature, String feature_id){
		Intent broadIntent = new Intent("com.media.movzy.player.BackgroundPlayer.CLOSE");
		context.sendBroadcast(broadIntent);

		Intent broadIntent1 = new Intent("com.media.movzy.player.BackgroundRadioPlayer.CLOSE");
		context.sendBroadcast(broadIntent1);

		// sourceFrom 2 opens TvPlayerActivity without a click report. Every other value reports
		// the click and opens TvPlayerActivity.startWithMovie.
		if(sourceFrom == 2)
            TvPlayerActivity.startWithMovie(context, videoDate, position);
        else {
            StatsReporter.reportPlayClick(position, videoDate, title, "", "", state, feature, feature_id);
            TvPlayerActivity.startWithMovie(context, videoDate, position);
        }
	}

	/**
	 * Follows openVideoPageDirect, except that the path for values other than 2 opens
	 * startWithEpisode with episodeID. sourceFrom 2 opens startWithMovie, where episodeID is not
	 * passed.
	 */
	public static void openMediaItem(Context context, String videoDate, String episodeID, int position, int sourceFrom, String title, int state, String feature, String feature_id){
		Intent broadIntent = new Intent("com.media.movzy.player.BackgroundPlayer.CLOSE");
		context.sendBroadcast(broadIntent);

		Intent broadIntent1 = new Intent("com.media.movzy.player.BackgroundRadioPlayer.CLOSE");
		context.sendBroadcast(broadIntent1);

		if(sourceFrom == 2)
            TvPlayerActivity.startWithMovie(context, videoDate, position);
        else {
            StatsReporter.reportPlayClick(position, videoDate, title, "", "", state, feature, feature_id);
            TvPlayerActivity.startWithEpisode(context, videoDate, episodeID, position);
        }
	}

	/**
	 * Argument mapping: from goes to setSource and source goes to setComeFrom on the event, while
	 * startQueuePlayer receives them as earn and source. Show type is 10.
	 */
	public static void playQueueWithAd(Context context, PlayQueue queue, int tag, int from, int source, int page_type){
		ShowAdEvent showAdEvent = new ShowAdEvent();
		showAdEvent.setContext(context);
		showAdEvent.setType(tag);
		showAdEvent.setSource(from);
		showAdEvent.setComeFrom(source);
		showAdEvent.setShowType(10);
		showAdEvent.setPlayQueue(queue);
		showAdEvent.setPage_type(page_type);

		boolean isDownload = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
		boolean pland = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);

		if(isDownload || pland) {
			if(InterstitialAdManager.getInstance().showAd(context, showAdEvent)){
				StatsReporter.reportAdShown(3);
			}
		}else{
			startQueuePlayer(context, queue, tag, from, source, page_type);
		}
	}

	/**
	 * Tags 4 and 5 set MUSIC_TYPE2 false and every other tag sets it true, so tag 4 gives false
	 * and tag 1 gives true. The queue is built from the path before the mode check, so SyncBeans
	 * runs even when the ad path is taken.
	 */
	public static void playPathWithAd(Context context, String path, int tag, long playlistId, int from, int source, int page_type){
		if(tag == 4 || tag == 5){
			CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
		}else{
			CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", true);
		}

		PlayQueue queue = SyncBeans.getPlayList(path, tag, playlistId);

		ShowAdEvent showAdEvent = new ShowAdEvent();
		showAdEvent.setContext(context);
		showAdEvent.setPath(path);
		showAdEvent.setType(tag);
		showAdEvent.setComeFrom(source);
		showAdEvent.setShowType(10);
		showAdEvent.setPlayQueue(queue);
        showAdEvent.setPage_type(page_type);

		boolean isDownload = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
		boolean pland = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);

		if(isDownload || pland) {
			if(InterstitialAdManager.getInstance().showAd(context, showAdEvent)){
				StatsReporter.reportAdShown(3);
			}
		}else{
			startQueuePlayer(context, queue, tag, from, source, page_type);
		}
	}

	/**
	 * Same as playPathWithAd, but the queue is built from musicItemList on the calling thread,
	 * while the mode check and the start are posted to the main thread. Captured values are final
	 * so the Runnable can use them.
	 */
	public static void playPathWithList(final Context context, String path, final int tag, long playlistId, final int from, final int source, final int page_type, List<MusicItem> musicItemList) {
		if (tag == 4 || tag == 5) {
			CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
		} else {
			CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", true);
		}

		final PlayQueue queue = SyncBeans.getPlayList(path, tag, playlistId, musicItemList);

		final ShowAdEvent showAdEvent = new ShowAdEvent();
		showAdEvent.setContext(context);
		showAdEvent.setPath(path);
		showAdEvent.setType(tag);
		showAdEvent.setComeFrom(source);
		showAdEvent.setShowType(10);
		showAdEvent.setPlayQueue(queue);
		showAdEvent.setPage_type(page_type);

		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				boolean isDownload = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
				boolean pland = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);

				if(isDownload || pland) {
					if(InterstitialAdManager.getInstance().showAd(context, showAdEvent)){
						StatsReporter.reportAdShown(3);
					}
				}else{
					startQueuePlayer(context, queue, tag, from, source, page_type);
				}
			}
		});


	}


	/**
	 * Tag 5 is treated like a null queue: nothing is stored, no service is started, and the
	 * activity opens without MAIN_COME_FROM. For example, a non-null queue with tag 5 takes the
	 * else branch. Otherwise the old queue is removed before the new one is saved and the service
	 * is started.
	 */
	public static void startQueuePlayer(Context context, PlayQueue queue, int tag, int earn, int source, int page_type){

		if(queue != null && tag != 5) {
			DataHolder.getInstance().remove("play_queue_youtube");
			DataHolder.getInstance().save("play_queue_youtube", queue);

			startBackgroundPlayer(context, queue, false);

			Intent intent = new Intent(context, BackgroundPlayerActivity.class);
			intent.putExtra("TYPE", tag);
			intent.putExtra("MAIN_COME_FROM", earn);
			intent.putExtra("MAIN_COME_FROM2", source);
			intent.putExtra("MAIN_COME_PAGE_TYPE", page_type);
			context.startActivity(intent);
		}else{
			Intent intent = new Intent(context, BackgroundPlayerActivity.class);
			intent.putExtra("TYPE", tag);
			intent.putExtra("MAIN_COME_FROM2", source);
			intent.putExtra("MAIN_COME_PAGE_TYPE", page_type);
			context.startActivity(intent);
		}
	}


	/**
	 * Builds a queue from the local files starting at pos and uses show type 9. The no-ad path
	 * goes through startPlayerAtPage, which always sends TYPE 0.
	 */
	public static void playLocalMusic(Context context,  final List<LocalMusic> playQueueItems, int pos, int source, int page_type) {
		PlayQueue playList = SyncBeans.getPlayStorageList(playQueueItems, pos);

		ShowAdEvent showAdEvent = new ShowAdEvent();
		showAdEvent.setContext(context);
		showAdEvent.setShowType(9);

		showAdEvent.setPlayQueue(playList);
		showAdEvent.setComeFrom(source);
        showAdEvent.setPage_type(page_type);

		boolean isDownload = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
		boolean pland = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);

		if(isDownload || pland) {
			if(InterstitialAdManager.getInstance().showAd(context, showAdEvent)){
				StatsReporter.reportAdShown(3);
			}
		}else{
			startPlayerAtPage(context, playList, source, page_type);
		}

	}

	/**
	 * The type and page go under mordataType and morPage; openSourceListPage reuses mordataType
	 * for RadioListActivity.
	 */
	public static void openChannelPage(Context context, int type, int page) {
		context.startActivity(new Intent(context, GenreListActivity.class).putExtra("mordataType", type).putExtra("morPage", page));
	}

	public static void openSourceListPage(Context context, int type) {
		context.startActivity(new Intent(context, RadioListActivity.class).putExtra("mordataType", type));
	}

	/**
	 * Same flow as startQueuePlayer, but with TYPE fixed at 0 and no tag check. comeFrom goes to
	 * MAIN_COME_FROM2 and comeFrom2 to MAIN_COME_PAGE_TYPE.
	 */
	public static void startPlayerAtPage(Context context,  PlayQueue queue, int comeFrom, int comeFrom2) {
		if(queue != null) {
			DataHolder.getInstance().remove("play_queue_youtube");
			DataHolder.getInstance().save("play_queue_youtube", queue);

            startBackgroundPlayer(context, queue, false);

			Intent intent = new Intent(context, BackgroundPlayerActivity.class);
			intent.putExtra("TYPE", 0);
			intent.putExtra("MAIN_COME_FROM2", comeFrom);
			intent.putExtra("MAIN_COME_PAGE_TYPE", comeFrom2);
			context.startActivity(intent);
		}else{
			Intent intent = new Intent(context, BackgroundPlayerActivity.class);
			intent.putExtra("TYPE", 0);
			intent.putExtra("MAIN_COME_FROM2", comeFrom);
			intent.putExtra("MAIN_COME_PAGE_TYPE", comeFrom2);
			context.startActivity(intent);
		}
		
	}

	/**
	 * Always requests an interstitial with show type 5, with no mode check and no stat.
	 */
	public static void showPathAd(Context context ,String path, int tag){
		ShowAdEvent showAdEvent = new ShowAdEvent();
		showAdEvent.setContext(context);
		showAdEvent.setPath(path);
		showAdEvent.setType(tag);
		showAdEvent.setShowType(5);
		InterstitialAdManager.getInstance().showAd(context, showAdEvent);
	}

	/**
	 * Closes the music player by broadcast first, then requests show type 4 for the path and tag.
	 */
	public static void showPathAdType4(Context context ,String path, int tag){

		Intent broadIntent = new Intent("com.media.movzy.player.BackgroundPlayer.CLOSE");
		context.sendBroadcast(broadIntent);

		ShowAdEvent showAdEvent = new ShowAdEvent();
		showAdEvent.setContext(context);
		showAdEvent.setPath(path);
		showAdEvent.setType(tag);
		showAdEvent.setShowType(4);
		InterstitialAdManager.getInstance().showAd(context, showAdEvent);
	}

	/**
	 * Requests show type 6 with the path and the playlist id, with no mode check.
	 */
	public static void showPlaylistAd(Context context, String path, long id){
		ShowAdEvent showAdEvent = new ShowAdEvent();
		showAdEvent.setContext(context);
		showAdEvent.setShowType(6);
		showAdEvent.setPath(path);
		showAdEvent.setPlaylistId(id);

		InterstitialAdManager.getInstance().showAd(context, showAdEvent);
	}

	/**
	 * MUSIC_TYPE2 is set false before the page opens. The title is joined to "", so a null title
	 * arrives as the text "null". isEarn is sent as IS_FOLDER and isPlaylist as IS_SHOWDELETE.
	 */
	public static void openFolderPage(Context context, String title, long playlistId, boolean isEarn, boolean isPlaylist, int source) {
		CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);

		Intent intent = new Intent(context, PlaylistSongsActivity.class);
		intent.putExtra("PLAYLIST_ID", playlistId);
		intent.putExtra("MAIN_COME_FROM2", source);

		intent.putExtra("PLAYLIST_NAME", "" + title);
		intent.putExtra("IS_FOLDER", isEarn);
		intent.putExtra("IS_SHOWDELETE", isPlaylist);

		context.startActivity(intent);
	}

	/**
	 * Default form: isEarn false and isPlaylist true, so IS_FOLDER is false and IS_SHOWDELETE is
	 * true.
	 */
	public static void openFolderPageDefault(Context context, String title, long playlistId, int source) {
		openFolderPage(context, title, playlistId, false, true, source);
	}

	/**
	 * Adds MAIN_COME_FROM 1, which openMainTab leaves out; both pass the tab under GO_MAIN_INDEX.
	 */
	public static void openMainTabAtIndex(Context context, int index) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("MAIN_COME_FROM", 1);
		intent.putExtra("GO_MAIN_INDEX", index);
		context.startActivity(intent);
	}

	public static void openMainTab(Context context, int index) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("GO_MAIN_INDEX", index);
		context.startActivity(intent);
	}

	public static void openHistoryPage(Context c) {
		c.startActivity(new Intent(c, HistoryActivity.class));
	}

	/**
	 * Sends FRAG_TAG 0 to MainActivity with no flags, so the caller should be an Activity.
	 */
	public static void openFragmentTag(Context context){
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("FRAG_TAG", 0);
		context.startActivity(intent);
	}

	public static void openSettingsListPage(Context c) {
		c.startActivity(new Intent(c, PageActivity.class).putExtra("BUNDLE_KEY_PAGE", PageType.SETTING.getValue()));
	}

	public static void openAccountPage(Context c) {
		c.startActivity(new Intent(c, PageActivity.class).putExtra("BUNDLE_KEY_PAGE", PageType.PROFILE.getValue()));
	}

	/**
	 * Each of the five Intent builders below targets MainActivity with NEW_TASK and differs only
	 * in its action string; they return the Intent without starting it.
	 */
	public static Intent getNowPlayingIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("navigate_nowplaying");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent getNowRadioPlayingIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("navigate_now_radio_playing");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent getPodcastNowPlayingIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("navigate_podcast_nowplaying");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent getRadioNowPlayingIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("navigate_radio_nowplaying");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent getLocalPlayingIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("navigate_localplaying");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * putExtra with a PlayList compiles only because PlayList is Parcelable or Serializable; type
	 * goes under TYPE.
	 */
	public static void notifyToPlayer(Context context, PlayList playList, int type) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("NOTIFY_TO_PLAYER");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("PLAYLIST", playList);
		intent.putExtra("TYPE", type);
		context.startActivity(intent);
	}

	/**
	 * Chooses by which service is running. With the music service, it re-opens its player through
	 * playPlaylist with a null list and source 4. With the radio service, it calls playRadio with
	 * a null station. With neither, it rebuilds the list from the saved JSON and
	 * MUSIC_PLAYING_INDEX, or shows localized string 152 when nothing is saved.
	 */
	public static void resumePlayback(Context context, int source, int source1) {
		BackgroundPlayerActivity.isShowBackgroundPlayerActivity = true;
		if (DeviceUtils.isServiceRunning(context, "com.media.movzy.newplayer.player.BackgroundPlayer")) {
			PrefsUtil.getBoolean(App.getInstance(), "DOWNLOAD_MODE", false);
			// In download mode, MUSIC_TYPE is restored from
			// BackgroundPlayerActivity.playingMusicType and MUSIC_TYPE_GO_BACK is set true;
			// otherwise MUSIC_TYPE is reset to 0 and MUSIC_TYPE2 to false.
			if (DataSource.isDowbload()) {
				CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", BackgroundPlayerActivity.playingMusicType);
				CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", true);
				CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
			} else {
				CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
				CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
			}
			playPlaylist(context, null, 4, source, source1, null);
		} else if (DeviceUtils.isServiceRunning(context, "com.media.movzy.newplayer.player.radio.BackgroundRadioPlayer")) {
			playRadio(context, null, "", 4, 0, source, source1);
		} else {
			// The cached value is cast to Integer, and the default 0 starts at the first saved
			// item.
			int musicIndex = (Integer) CacheUtils.getCache(ViewUtils.getAppContext(), "MUSIC_PLAYING_INDEX", 0);
			PlayList playList = buildPlaylist(musicIndex, readSavedPlayQueue());
			if (playList != null) {
				CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", BackgroundPlayerActivity.playingMusicType);
				CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", true);
				CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
				playPlaylist(context, playList, 4, source, source1, null);
			} else {
				ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(152));
			}
		}
	}

	/**
	 * Restores the saved queue without opening any screen. buildPlaylist runs for its side effect
	 * of setting DataSource.playList, and the items are wrapped in an anonymous ExternalPlayQueue
	 * at the saved index and stored under the shared key. The service is started only when
	 * IS_NEW_PLAYER_ON is false; otherwise the queue stays in DataHolder.
	 */
	public static void playSavedPlaylist(Context context){
		List<PlayQueueItem> savedList = readSavedPlayQueue();
		if (savedList != null && savedList.size()>0){
			int musicIndex = (Integer) CacheUtils.getCache(ViewUtils.getAppContext(), "MUSIC_PLAYING_INDEX", 0);

			buildPlaylist(musicIndex, savedList);
			ExternalPlayQueue queue = new ExternalPlayQueue(musicIndex, savedList) {};
			DataHolder.getInstance().save("play_queue_youtube", queue);

			boolean enable = PrefsUtil.getBoolean(context, "IS_NEW_PLAYER_ON", false);
			if(!enable) {
				BasePlayer.isPlayType = false;
				startQueuePlaybackInternal(context, queue);
			}
		}
	}

	/**
	 * Maps each saved item to a Song with only its title and id, and type 1. Three items with
	 * index 1 give numOfSongs 3 and playingIndex 1. The result also replaces DataSource.playList,
	 * while null or empty input returns null and leaves that field as it was.
	 */
	private static PlayList buildPlaylist(int musicIndex, List<PlayQueueItem> savedList){
		if(savedList != null && savedList.size() > 0) {

			PlayList playList = new PlayList();
			List<Song> songs = new ArrayList<>();
			for (int i = 0; i < savedList.size(); i++) {
				PlayQueueItem item = savedList.get(i);
				Song songItem = new Song(item.getTitle(), "", "", "", item.getId());
				songItem.setType(1);
				songs.add(songItem);
			}

			playList.playingIndex = musicIndex;
			playList.songs = songs;
			playList.numOfSongs = songs.size();
			DataSource.playList = playList;
			return playList;
		}
		return null;
	}

	/**
	 * The path is the external storage root, a separator, the package_name string followed
	 * directly by "data", a separator, and playlistJson.txt. Any exception while reading or
	 * parsing returns null, which callers treat as nothing saved.
	 */
	private static List<PlayQueueItem> readSavedPlayQueue() {
		try {
			String filePath = Environment.getExternalStorageDirectory() + File.separator + ViewUtils.getString(R.string.package_name) + "data" + File.separator + "playlistJson.txt";
			List<PlayQueueItem> list = JsonUtils.fromJson(
					FileUtils.readTextFile(new File(filePath)), new TypeToken<List<PlayQueueItem>>(){}.getType());
			return list;
		}catch (Exception e){
			return null;
		}
	}

	/**
	 * Builds the same path as readSavedPlayQueue, so a change to one path must be made in the
	 * other.
	 */
	public static void deleteSavedPlayQueue() {
		String filePath = Environment.getExternalStorageDirectory() + File.separator + ViewUtils.getString(R.string.package_name) + "data" + File.separator + "playlistJson.txt";
		File savedFile = new File(filePath);
		if (savedFile.exists()) {
			savedFile.delete();
		}
	}

	public static void openDiscoveryPage(Context c) {
		c.startActivity(new Intent(c, DiscoveryActivity.class));
	}

	public static void openLocalMusicPlaylist(Context context, boolean isAllLocal, String pathFolder) {
		Intent intent = new Intent(context, LocalMusicPlaylistActivity.class);
		intent.putExtra("IS_ALL_LOCAL", isAllLocal);
		intent.putExtra("PATH_FOLDER", pathFolder);
		context.startActivity(intent);
	}

	public static void openInvitePage(Context c) {
		c.startActivity(new Intent(c, InviteActivity.class));
	}

	/**
	 * A null activity does nothing. Otherwise the DLNA container is cleared and DLNAService is
	 * started before CastActivity opens with the play URL, name and id.
	 */
	public static void openCastPage(Activity activity, String playUrl, String movieName, String movieId) {
		if (activity != null) {
			DLNAContainer.getInstance().clear();
			activity.startService(new Intent(activity, DLNAService.class));
			Intent intent = new Intent(activity, CastActivity.class);
			intent.putExtra("playUrl", playUrl);
			intent.putExtra("movieName", movieName);
			intent.putExtra("movieId", movieId);
			activity.startActivity(intent);
		}
	}

	/**
	 * The URL goes under BrowserActivity.EXTRA_URL, while the title uses the literal key
	 * WEB_TITLE.
	 */
	public static void openWebPage(Context context, String title, String url) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("WEB_TITLE", title);
		intent.putExtra(BrowserActivity.EXTRA_URL, url);
		context.startActivity(intent);
	}

	/**
	 * Both overloads put their bean under the same key, YTB_VIDEO_BEAN, as Serializable, so the
	 * receiver gets one of two bean types under that key.
	 */
	public static void openYoutubeVideoFromFeed(Context context, VideoDetail.DataBean beanEntity){
		Intent intent = new Intent(context, YoutubeVideoActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("YTB_VIDEO_BEAN", beanEntity);
		intent.putExtras(b);
		context.startActivity(intent);
	}

	public static void openYoutubeVideoFromFeed(Context context, YoutubeFeedResponse.DataBean beanEntity){
		Intent intent = new Intent(context, YoutubeVideoActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("YTB_VIDEO_BEAN", beanEntity);
		intent.putExtras(b);
		context.startActivity(intent);
	}

	/**
	 * Sends only title and id to PlaylistDetailActivity; type, source and cover, which
	 * openDetailPageWithCover sends to the same activity, are absent.
	 */
	public static void openCollectionListPage(Context context, String title, String id) {
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_TITLE", title);
		bundle.putString("key_id", id);
		Intent in = new Intent(context, PlaylistDetailActivity.class);
		in.putExtras(bundle);
		context.startActivity(in);
	}

	/**
	 * The Intent is built against the application context but started from the caller. When the
	 * caller is a BaseActivity, it is finished after the start; any other context stays as it is.
	 */
	public static void returnToMain(Context context){
		BaseActivity baseActivity = null;

		if(context instanceof BaseActivity){
			baseActivity = (BaseActivity) context;
		}

		Intent in = new Intent(App.getInstance(), MainActivity.class);
		in.putExtra("MAIN_COME_FROM", 1);
		context.startActivity(in);

		if(baseActivity != null) {
			baseActivity.finish();
		}
	}

	/**
	 * args are merged after MAIN_COME_FROM is set, so an args entry with that key replaces the 1.
	 * intentData becomes the Intent's data URI, and a BaseActivity caller is finished afterwards.
	 */
	public static void openMainActivity(Context context, Bundle args, Uri intentData){
		BaseActivity baseActivity = null;
		Intent in = null;



		if(context instanceof BaseActivity){
			baseActivity = (BaseActivity) context;
		}

		in = new Intent(App.getInstance(), MainActivity.class);
		in.putExtra("MAIN_COME_FROM", 1);
		if(args != null) {
			in.putExtras(args);
		}
		if(intentData != null){
			in.setData(intentData);
		}
		context.startActivity(in);

		if(baseActivity != null) {
			baseActivity.finish();
		}
	}

	/**
	 * Reports play action 2 when logged in and 1 otherwise, each with 6. It copies the recent
	 * songs and shuffles them through FileUtil.shuffle only when there are more than two, so lists
	 * of zero to two songs keep their order. The page opens with localized string 477 as its
	 * title.
	 */
	public static void recentPlaylistEntry(Context context) {
		if(UserDataManager.isLoggedIn()) {
			StatsReporter.reportPlayAction(2, 6);

		}else{
			StatsReporter.reportPlayAction(1, 6);

		}

		List<Song> recentSongs = new ArrayList<>();
		if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null)
			recentSongs.addAll(DataSource.recentPlayList.songs);

		List<Song> list = new ArrayList<>();
		list.addAll(recentSongs);
		if(list.size() > 2) {
			list = FileUtil.shuffle(list);
		}

		openPlaylistActivity(context, LocalizedStrings.getInstance().getString(477), (ArrayList<Song>) list, 7, 0, "");

	}

	/**
	 * The cover is a thumbnail address built from the youtube_id of the last song in the list. For
	 * a null or empty list, neither KEY_PLAY_LIST nor COVER_IMG is sent, but the page still opens.
	 */
	private static void openPlaylistActivity(Context context, String title, ArrayList<Song> playlist, int earn, int type, String id){
		if (title == null) title = ViewUtils.getString(R.string.app_name_bold);
		Intent intent = new Intent(context, PlaylistPageActivity.class);
		intent.putExtra("key_id", id);
		intent.putExtra("KEY_type", type);
		intent.putExtra("title", title);
		if(playlist != null && playlist.size() > 0) {
			intent.putExtra("KEY_PLAY_LIST", playlist);
			intent.putExtra("COVER_IMG", "https://i.ytimg.com/vi/" + playlist.get(playlist.size() - 1).youtube_id + "/hqdefault.jpg");
		}
		context.startActivity(intent);

	}

	/**
	 * Clears the two red-dot markers and then loads favorites off the main thread. Logged-in users
	 * get songs from UserDataManager.loadDownloadSongs for PERSONAL_UID; others get the local
	 * favorite playlist from PlaylistHelper, which also replaces DataSource.favoritePlayList. The
	 * page is opened back on the main thread after the list is filled.
	 */
	public static void openFavorites(final Context context) {
		ShareUtils.saveRedPoint("favorite", "favorite", false, false);
		ShareUtils.saveRedPoint("", "column_fav_video", false, false);
		final ArrayList<Song> favorites = new ArrayList<>();
		ThreadUtils.runInBackground(new Runnable() {
			@Override
			public void run() {

				if(UserDataManager.isLoggedIn()) {

					List<SongBean> list = UserDataManager.loadDownloadSongs(PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", ""));
					StatsReporter.reportPlayAction(2, 7);
					// Each SongBean's order becomes the Song's third field as a string, so order 3
					// becomes "3". list is iterated directly, so it must be non-null here.
					for (SongBean item : list) {
						Song s = new Song(item.song_name, item.album_name, "" + item.order, item.artist_name, item.youtube_id);
						favorites.add(s);
					}

				}else{
					DataSource.favoritePlayList = PlaylistHelper.getFavoritePlaylist();
					if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null) {
						DataSource.favoritePlayList.songs.size();
					}
					StatsReporter.reportPlayAction(1, 7);
					if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null) {
						favorites.addAll(DataSource.favoritePlayList.songs);
					}

				}
				// favorites is filled on the worker thread before this post, so the main-thread
				// Runnable sees the complete list.
				ThreadUtils.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						openLibraryPlaylist(context, LocalizedStrings.getInstance().getString(229), favorites, 7, 1, "");
					}
				});


			}
		});

	}

	/**
	 * Builds the same extras as openPlaylistActivity, including the cover taken from the last
	 * song, and sends neither list nor cover when fv is empty.
	 */
	private static void openLibraryPlaylist(Context context, String title, ArrayList<Song> fv, int earn, int type, String id){
		if (title == null) title = ViewUtils.getString(R.string.app_name_bold);
		Intent intent = new Intent(context, PlaylistPageActivity.class);
		intent.putExtra("key_id", id);
		intent.putExtra("KEY_type", type);
		intent.putExtra("title", title);
		if(fv != null && fv.size() > 0){
			intent.putExtra("KEY_PLAY_LIST", fv);
			intent.putExtra("COVER_IMG", "https://i.ytimg.com/vi/" + fv.get(fv.size()-1).youtube_id + "/hqdefault.jpg");
		}
		context.startActivity(intent);
	}

	/**
	 * Opens LoginActivity with the caller's tag under source.
	 */
	public static void openSourcePage(Context context, String s){
		Intent in = new Intent(context, LoginActivity.class);
		in.putExtra("source", s);
		context.startActivity(in);
	}

	/**
	 * Delegates to openCategoryDetail with the same arguments.
	 */
	public static void openCategory(Context context, String cId, String caName, String cover) {
		openCategoryDetail(context, cId, caName, cover);
	}

	/**
	 * Always opens the list as MediaListActivity.TYPE_MOVIE_LIST.
	 */
	public static void openCategoryDetail(Context context, String cId, String caName, String cover) {
		MediaListActivity.start(context, cId, caName, MediaListActivity.TYPE_MOVIE_LIST, cover);
	}

	/**
	 * Delegates to openArtistDetail with the same arguments.
	 */
	public static void openArtist(Context context, String id, String title, String cover) {
		openArtistDetail(context, id, title, cover);
	}

	public static void openArtistDetail(Context context, String id, String title, String cover) {
		ArtistMoviesActivity.start(context, id, title, cover);
	}

	public static void openMoviePage(Context context, String s, String s1, String s2, String s3, String s4, String s5, boolean z) {
	}

}
