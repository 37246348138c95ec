/*
 * Shows songs as rows with a square thumbnail and a download status indicator, and forwards taps
 * on the row, its download area and its action button to an OnItemActionListener. When download
 * mode or the priority switch is on, the indicator is chosen from three sources in order. The
 * first is the in-memory downloadRecords map keyed by youtube id. Next comes a database lookup of
 * the song's mp3 or mp4 record, and last the song's own status and progress. setSongs copies the
 * list and refreshes; setDownloadRecords only stores the map and needs a later refresh to show.
 * Tapping the download area sets a preference that hides the badge on every row after the refresh
 * it triggers.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.ui.widget.SectorProgressView;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.DisplayUtils;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongListAdapter extends RecyclerView.Adapter {
    /**
     * Owned copy filled by setSongs; bind positions index into it.
     */
    private List<Song> songs = new ArrayList<>();
    /**
     * getSelectedSongs returns this list itself, not a copy.
     */
    private List<Song> selectedSongs = new ArrayList<>();
    private Context context;
    private OnItemActionListener listener;
    /**
     * Keyed by youtube id; any non-null entry makes a row show the t16welcomed_backward icon
     * without a database query. setDownloadRecords may replace it with null, which bindItem checks
     * for.
     */
    private Map<String, DownloadItem> downloadRecords = new HashMap<>();

    public SongListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateHolder(viewGroup, viewType);
    }

    /**
     * A null list leaves the current songs untouched and triggers no refresh.
     */
    public void setSongs(List<Song> list) {
        if (list != null) {
            this.songs.clear();
            this.songs.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * viewType is ignored; every row uses the same layout and ViewHolder.
     */
    public ViewHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.f16handle_exempt, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Tries the mp3 record first and falls back to mp4, returning the first match or null. For
     * youtubeId "abc" it queries youtube_id "abcmp3", then "abcmp4"; a null id becomes "nullmp3"
     * by string concatenation.
     */
    private DownloadItem findDownloadRecord(String youtubeId) {
        ArrayList mp3Records = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", youtubeId + "mp3"));
        if (mp3Records != null && mp3Records.size() > 0) {
            return (DownloadItem) mp3Records.get(0);
        }
        ArrayList mp4Records = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", youtubeId + "mp4"));
        if (mp4Records == null || mp4Records.size() <= 0) {
            return null;
        }
        return (DownloadItem) mp4Records.get(0);
    }

    /**
     * Runs on every bind and may run up to two database queries for a row whose song is not in
     * downloadRecords.
     */
    public void bindItem(ViewHolder viewHolder, int i) {
        viewHolder.thumbnailFrame.setVisibility(View.VISIBLE);
        final Song song = this.songs.get(i);
        // Captured for the click listeners, which report the position the row had when it was
        // bound.
        final int position = i;
        // The song name must be non-null because it is trimmed.
        viewHolder.titleView.setText(song.getSong_name().trim().toString());
        ImageLoader.loadCircleImage(this.context, viewHolder.thumbnail, "https://i.ytimg.com/vi/" + song.youtube_id + "/mqdefault.jpg", R.mipmap.s11serial_relation);
        // Either flag enables the download UI; download mode is read from preferences and the
        // priority switch from the cache, both defaulting to false.
        boolean downloadMode = PrefsUtil.getBoolean(this.context, "DOWNLOAD_MODE", false);
        boolean prioritySwitch = ((Boolean) CacheUtils.getCache(this.context, "PRIORITY_SWITCH_STATUS", false)).booleanValue();
        if (downloadMode || prioritySwitch) {
            // 显示下载相关UI
            // The badge stays hidden once the download area has been tapped
            if (PrefsUtil.getBoolean(this.context, "DOWN_SEARCH_RED", false)) {
                viewHolder.overlayView.setVisibility(View.GONE);
            } else {
                viewHolder.overlayView.setVisibility(View.VISIBLE);
            }
            // A hit in the in-memory map wins over every database or song state.
            if (this.downloadRecords != null && song.getYoutube_id() != null && this.downloadRecords.get(song.getYoutube_id()) != null) {
                viewHolder.progressView.setVisibility(View.GONE);
                viewHolder.statusIcon.setImageResource(R.drawable.t16welcomed_backward);
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.loadingBar.setVisibility(View.GONE);
            } else {
                long totalSize = song.getTotalSize();
                DownloadItem record = findDownloadRecord(song.getYoutube_id());
                // The record's fields are checked before the song's own: record status 8, then
                // 300, then record type 7, then song status 8, then song download type 3; any
                // other record state shows the loading spinner.
                if (record != null) {
                    if (record.getDownStatus() == 8) {
                        viewHolder.progressView.setVisibility(View.GONE);
                        viewHolder.loadingBar.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.VISIBLE);
                        viewHolder.statusIcon.setImageResource(R.drawable.t16welcomed_backward);
                    } else if (record.getDownStatus() == 1) {
                        viewHolder.progressView.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.GONE);
                        viewHolder.loadingBar.setVisibility(View.VISIBLE);
                    } else if (record.getDownStatus() == 300) {
                        viewHolder.progressView.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.VISIBLE);
                        viewHolder.loadingBar.setVisibility(View.GONE);
                        viewHolder.statusIcon.setImageResource(R.drawable.t22reload_rigged);
                    } else if (record.type == 7) {
                        viewHolder.loadingBar.setVisibility(View.GONE);
                        viewHolder.progressView.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.VISIBLE);
                        viewHolder.statusIcon.setImageResource(R.drawable.t22reload_rigged);
                    } else if (song.getDownStatus() == 8) {
                        viewHolder.progressView.setVisibility(View.GONE);
                        viewHolder.loadingBar.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.VISIBLE);
                        viewHolder.statusIcon.setImageResource(R.drawable.t16welcomed_backward);
                    } else if (song.getDownType() == 3) {
                        // Progress is drawn only when status is 2 and the total size is known;
                        // with a zero or negative size the spinner shows instead.
                        if (song.getDownStatus() == 2 && totalSize > 0L) {
                            viewHolder.statusIcon.setVisibility(View.GONE);
                            viewHolder.loadingBar.setVisibility(View.GONE);
                            // Progress 45 becomes 45 * 360 / 100 = 162 in the setProgress call;
                            // the sector view is made visible only in this branch.
                            viewHolder.progressView.setVisibility(View.VISIBLE);
                            // percent scaled to a full circle
                            viewHolder.progressView.setProgress(song.getProgress() * 360 / 100);
                        } else if (song.getDownStatus() == 8) {
                            viewHolder.progressView.setVisibility(View.GONE);
                            viewHolder.statusIcon.setVisibility(View.VISIBLE);
                            viewHolder.loadingBar.setVisibility(View.GONE);
                            viewHolder.statusIcon.setImageResource(R.drawable.t16welcomed_backward);
                        } else {
                            viewHolder.loadingBar.setVisibility(View.VISIBLE);
                            viewHolder.progressView.setVisibility(View.GONE);
                            viewHolder.statusIcon.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.progressView.setVisibility(View.GONE);
                        viewHolder.statusIcon.setVisibility(View.GONE);
                        viewHolder.loadingBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no entry in the map or the database, the row shows the b6full_trackers
                    // icon.
                    viewHolder.loadingBar.setVisibility(View.GONE);
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.statusIcon.setVisibility(View.VISIBLE);
                    viewHolder.statusIcon.setImageResource(R.drawable.b6full_trackers);
                }
            }
        } else {
            // With both flags off, the row shows the y25policy_backward icon and no spinner.
            viewHolder.loadingBar.setVisibility(View.GONE);
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            viewHolder.statusIcon.setImageResource(R.drawable.y25policy_backward);
        }
        // Applied after every branch above, so a song with no youtube id ends with the badge and
        // status icon hidden in any mode.
        if (song.getYoutube_id() == null || song.getYoutube_id().isEmpty()) {
            viewHolder.overlayView.setVisibility(View.GONE);
            viewHolder.statusIcon.setVisibility(View.GONE);
        }
        // Listeners are set on every bind, so a recycled holder reports its current song, not the
        // one it showed before.
        viewHolder.downloadArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SongListAdapter.this.listener != null) {
                    // Stored before the callback so the refresh below hides the badge on every
                    // row, since bindItem reads this flag.
                    PrefsUtil.putBoolean(SongListAdapter.this.context, "DOWN_SEARCH_RED", true);
                    SongListAdapter.this.listener.onDownloadClicked(view, song, position);
                    // Rebinds all rows, which also reruns the database lookups for rows not found
                    // in downloadRecords.
                    SongListAdapter.this.notifyDataSetChanged();
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SongListAdapter.this.listener != null) {
                    SongListAdapter.this.listener.onItemClicked(view, song, position);
                }
            }
        });
        // The action button reports the song and position but not the view.
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SongListAdapter.this.listener != null) {
                    SongListAdapter.this.listener.onActionClicked(song, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per song, since each position is bound to a song.
        return this.songs.size();
    }

    /**
     * Returns the adapter's own list, so callers see and can change its contents.
     */
    public List<Song> getSelectedSongs() {
        return selectedSongs;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout downloadArea;
        AppCompatImageView statusIcon;
        View overlayView;
        View thumbnailFrame;
        ProgressBar loadingBar;
        AppCompatImageView actionButton;
        SectorProgressView progressView;
        ImageView thumbnail;

        public ViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.ijaf);
            this.downloadArea = view.findViewById(R.id.igyi);
            this.statusIcon = view.findViewById(R.id.iroi);
            this.overlayView = view.findViewById(R.id.ipau);
            this.thumbnailFrame = view.findViewById(R.id.iqzy);
            this.loadingBar = view.findViewById(R.id.ilxk);
            this.actionButton = view.findViewById(R.id.iaxg);
            this.progressView = view.findViewById(R.id.iabw);
            this.thumbnail = view.findViewById(R.id.ijiy);
            // The thumbnail side is a third of the screen width after subtracting 44dp; if 44dp is
            // 132 px on a 1080 px screen, the side is (1080 - 132) / 3 = 316 px.
            int screenWidth = (DeviceUtils.getScreenWidth(SongListAdapter.this.context) - DisplayUtils.dpToPx(SongListAdapter.this.context, 44.0f)) / 3;
            ViewGroup.LayoutParams layoutParams = this.thumbnail.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth;
            this.thumbnail.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams frameParams = this.thumbnailFrame.getLayoutParams();
            frameParams.width = screenWidth;
            // The frame is 100 px taller than the square thumbnail, for example 316 by 416.
            frameParams.height = screenWidth + 100;
            this.thumbnailFrame.setLayoutParams(frameParams);
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stored by reference without a refresh; call a notify method afterwards for rows to reflect
     * it.
     */
    public void setDownloadRecords(Map<String, DownloadItem> downloadRecords) {
        this.downloadRecords = downloadRecords;
    }

    /**
     * Each callback fires only when a listener is set; without one, taps do nothing.
     */
    public interface OnItemActionListener {
        void onActionClicked(Song song, int position);

        void onDownloadClicked(View view, Song song, int position);

        void onItemClicked(View view, Song song, int position);
    }
}
