/*
 * Shows a playlist's songs as rows with a cover, a title line and an action button, and sends row
 * taps to playback, favourite toggling, download or the caller's menu listener. The action button
 * downloads when the DOWNLOAD_MODE pref or the PRIORITY_SWITCH_STATUS cache flag is on, and
 * toggles the favourite otherwise. Both flags are read again at bind time and at click time. The
 * caller supplies downloaded ids, playlist info and the playlist id through setters, and these
 * feed the status icon and the queue built when a row is played.
 */
package com.media.movzy.mvc.adapter;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.event.PlayListUpdatedEvent;
import com.media.movzy.mvc.model.PlaylistInfoBean;
import com.media.movzy.mvc.model.SongInfoBean;
import com.media.movzy.mvc.utils.grantor.PermissionCallback;
import com.media.movzy.mvc.utils.grantor.PermissionsUtil;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SongListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private PlaylistInfoBean playlist;
    private String playlistId;
    private Context context;
    private LayoutInflater inflater;
    private List<SongInfoBean> songs;
    /**
     * Stays null until setDownloadedIds is called. Until then isDownloaded swallows the failed
     * loop and reports every song as not downloaded.
     */
    private List<String> downloadedIds;
    private OnItemActionListener listener;

    /**
     * context may be null here; onCreateViewHolder then takes the parent view's context instead.
     */
    public SongListAdapter2(Context context, List<SongInfoBean> songs, OnItemActionListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
    }

    public void setDownloadedIds(List<String> list) {
        try {
            downloadedIds = list;
        } catch (Exception e) {
        }
    }

    /**
     * Its playlist_name labels the queue built in playFrom; with no info or no name the queue name
     * is empty.
     */
    public void setPlaylist(PlaylistInfoBean item) {
        playlist = item;
    }

    /** The id of the shown playlist; it becomes the albumId of the queue a row starts. */
    public void setPlaylistId(String id) {
        playlistId = id;
    }

    /**
     * Compares vid against each stored id in turn. Any exception during the scan, such as a null
     * list, makes it return false.
     */
    private boolean isDownloaded(String vid) {
        try {
            for (String item : downloadedIds) {
                if (vid.equals(item)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (context == null) {
            context = viewGroup.getContext();
        }

        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        View v = inflater.inflate(R.layout.j14change_preferred, viewGroup, false);

        return new SongHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        SongInfoBean item = songs.get(position);

        SongHolder songHolder = (SongHolder) viewHolder;
        // trim is called on the name, album and artist with no null checks, so every song must
        // have all three set.
        songHolder.titleText.setText(item.song_name.trim());
        songHolder.subtitleText.setText(item.album_name.trim() + " " + item.artist_name.trim());

        // The cover is the mqdefault YouTube thumbnail for the song's yid.
        String url = "https://i.ytimg.com/vi/" + item.yid + "/mqdefault.jpg";
        ImageLoader.loadImage(context, songHolder.cover, url);

        boolean isDownMode = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean isPrState = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);

        // With both flags off, the row shows the y25policy_backward icon and hides the badge. With
        // either flag on, the action area is shown, the badge follows isFirstNewDownClick, and the
        // icon depends on whether yid is among the downloaded ids.
        if (!(isDownMode || isPrState)) {
            songHolder.statusIcon.setImageResource(R.drawable.y25policy_backward);
            songHolder.statusBadge.setVisibility(View.GONE);

        } else {
            songHolder.actionContainer.setVisibility(View.VISIBLE);

            if (PrefsUtil.getBoolean(context, "isFirstNewDownClick", true)) {
                songHolder.statusBadge.setVisibility(View.VISIBLE);
            } else {
                songHolder.statusBadge.setVisibility(View.GONE);
            }

            if (isDownloaded(item.yid)) {
                songHolder.statusIcon.setImageResource(R.drawable.t16welcomed_backward);
            } else {
                songHolder.statusIcon.setImageResource(R.drawable.b6full_trackers);
            }
        }

    }

    /**
     * Every song in the adapter is turned into a Song, so the queue holds the whole list and
     * playingIndex picks the tapped row. For example, tapping position 2 of 10 queues all 10 and
     * starts at the third. prepare runs only after playingIndex is set.
     */
    private void playFrom(int index) {
        StatsReporter.reportSongAction(14, "", "", false, songs.get(index).yid);

        List<Song> list = new ArrayList<>();

        for (int i = 0; i < songs.size(); i++) {
            SongInfoBean bean = songs.get(i);
            Song item = new Song(bean.song_name, bean.album_name, bean.order + "", bean.artist_name, bean.yid);
            list.add(item);
        }

        PlayList playlistObj = new PlayList();
        playlistObj.addSong(list, 0);
        playlistObj.albumId = playlistId;

        if (null != playlist && null != playlist.playlist_name) {
            playlistObj.name = playlist.playlist_name;
        } else {
            playlistObj.name = "";
        }

        playlistObj.playingIndex = index;
        playlistObj.prepare();

        // Starts playlist
        ActivityLauncher.playPlaylist(
                context,
                playlistObj,
                3,
                103,
                1, null
        );
    }

    /**
     * The first tap turns isFirstNewDownClick off and rebinds every row, so all badges hide at
     * once.
     */
    private void downloadSong(int index) {
        if (PrefsUtil.getBoolean(context, "isFirstNewDownClick", true)) {
            PrefsUtil.putBoolean(context, "isFirstNewDownClick", false);
            notifyDataSetChanged();
        }

        final SongInfoBean bean = songs.get(index);
        boolean isDownMode = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean isPrState = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);
        // The mode is checked again here. With both flags off nothing is downloaded, but the
        // action 42 report below is still sent.
        if (isDownMode || isPrState) {

            // Checks permission
            PermissionsUtil.requestPermission(context, new PermissionCallback() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {

                    // Starts download
                    Song song = new Song(bean.song_name, bean.album_name, bean.order + "", bean.artist_name, bean.yid);
                    List<Song> list = new ArrayList<>();
                    list.add(song);

                    DialogUtils.showPopupWindow(context, list, 9);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, false, null);
        }

        StatsReporter.reportSongAction(42, "", "", false, bean.yid);
    }

    /**
     * The requested state is the opposite of isFavoutite at call time. The repository call runs on
     * the io scheduler and reports on the main thread.
     */
    private void toggleFavorite(int index) {
        final SongInfoBean bean = songs.get(index);

        // Prepares data
        Song item = new Song(bean.song_name, bean.album_name, bean.order + "", bean.artist_name, bean.yid);
        List<Song> list = new ArrayList<>();
        list.add(item);

        PlayList playList = new PlayList();
        playList.addSong(list, 0);
        AppRepository.getInstance().setSongAsFavorite(playList, !bean.isFavoutite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        updateFavorite((PlayList) o);
                    }

                    public void updateFavorite(PlayList pl) {
                        // The bean's flag flips only after the repository emits, so an error
                        // leaves it unchanged and shows no toast. The row is not rebound here; the
                        // change goes out over RxBus with the returned PlayList.
                        if (!bean.isFavoutite) {// Add to favorite now
                            bean.isFavoutite = true;
                            ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(147));
                        } else {// Remove from favorite
                            bean.isFavoutite = false;
                            ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(4));
                        }

                        // Updates playlist UI
                        RxBus.getInstance().post(new PlayListUpdatedEvent(pl));
                    }
                });
    }

    /**
     * Listeners are bound once when the holder is created. Each tap reads getLayoutPosition at
     * click time, so the index matches the row's current place in the list.
     */
    private class SongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout itemLayout;
        ImageView cover;
        TextView titleText;
        TextView subtitleText;
        RelativeLayout actionContainer;
        ImageView statusIcon;
        View statusBadge;
        ImageView menuButton;

        public SongHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.iqjn);
            cover = itemView.findViewById(R.id.ihsv);
            titleText = itemView.findViewById(R.id.invv);
            subtitleText = itemView.findViewById(R.id.ipzb);

            actionContainer = itemView.findViewById(R.id.igyi);
            statusIcon = itemView.findViewById(R.id.iroi);
            statusBadge = itemView.findViewById(R.id.ibkh);
            menuButton = itemView.findViewById(R.id.ifae);

            bindClickListeners();
        }

        private void bindClickListeners() {
            itemLayout.setOnClickListener(this);
            actionContainer.setOnClickListener(this);
            menuButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iqjn://itemLayout
                    // Play Playlist
                    playFrom(getLayoutPosition());
                    break;

                case R.id.igyi://actionContainer
                    // The flags are read again at tap time, so if they changed since the last bind
                    // the button runs the other action from the icon shown.
                    boolean isDownMode = PrefsUtil.getBoolean(SongListAdapter2.this.context, "DOWNLOAD_MODE", false);
                    boolean isPrState = (boolean) CacheUtils.getCache(SongListAdapter2.this.context, "PRIORITY_SWITCH_STATUS", false);
                    if (!(isDownMode || isPrState)) {

                        // Add to Favourite
                        toggleFavorite(getLayoutPosition());

                    } else {

                        // Downloads song
                        downloadSong(getLayoutPosition());
                    }

                    break;

                case R.id.ifae://menuButton
                    // Menu taps go to the caller with the tapped button as the view and the row's
                    // current position.
                    listener.onItemAction(v, getLayoutPosition());
                    break;
            }
        }
    }

    /**
     * Implemented by the caller to handle the row's menu button.
     */
    public interface OnItemActionListener {
        void onItemAction(View anchor, int position);
    }
}
