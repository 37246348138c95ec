/*
 * Shows the locally stored downloads as a selectable list. onCreateView binds the views, and
 * onActivityCreated then builds the adapter, reading the saved sort order first. It then loads the
 * songs on a background thread and hands them back on the main thread into the `songs` list that
 * the adapter reads. Selection lives in each DownloadItem's isSelect flag, and allSelected mirrors
 * whether every item is set. The select-all and per-row toggles keep the lock label, the count
 * text and the adapter in step. The two bottom actions gather the selected items: one builds a
 * Song queue for a list popup, the other passes them to FragmentMusicActions.confirmDelete.
 */
package com.media.movzy.mvc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.Song;
import com.media.movzy.mvc.adapter.DownloadedSongsAdapter;
import com.media.movzy.mvc.download.FragmentMusicActions;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the list of downloaded songs with multi-select actions.
 */
public class DownloadedSongsFragment extends BaseInitialFragment implements View.OnClickListener, DownloadedSongsAdapter.ItemClickListener {

    private TextView titleView;
    private TextView countView;
    private LinearLayout selectAllLayout;
    private TextView lockLabel;
    private ImageView lockIcon;
    private RecyclerView listView;
    private TextView emptyView;
    private LinearLayout playLayout;
    private LinearLayout downloadLayout;

