/*
 * Lists a playlist's songs under a header, with an edit mode that swaps the row number and one
 * control for a checkbox. bindHeader fills the header from a playlist response and loads its songs
 * as the data. convertSong numbers each row, shows the download controls when preferences allow,
 * marks rows found in the download status map and restores checkbox state. Checked rows are
 * tracked twice: by position in checkedPositions and by Song in selectedSongs, which
 * getSelectedSongs returns and selectAll fills or clears.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PlaylistInfoResponse;
import com.media.movzy.data.bean.Song;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistSongAdapter extends BaseMultiItemQuickAdapter {
    private boolean editMode = false;

    /**
     * Keys are data positions, that is the layout position minus the header count, so they only
     * match while the list order is unchanged.
     */
    Map<Integer, Boolean> checkedPositions = new HashMap<>();

    /**
     * Keyed by youtube id; a non-null entry switches that row's download icon.
     */
    private Map<String, DownloadItem> downloadStatusMap = new HashMap<>();

    private List<Song> selectedSongs = new ArrayList<>();
    private boolean downloadOnly;
    public static final int ITEM_TYPE_SONG = 0;
    public static final int ITEM_TYPE_ALBUM = 1;
    public static final int ITEM_TYPE_PLAYLIST = 2;
    public static final int ITEM_TYPE_OTHER = 3;

    /**
     * Only the song item type gets a layout, and convert casts every element to Song, so all data
     * elements must be songs.
     */
    public PlaylistSongAdapter(List data) {
        super(data);
        addItemType(ITEM_TYPE_SONG, R.layout.l21crash_grumpily);
    }

    public void setDownloadStatus(Map<String, DownloadItem> map) {
        downloadStatusMap = map;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setDownloadOnly(boolean downloadOnly) {
        this.downloadOnly = downloadOnly;
        notifyDataSetChanged();
    }


    /**
     * A header layout must already be added, since getHeaderLayout is used without a check.
     * headerType 0 or 3 loads the playlist cover, 1 and 2 show fixed drawables, and any other
     * value leaves the image as it was.
     */
    public void bindHeader(Context context, PlaylistInfoResponse response, int headerType) {
        if (context == null) {
            return;
        }
        View header = getHeaderLayout();
        ImageView ivImg = header.findViewById(R.id.iajy);
        TextView tvSlogan = header.findViewById(R.id.icjr);
        tvSlogan.setText(response.getData().getPlaylist_desc());

        switch (headerType) {
            case ITEM_TYPE_SONG:
            case ITEM_TYPE_OTHER:
                ImageLoader.loadImage(context, ivImg, response.getData().getPlaylist_cover());
                break;
            case ITEM_TYPE_ALBUM:
                ImageLoader.loadResource(context, ivImg, R.drawable.h23collins_layer);
                break;
            case ITEM_TYPE_PLAYLIST:
                ImageLoader.loadResource(context, ivImg, R.drawable.j10insertion_concerted);
                break;
        }

        // setData replaces the rows with the response's songs and refreshes the list.
        setData(response.getData().getSongs_info());
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertSong(helper, (Song) item);
    }


    protected void convertSong(BaseViewHolder helper, final Song item) {
        int position = helper.getAdapterPosition();
        // Numbering starts at 1 after the header rows: with one header, adapter position 1 shows
        // "1".
        helper.setText(R.id.ijkq, (position + 1 - getHeaderLayoutCount()) + "");
        helper.setText(R.id.ijaf, item.getSong_name());
        helper.setText(R.id.iigq, item.getArtist_name());
        helper.getView(R.id.iiuu).setVisibility(editMode ? View.GONE : View.VISIBLE);
        helper.getView(R.id.ipwb).setVisibility(editMode ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ijkq).setVisibility(editMode ? View.GONE : View.VISIBLE);
        // The DOWNLOAD_MODE preference decides by default whether the download controls show.
        boolean show = PrefsUtil.getBoolean(App.getInstance(), "DOWNLOAD_MODE", false);
        // the priority switch forces the download controls on
        if ((boolean) CacheUtils.getCache(mContext, "PRIORITY_SWITCH_STATUS", false)) {
            show = true;
        }
        helper.getView(R.id.iroi).setVisibility(show ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ipau).setVisibility(show ? View.VISIBLE : View.GONE);
        AppCompatImageView ivDownload = helper.getView(R.id.iroi);
        if (downloadStatusMap != null && item.getYoutube_id() != null && downloadStatusMap.get(item.getYoutube_id()) != null) {
            ivDownload.setImageResource(R.drawable.t16welcomed_backward);

        } else {
            ivDownload.setImageResource(R.drawable.b6full_trackers);
        }

        // When the controls are shown, the DOWN_Establish_RED preference hides the second control;
        // when they are hidden this preference has no effect.
        boolean showToolTip = PrefsUtil.getBoolean(mContext, "DOWN_Establish_RED", false);

        if (show) {
            if (showToolTip) {
                helper.getView(R.id.ipau).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.ipau).setVisibility(View.VISIBLE);
            }
        }

        final CheckBox checkBox = helper.getView(R.id.ipwb);
        // The tag holds the data position, so the listener reads the row the checkbox is bound to
        // now rather than an earlier one.
        checkBox.setTag(helper.getLayoutPosition() - getHeaderLayoutCount());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int radioId = Integer.parseInt(buttonView.getTag().toString());
                if (isChecked) {
                    DebugLog2.logDebug("radiaoId==>" + radioId);
                    checkedPositions.put(radioId, isChecked);

                    if (!selectedSongs.contains(item)) {
                        selectedSongs.add(item);
                    }
                } else {
                    checkedPositions.remove(radioId);

                    if (selectedSongs.contains(item)) {
                        selectedSongs.remove(item);
                    }
                }
            }
        });

        helper.addOnClickListener(R.id.ifae);
        helper.addOnClickListener(R.id.iroi);

        helper.addOnClickListener(R.id.ipwb);
        // setChecked fires the listener set above, so restoring a checked row re-adds its song and
        // an unchecked row removes it, which keeps selectedSongs in step with checkedPositions.
        if (checkedPositions != null && checkedPositions.containsKey(helper.getLayoutPosition() - getHeaderLayoutCount())) {
            checkBox.setChecked(checkedPositions.get(helper.getLayoutPosition() - getHeaderLayoutCount()));
        } else {
            checkBox.setChecked(false);
        }
    }

    public List<Song> getSelectedSongs() {
        return selectedSongs;
    }

    /**
     * Marks positions 0 to size minus 1 as checked or unchecked, the same data positions the
     * checkbox tags use, then redraws so the checkboxes pick up the new state.
     */
    public void selectAll(boolean isChecked) {
        if (isChecked) {
            selectedSongs.clear();
            selectedSongs.addAll(getData());
            for (int i = 0; i < getData().size(); i++) {
                checkedPositions.put(i, true);
            }
        } else {
            selectedSongs.clear();
            for (int i = 0; i < getData().size(); i++) {
                checkedPositions.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

}
