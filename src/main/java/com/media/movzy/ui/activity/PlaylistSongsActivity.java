/*
 * Shows a playlist's device songs and, on request, removes some of them. onCreate builds the list
 * in code and asks PlayListMusicPresenter for the playlist. The presenter answers through the
 * SearchView callbacks: showResults refills the shared songs list, and showKeyword shows a
 * message. The header action is only shown when the intent allows deleting, and toggleEdit
 * switches edit mode on and off.
 */
package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.mvp.other.MvpActivity;
import com.media.movzy.mvp.presenter.PlayListMusicPresenter;
import com.media.movzy.mvp.view.SearchView;
import com.media.movzy.ui.adapter.LocalMusicAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Songs of one device playlist or folder ("PLAYLIST_ID", titled "PLAYLIST_NAME"); a tap plays the
 * list from that song with source "MAIN_COME_FROM2". With "IS_SHOWDELETE" the header action selects
 * songs and, pressed again, removes the selected ones from the playlist.
 */
public class PlaylistSongsActivity extends MvpActivity<PlayListMusicPresenter> implements SearchView {

    /**
     * The adapter and the play call both get this very list, which showResults refills in place
     * rather than replacing.
     */
    private final List<LocalMusic> songs = new ArrayList<>();
    private LocalMusicAdapter adapter;
    private long playlistId;
    private boolean editMode;

    @Override
    protected PlayListMusicPresenter createPresenter() {
        return new PlayListMusicPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when no id was passed, and that value still reaches the presenter
        // unchanged.
        playlistId = getIntent().getLongExtra("PLAYLIST_ID", -1);
        final int source = getIntent().getIntExtra("MAIN_COME_FROM2", 0);
        ((TextView) findViewById(R.id.ikzp)).setText(getIntent().getStringExtra("PLAYLIST_NAME"));
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocalMusicAdapter(this, songs);
        adapter.setOnItemClickListener((position, music, view) ->
                ActivityLauncher.playLocalMusic(this, songs, position, source, 3));
        list.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.iqeo)).addView(list);
        TextView edit = findViewById(R.id.ijpq);
        if (getIntent().getBooleanExtra("IS_SHOWDELETE", false)) {
            edit.setText(LocalizedStrings.getInstance().getString(414));
            edit.setVisibility(View.VISIBLE);
            edit.setOnClickListener(v -> toggleEdit());
        } else {
            edit.setVisibility(View.GONE);
        }
        // Only a request: the songs appear when the presenter later calls showResults.
        presenter.loadPlayListMusic(playlistId);
    }

    /**
     * First press: enters edit mode. Second press: removes the selected songs, if there are any,
     * and leaves edit mode. Example: with 2 songs selected the presenter gets both, then
     * setEditMode(false) runs. With none selected, only the mode changes. The selection is read
     * before the mode is switched off.
     */
    private void toggleEdit() {
        if (editMode && !adapter.getSelectedItems().isEmpty()) {
            presenter.removeMusicFromPlayList(playlistId, adapter.getSelectedItems());
        }
        editMode = !editMode;
        adapter.setEditMode(editMode);
    }

    @Override
    public void showResults(List<LocalMusic> localMusic) {
        songs.clear();
        // A null result leaves the list empty instead of failing.
        if (localMusic != null) songs.addAll(localMusic);
        // Passes the same list object the adapter was built with, so it stays in step with songs.
        adapter.setItems(songs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showKeyword(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_page_host;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }
}