    private DownloadedSongsAdapter adapter;
    /**
     * This same list instance is handed to the adapter in initRecyclerView, and every later change
     * clears and refills it in place rather than replacing it.
     */
    private List<DownloadItem> songs = new ArrayList<>();
    /**
     * True only when every item's isSelect is set. It is reset on each load and recomputed by both
     * toggle paths.
     */
    private boolean allSelected = false;
    /**
     * Defaults to 101 and is replaced from the "sortAudioStatus" cache in initRecyclerView.
     * onSongsLoaded applies it to every freshly loaded list.
     */
    private int sortType = 101;
    private FragmentMusicActions downloadHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.o17concern_until,
                container, false);
        // Views are bound before returning, so every field is set by the time onActivityCreated
        // uses them.
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must precede loadSongs, because onSongsLoaded notifies the adapter and sorts by
        // sortType, and both are only ready after this call.
        initRecyclerView();
        loadSongs();
    }

    /**
     * Besides finding the views, this fills two fixed labels and draws the initial title and
     * count. At this point songs is still empty, so the title shows 0 and the count label is
     * hidden.
     */
    private void bindViews(View view) {
        titleView = view.findViewById(R.id.iqkv);
        countView = view.findViewById(R.id.illj);
        selectAllLayout = view.findViewById(R.id.ihgj);
        lockLabel = view.findViewById(R.id.iley);
        lockIcon = view.findViewById(R.id.ikzg);
        listView = view.findViewById(R.id.ikgr);
        emptyView = view.findViewById(R.id.iajc);
        playLayout = view.findViewById(R.id.ikvz);
        downloadLayout = view.findViewById(R.id.iluw);

        ((TextView) view.findViewById(R.id.ibpa)).setText(
                LocalizedStrings.getInstance().getString(661));
        ((TextView) view.findViewById(R.id.ihhx)).setText(
                LocalizedStrings.getInstance().getString(308));

        selectAllLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);

        refreshTitle();
        updateCountText(0);
    }

    private void refreshTitle() {
        String audioText = LocalizedStrings.getInstance().getString(52);
        // The template gets the audio label and the song count as text; with 12 loaded songs the
        // second argument is "12".
        String title = String.format(
                LocalizedStrings.getInstance().getString(266),
                audioText, "" + songs.size());
        titleView.setText(title);
        // Chained here so the select-all label is redrawn whenever the list changes.
        refreshLockState();
    }

    /**
     * Switch select-all icon / text.
     */
    private void refreshLockState() {
        if (allSelected) {
            lockLabel.setText(LocalizedStrings.getInstance().getString(589));
            lockIcon.setImageResource(R.drawable.v10forget_maximum);
        } else {
            lockLabel.setText(LocalizedStrings.getInstance().getString(540));
            lockIcon.setImageResource(R.drawable.f25forget_lock);
        }
    }

    /**
     * Zero or negative hides the label. For example, 3 formats template 393 with Integer 3 and
     * shows it.
     */
    private void updateCountText(int selectedCount) {
        if (selectedCount > 0) {
            countView.setVisibility(View.VISIBLE);
            String tpl = LocalizedStrings.getInstance().getString(393);
            countView.setText(String.format(tpl, Integer.valueOf(selectedCount)));
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        // The cached value is unboxed as an Integer, and 101 is used when nothing is stored.
        sortType = (Integer) CacheUtils.getCache(activity, "sortAudioStatus", 101);
        downloadHelper = new FragmentMusicActions(activity, this);
        listView.setFocusableInTouchMode(false);
        listView.setFocusable(false);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DownloadedSongsAdapter(activity, songs, this);
        listView.setAdapter(adapter);
    }

    /**
     * Clears the select-all flag before fetching. The loading indicator stays up until the
     * main-thread callback below has applied the result.
     */
    private void loadSongs() {
        allSelected = false;
        showLoading();
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // The repository read runs off the main thread; only its result crosses back to
                // the UI.
                final List<DownloadItem> downloads = LocalSongRepository.loadAll();
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The list is applied before the loading indicator is dismissed, so the
                        // indicator never vanishes over stale rows.
                        onSongsLoaded(downloads);
                        DownloadedSongsFragment.this.dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * Both branches clear songs and reset the count to 0. An empty result shows the empty view and
     * hides the list. Otherwise the new items replace the old ones and are sorted by sortType
     * before the adapter is notified.
     */
    private void onSongsLoaded(List<DownloadItem> downloads) {
        updateCountText(0);
        if (downloads.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            allSelected = false;
            songs.clear();
            refreshTitle();
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            songs.clear();
            songs.addAll(downloads);
            LocalSongRepository.sortDownloads(sortType, songs);
            refreshTitle();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ihgj:
                toggleSelectAll();
                break;
            case R.id.ikvz:
                playSelected();
                break;
            case R.id.iluw:
                downloadSelected();
                break;
        }
    }

    private void toggleSelectAll() {
        // Every item is forced to the new value, so a partial selection becomes a full one on the
        // first tap.
        allSelected = !allSelected;
        for (DownloadItem item : songs) {
            item.isSelect = allSelected;
        }
        refreshLockState();
        if (allSelected) {
            // With 5 songs and 2 selected, one tap selects all and shows 5. The next tap clears
            // all, the recount gives 0, and the label is hidden.
            updateCountText(songs.size());
        } else {
            updateCountText(getSelectedSongs().size());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the selected songs to DialogUtils.showListPopup.
     */
    private void playSelected() {
        // With nothing selected, toast 372 is shown and no queue is built.
        List<DownloadItem> selected = getSelectedSongs();
        if (selected.size() == 0) {
            ToastUtils.show(LocalizedStrings.getInstance().getString(372));
            return;
        }
        List<Song> queue = new ArrayList<>();
        for (DownloadItem item : selected) {
            // Each Song takes its title from the file name without its extension and its id from
            // the suffix-stripped YouTube id; the other text fields are left blank.
            queue.add(new Song(stripExtension(item.fileName), "", "", "",
                    DownloadManager2.getInstance().stripMediaSuffix(item.getYoutubeId())));
        }
        DialogUtils.showListPopup(activity, queue, 2);
    }

    /**
     * Cuts at the last dot only: "a.b.mp3" becomes "a.b", and a name without a dot is returned
     * unchanged.
     */
    private String stripExtension(String name) {
        int i = name.lastIndexOf(".");
        return i != -1 ? name.substring(0, i) : name;
    }

    /**
     * Hands the selected songs to FragmentMusicActions.
     */
    private void downloadSelected() {
        List<DownloadItem> selected = getSelectedSongs();
        if (selected.size() == 0) {
            ToastUtils.show(LocalizedStrings.getInstance().getString(372));
            return;
        }
        // Only the non-empty selection reaches the helper, with false as its second argument.
        downloadHelper.confirmDelete(selected, false);
    }

    /**
     * Public entry that reruns the full background load, which also drops any current selection.
     */
    public void reload() {
        loadSongs();
    }

    /**
     * Returns a new list in display order, so callers never change songs through it.
     */
    private List<DownloadItem> getSelectedSongs() {
        List<DownloadItem> selected = new ArrayList<>();
        for (DownloadItem item : songs) {
            if (item.isSelect) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the row view with id ijqg toggles selection; other clicks inside a row are ignored.
        switch (view.getId()) {
            case R.id.ijqg:
                toggleSelection(position);
                break;
        }
    }

    /**
     * The position indexes straight into songs. Unchecking an item clears allSelected at once,
     * while checking one scans the list, because all may now be set.
     */
    private void toggleSelection(int position) {
        DownloadItem item = songs.get(position);
        item.isSelect = !item.isSelect;

        boolean everySelected = true;
        if (item.isSelect) {
            for (DownloadItem s : songs) {
                if (!s.isSelect) {
                    everySelected = false;
                    break;
                }
            }
        } else {
            everySelected = false;
        }
        allSelected = everySelected;

        refreshLockState();
        updateCountText(getSelectedSongs().size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Intentionally empty; loading is driven from onActivityCreated and reload.
     */
    @Override
    public void loadData() {
    }
}
