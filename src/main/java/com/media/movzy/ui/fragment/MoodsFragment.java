/*
 * Has the same shape as the genre page: a RecyclerView built in code, MoodsPlaylistAdapter for the
 * rows, and this fragment as the TopicView of a MoodPresenter created together with it. Creating
 * the view asks for the moods, and showTopic replaces the rows with the returned playlists. Errors
 * show as a toast.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.data.bean.MoodsDetailBean;
import com.media.movzy.mvp.presenter.MoodPresenter;
import com.media.movzy.mvp.view.TopicView;
import com.media.movzy.ui.adapter.MoodsPlaylistAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ToastUtils;

import java.util.ArrayList;

/**
 * The moods and themes page: the mood playlists from MoodPresenter (first 20); a row opens the
 * playlist, its tag the tag's playlists.
 */
public class MoodsFragment extends Fragment implements TopicView {
    private final MoodPresenter presenter = new MoodPresenter(this);
    private MoodsPlaylistAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MoodsPlaylistAdapter(inflater.getContext(), new ArrayList<>());
        adapter.setOnItemClickListener((position, item, view) ->
                ActivityLauncher.openDetailPageWithCover(getContext(), item.getName(), item.getId(), 0, item.getCover(), 4));
        list.setAdapter(adapter);
        presenter.loadMoods(1, 20);
        return list;
    }

    @Override
    public void showTopic(MoodsDetailBean info) {
        // A null result or a null playlist list empties the rows instead of failing.
        adapter.setItems(info == null || info.getPlaylists() == null ? new ArrayList<MoodsDetailBean.MoodsPlaylistBean>() : info.getPlaylists());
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
        // Detaching happens before super.onDestroyView, while the fragment still holds its view.
        presenter.detachView();
        super.onDestroyView();
    }
}
