/*
 * Lists the songs of a locally stored playlist, but for a signed-in user it forwards the same
 * intent to PlaylistDetailActivity and closes at once. load() reads the LocalSong rows on a
 * background thread, then on the main thread rebuilds two parallel lists: rows keeps the stored
 * entries for deletion, and songs keeps the Song copies that the adapter shows and playback uses.
 * The same index therefore names the same song in both lists. A removal deletes the row, rewrites
 * the playlist's stored song count, posts PlayListUpdatedEvent and reloads.
 */
package com.media.movzy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.data.event.PlayListUpdatedEvent;
import com.media.movzy.mvc.user.PlaylistHelper;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.adapter.SongListAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A created playlist, opened from My Library with "key_id", "title" and "COVER_IMG". For a guest the
 * key is the local PlaylistEntity id: its songs are the LocalSong rows under that id; a tap plays the
 * list from that song, a row's action button removes the song from the playlist. Signed in, the key
 * is the account's playlist id, which the playlist page (PlaylistDetailActivity) shows.
 */
public class PlaylistDetailActivity2 extends BaseActivity implements SongListAdapter.OnItemActionListener {

    /**
     * Kept index-aligned with songs. onActionClicked picks the row to delete by the adapter
     * position it receives.
     */
    private final List<LocalSong> rows = new ArrayList<>();
    private final List<Song> songs = new ArrayList<>();
    private SongListAdapter adapter;
    /**
     * The numeric playlist id, kept as a string. Each use parses it with Integer.parseInt, so a
     * non-numeric key throws NumberFormatException.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("key_id");
        String title = getIntent().getStringExtra("title");
        if (UserDataManager.isLoggedIn()) {
            // Copying the intent carries every extra over to the signed-in page. The return stops
            // onCreate from building this screen's list for an activity that is already finishing.
            startActivity(new Intent(getIntent()).setClass(this, PlaylistDetailActivity.class).putExtra("BUNDLE_KEY_TITLE", title));
            finish();
            return;
        }
        ((TextView) findViewById(R.id.ikzp)).setText(title);
        findViewById(R.id.ifva).setOnClickListener(v -> finish());
        findViewById(R.id.ijpq).setVisibility(View.GONE);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SongListAdapter(this);
        adapter.setListener(this);
        list.setAdapter(adapter);
        // The row's action button (no image of its own) shows as the remove button here.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                ((ImageView) row.findViewById(R.id.iaxg)).setImageResource(android.R.drawable.ic_menu_delete);
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
        ((FrameLayout) findViewById(R.id.iqeo)).addView(list);
        load();
    }

    private void load() {
        ThreadUtils.runInBackground(() -> {
            // This database read runs off the main thread. Its result is handed back to the main
            // thread, where rows, songs and the adapter are changed.
            List<LocalSong> stored = PlaylistHelper.getPlaylistEntriesBySong(Integer.parseInt(id));
            ThreadUtils.runOnMainThread(() -> {
                rows.clear();
                rows.addAll(stored);
                songs.clear();
                // Each Song takes the row's title, artist name and YouTube id, with the two middle
                // arguments left empty. The songs keep the same order as rows.
                for (LocalSong row : stored) songs.add(new Song(row.getTitle(), "", "", row.getArtistName(), row.getYoutubeId()));
                adapter.setSongs(songs);
            });
        });
    }

    @Override
    public void onItemClicked(View view, Song song, int position) {
        PlayList playList = new PlayList();
        // The whole list is queued, and playingIndex then points at the tapped song; for example,
        // a tap on the third row sets it to 2. The launcher receives the playlist id as well.
        playList.addSong(songs, 0);
        playList.prepare();
        playList.playingIndex = position;
        ActivityLauncher.playPlaylist(this, playList, 0, 103, 1, id);
    }

    @Override
    public void onDownloadClicked(View view, Song song, int position) {
        ActivityLauncher.downloadAudioWithSource(this, song.getYoutube_id(), song.song_name, null, 0, "");
    }

    /** Removes the row, then stores the playlist's new song count so the library shows it. */
    @Override
    public void onActionClicked(Song song, int position) {
        // The delete runs on an io thread. doOnNext runs on that same thread, recounts the
        // remaining entries and writes the count into every PlaylistEntity with this id. It blocks
        // on each update, so the new count is stored before the main thread hears of the removal.
        addSubscription(AppRepository.getInstance().deleteLocalSongList(rows.get(position))
                .doOnNext(removed -> {
                    for (PlaylistEntity playlist : LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class).whereEquals("id", Integer.parseInt(id)))) {
                        playlist.setSongNumber(PlaylistHelper.getPlaylistEntriesBySong(Integer.parseInt(id)).size());
                        AppRepository.getInstance().updateLocalSongNew(playlist).toBlocking().first();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(removed -> {
                    // Both success and error reload, so the list matches the database either way.
                    // Only success posts the update event.
                    RxBus.getDefault().post(new PlayListUpdatedEvent(null));
                    load();
                }, error -> load()));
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
