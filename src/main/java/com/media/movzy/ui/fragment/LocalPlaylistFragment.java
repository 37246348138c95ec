/*
 * Shows the device's local playlists in a list whose header row starts playlist creation. When the
 * view is created, the list is set up with refresh and load-more off, the header is added, and an
 * adapter over an empty list is attached. The presenter is then asked to load device playlists and
 * hands them back through showPlaylists. Tapping a playlist reports a stats action and opens a
 * folder page for that playlist's name and id.
 */
package com.media.movzy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.LocalPlayListPresenter;
import com.media.movzy.mvp.view.PlaylistView;
import com.media.movzy.mvp.other.BaseFragment;
import com.media.movzy.ui.adapter.ItemClickListener;
import com.media.movzy.ui.adapter.LocalPlaylistAdapter;
import com.media.movzy.ui.irecyclerview.IRecyclerView;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class LocalPlaylistFragment extends BaseFragment implements PlaylistView, ItemClickListener<LocalPlayList> {

    /**
     * Filled by the generated view binding, so it is usable from onViewCreated on.
     */
    @BindView(R.id.iqux)
    IRecyclerView mLocalList;

    /**
     * Starts empty and backs the adapter; showPlaylists replaces the adapter's items instead of
     * this list.
     */
    List<LocalPlayList> playlists;

    LocalPlaylistAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.s2admirer_finished;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createLocalPresenter();
    }

    /**
     * Its return type keeps the casts to LocalPlayListPresenter in onViewCreated and the header
     * click valid, including for subclasses that override it.
     */
    protected LocalPlayListPresenter createLocalPresenter() {
        return new LocalPlayListPresenter(activity, this);
    }

    public static LocalPlaylistFragment newInstance() {
        Bundle args = new Bundle();
        LocalPlaylistFragment fragment = new LocalPlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The recycler and adapter must exist before the load, because showPlaylists ignores
        // results while the adapter is null.
        initRecyclerView();
        ((LocalPlayListPresenter) presenter).loadDevicePlayLists();
    }

    private void initRecyclerView() {
        // Without an activity nothing is set up and the adapter stays null, so any playlists
        // delivered later are dropped.
        if (activity != null) {
            mLocalList.setLayoutManager(new LinearLayoutManager(activity));
            mLocalList.setRefreshEnabled(false);
            mLocalList.setLoadMoreEnabled(false);

            // The header goes in before the adapter is attached, so it sits above the playlist
            // rows.
            initHeaderView();

            playlists = new ArrayList<>();
            adapter = new LocalPlaylistAdapter(activity, playlists);
            adapter.setOnItemClickListener(this);
            mLocalList.setIAdapter(adapter);
        }
    }

    private View headerView;

    private void initHeaderView() {
        // The header is inflated and added only once per instance, so repeated calls do not stack
        // extra headers; only the click listener is set again.
        if (headerView == null) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.g17placement_insanely, null, false);
            TextView tvName = headerView.findViewById(R.id.ifee);
            tvName.setText(LocalizedStrings.getInstance().getString(84));
            mLocalList.addHeaderView(headerView);
        }
        // The presenter is checked at click time because the header can be tapped after the
        // presenter has gone.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creation reports action 2, while opening a playlist in onItemClick reports
                // action 1.
                StatsReporter.reportPlaylistAction(2);
                if (presenter != null) {
                    ((LocalPlayListPresenter) presenter).showCreatePlayListDialog();
                }
            }
        });
    }

    @Override
    public void showPlaylists(List<LocalPlayList> playLists) {
        if (adapter != null) {
            adapter.setItems(playLists);
        }
    }

    @Override
    public void onItemClick(int childPosition, LocalPlayList data, View childView) {
        if (data != null) {
            StatsReporter.reportPlaylistAction(1);
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // passing null.
            ActivityLauncher.openFolderPageDefault(activity, "" + data.getName(), data.getId(), 108);
        }
    }
}
