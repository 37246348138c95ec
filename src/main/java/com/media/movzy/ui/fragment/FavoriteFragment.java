/*
 * Shows the songs passed in the fragment arguments in a RecyclerView backed by SongListAdapter,
 * with the fragment itself as the adapter's listener. The arguments are read in onViewCreated
 * before the adapter is built, so the song list, album id and source are in place before any row
 * can be tapped.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.base.BaseFragment;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.ui.adapter.SongListAdapter;
import com.media.movzy.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs passed in "KEY_PLAY_LIST" (may be absent: empty list). A tap plays the list from that
 * song, the download area queues the song's audio; "ALBUMID" and "SOURCE_FROM" go to the player.
 */
public class FavoriteFragment extends BaseFragment implements SongListAdapter.OnItemActionListener {

    private List<Song> songs = new ArrayList<>();
    private String albumId;
    private int sourceFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_song_list;
    }

    @Override
    protected void initView() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the list stays empty, albumId stays null and sourceFrom stays 0; a
        // missing KEY_PLAY_LIST keeps the empty list.
        if (getArguments() != null) {
            if (getArguments().getSerializable("KEY_PLAY_LIST") != null) {
                songs = (List<Song>) getArguments().getSerializable("KEY_PLAY_LIST");
            }
            albumId = getArguments().getString("ALBUMID");
            sourceFrom = getArguments().getInt("SOURCE_FROM", 0);
        }
        RecyclerView list = view.findViewById(R.id.song_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        SongListAdapter adapter = new SongListAdapter(getActivity());
        adapter.setListener(this);
        adapter.setSongs(songs);
        list.setAdapter(adapter);
    }

    @Override
    public void onItemClicked(View view, Song song, int position) {
        // Each tap builds a new playlist holding every song, then points it at the tapped row;
        // playingIndex is set after prepare.
        PlayList playList = new PlayList();
        playList.addSong(songs, 0);
        playList.prepare();
        playList.playingIndex = position;
        ActivityLauncher.playPlaylist(getActivity(), playList, sourceFrom, 103, 1, albumId);
    }

    @Override
    public void onDownloadClicked(View view, Song song, int position) {
        // Queues the download by the song's YouTube id and name, tagged with the page's
        // sourceFrom.
        ActivityLauncher.downloadAudioWithSource(getActivity(), song.getYoutube_id(), song.song_name, null, sourceFrom, "");
    }

    /**
     * Row actions are ignored on this page.
     */
    @Override
    public void onActionClicked(Song song, int position) {
    }
}
