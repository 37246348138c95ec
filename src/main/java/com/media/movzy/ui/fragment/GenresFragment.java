/*
 * Builds its page in code as a RecyclerView of PlaylistGenreAdapter rows and serves as the
 * ArtistView of a GenrePresenter created together with the fragment. Creating the view starts the
 * load, and showArtistInfo replaces the adapter's rows with the playlists that come back. Errors
 * show as a toast, and the loading hooks do nothing.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.data.bean.GenresDetailBean;
import com.media.movzy.data.bean.GenresResponse;
import com.media.movzy.mvp.presenter.GenrePresenter;
import com.media.movzy.mvp.view.ArtistView;
import com.media.movzy.ui.adapter.PlaylistGenreAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ToastUtils;

import java.util.ArrayList;

/**
 * The genre list page: the genre playlists from GenrePresenter (first 20); a row opens the playlist,
 * its tag the tag's playlists. source is reported with the stats of the screens opened from it.
 */
public class GenresFragment extends Fragment implements ArtistView {
    /**
     * This field is static, so it is shared by every instance and read when a row is tapped, not
     * when the view is built.
     */
    public static int source;
    private final GenrePresenter presenter = new GenrePresenter(this);
    private PlaylistGenreAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new PlaylistGenreAdapter(inflater.getContext(), new ArrayList<>());
        adapter.setListener((position, item, view) ->
                ActivityLauncher.openDetailPageWithCover(getContext(), item.getName(), item.getId(), 0, item.getCover(), source));
        list.setAdapter(adapter);
        presenter.loadGenres(1, 20);
        return list;
    }

    @Override
    public void showArtistInfo(GenresDetailBean info) {
        // A null result or a null playlist list empties the rows instead of failing.
        adapter.setItems(info == null || info.getPlaylists() == null ? new ArrayList<GenresResponse.GenresPlaylistBean>() : info.getPlaylists());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the fragment's view is torn down.
        presenter.detachView();
        super.onDestroyView();
    }
}
