/*
 * Feeds a section's entries into poster cells and sends every tap through the static open, which
 * ImagesAdapter shares so grid and banner taps act alike. setSection has to run before the grid
 * shows anything: it sets the items and the name the play queue takes.
 */
package com.media.movzy.mvc.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.media.movzy.R;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.mvc.model.ConfigItem;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a home section's entries (cover, name). A song entry (with a youtube id) plays the
 * section's songs from that entry; any other entry opens its playlist.
 */
public class GridSectionAdapter extends BaseAdapter<ConfigItem> {
    private final Activity activity;
    private String sectionName;

    public GridSectionAdapter(Activity activity) {
        // Starts without items; setSection supplies them.
        super(activity, R.layout.item_poster, null);
        this.activity = activity;
    }

    public void setSection(SectionBean section) {
        sectionName = section.name;
        // A section with no data gets an empty list, so the grid shows nothing.
        setItems(section.data == null ? new ArrayList<ConfigItem>() : section.data);
    }

    @Override
    public void bindItem(ViewHolder holder, ConfigItem item, final int position) {
        holder.setText(R.id.item_title, item.name);
        ImageLoader.loadImageWithOption(activity, (ImageView) holder.findView(R.id.item_cover), item.cover, R.mipmap.s11serial_relation);
        // The lambda reads sectionName and items when tapped, while position is fixed at bind
        // time.
        holder.itemView.setOnClickListener(v -> open(activity, sectionName, items, position));
    }

    static void open(Activity activity, String name, List<ConfigItem> entries, int position) {
        ConfigItem item = entries.get(position);
        if (TextUtils.isEmpty(item.yid)) {
            ActivityLauncher.openCollectionPageWithCover(activity, item.name, item.playlist_key, 0, item.cover, 3);
            return;
        }
        List<Song> songs = new ArrayList<>();
        // Every entry is queued, even one with no youtube id, so the queue index matches position:
        // entries A, B (no id), C and a tap on C give a three-song queue with playingIndex 2.
        for (ConfigItem entry : entries) {
            songs.add(new Song(entry.name, entry.cover, entry.order + "", entry.artist_name, entry.yid));
        }
        PlayList playList = new PlayList();
        playList.addSong(songs, 0);
        playList.name = name;
        playList.playingIndex = position;
        playList.prepare();
        ActivityLauncher.playPlaylist(activity, playList, 1, 101, 1, null);
    }
}
