/*
 * Shows the user's audio downloads in a list that an AudioDownloadPresenter fills by calling
 * showTracks. onViewCreated creates the backing list, wraps it in a DownloadListAdapter and then
 * schedules the load. showTracks refills that same list in place, switches the state view between
 * empty and content, and notifies the adapter. Item and button clicks go either to the presenter
 * (options, delete confirmation, async removal) or to ActivityLauncher (open pages, start
 * playback). The fragment is registered with EventBus from onCreate to onDestroy, and a posted
 * "onDownLoadPodcastList" string makes it load again.
 */
package com.media.movzy.ui.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.localplayer.PlayModeEnum;
import com.media.movzy.localplayer.controller.PlayerController;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.mvp.other.BaseFragment;
import com.media.movzy.mvp.presenter.AudioDownloadPresenter;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.view.TrackListView;
import com.media.movzy.ui.adapter.DownloadListAdapter;
import com.media.movzy.ui.irecyclerview.IRecyclerView;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadListFragment extends BaseFragment implements TrackListView, DownloadListAdapter.ItemActionListener {


	@BindView(R.id.ipfo)
	TextView btnEditAll;

	@BindView(R.id.iqrv)
	TextView btnDeleteChoose;

	@BindView(R.id.ipen)
	TextView tv_sh_all;
	@BindView(R.id.irrf)
	View shuffleAll;

	@BindView(R.id.iifj)
	IRecyclerView listView;

	/**
	 * This object is handed to the adapter in initListView, and showTracks refills it there rather
	 * than assigning a new list, so the adapter and this field keep pointing at the same list.
	 */
	List<DownloadItem>  downloadList;

	DownloadListAdapter  adapter;

	public static DownloadListFragment newInstance() {
		Bundle args = new Bundle();

		DownloadListFragment fragment = new DownloadListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected BasePresenter createPresenter() {
		// newPresenter returns AudioDownloadPresenter, which is why the other methods can cast
		// presenter to that type; a subclass overriding newPresenter must keep that type.
		return newPresenter();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy; while registered, onEvent receives every posted
		// String.
		EventBus.getDefault().register(this);
	}

	@Override
	public void showLoading() {
		showProgressDialog(0);
	}

	@Override
	public void hideLoading() {
		dismissProgressDialog();
	}

	protected AudioDownloadPresenter newPresenter() {
		return new AudioDownloadPresenter(activity, this);
	}
    @Override
    protected void initData() {
		// Downloads are loaded after a two-second delay
		ThreadUtils.runDelayed(new Runnable() {
			@Override
			public void run() {
				// presenter is read when the delayed runnable fires, not when it is scheduled, so
				// a presenter that is null by then skips the load.
				if (presenter != null) {
					((AudioDownloadPresenter) presenter).loadAudioDownloads();
				}
			}
		}, 2000l);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.d25cruise_shadow;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The order matters: createList must run first so the adapter gets a non-null list, and
		// initListView must precede initData so that showTracks has an adapter to notify.
		createList();
		initListView();
		initData();
	}

	@Override
	public void initViews() {
		// The label text is looked up in LocalizedStrings by its numeric key.
		tv_sh_all.setText(LocalizedStrings.getInstance().getString(653));
	}

	private  void createList(){
		downloadList =  new ArrayList<> ();
	}
	private  void initListView(){
		listView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new DownloadListAdapter(getActivity(),downloadList);
		listView.setIAdapter(adapter);
		adapter.setListener(this);
	}


	@Override
	public void showEmpty() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@OnClick({ R.id.ipfo, R.id.irrf})
	public void onClickEditAll(View view) {
		switch (view.getId()) {
			case R.id.ipfo:

				// This skips the launch while the activity is finishing, so no page is started
				// from a closing screen.
				if (activity != null && !activity.isFinishing()) {
					ActivityLauncher.openDownloadListPage(activity);
				}

				break;
			case R.id.irrf:
				// This reads the adapter's items rather than downloadList; an empty or null result
				// makes the shuffle button do nothing.
				List<DownloadItem> downloadItemList =  adapter.getItems();

				// Shuffle playback starts with the first item of the list
				if(downloadItemList!=null &&  downloadItemList.size()>0) {
					// The play mode is set before the player is launched, so playback begins
					// already in shuffle mode.
					PlayerController.setPlayMode(PlayModeEnum.SHUFFLE.value());
					ActivityLauncher.playPathWithAd(activity, downloadItemList.get(0).getAddress(), 2, downloadItemList.get(0).getId(), 0, 112, 6);
				}

				break;
		}
	}

	@OnClick({ R.id.iqrv})
	public void onClickDeleteChoose() {
		// Does nothing until initListView has created the adapter. Every item the adapter holds is
		// passed to the confirmation.
		if (adapter != null) {
			List<DownloadItem>  downloadItemList =  adapter.getItems();
			((AudioDownloadPresenter) presenter).confirmDelete(downloadItemList);
		}

	}

	@Override
	public void showTracks(List<DownloadItem> tracks) {
		// If tracks is null the list is simply left empty. For example, null or zero tracks show
		// the empty state, and three tracks show the content with three rows.
		this.downloadList.clear();
		if (tracks != null)
			this.downloadList.addAll(tracks);
		 if ( downloadList.size()<=0){
			stateView.showEmpty();
		 } else{
			stateView.showContent();
		 }
		adapter.notifyDataSetChanged();


	}


	@Override
	public void onPlayClick(DownloadItem item, int position, View view) {
		switch (view.getId()) {
			// Only a click on the item's ifwp view opens the options; clicks on any other view id
			// are ignored.
			case R.id.ifwp:
				((AudioDownloadPresenter) presenter).showAudioOptions(item,112);
				break;
		}
	}

	@Override
	public void onDeleteClick(DownloadItem item, int position, View view) {
		// The entry is first removed from the system DownloadManager by its download id, then the
		// presenter removes the item asynchronously; this method itself leaves downloadList
		// unchanged.
		StatsReporter.reportDeleteClick(1);
		((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).remove(item.getDownTagId());
		((AudioDownloadPresenter) presenter).removeDownloadAsync(item);
	}


	@Override
	public void onOpenClick(int position, DownloadItem item, View view) {

		// The activity field may be null here, so it is filled from getActivity and kept for later
		// calls.
		if (activity == null) {
			activity = getActivity();
		}
		if (activity != null) {
			ActivityLauncher.playPathWithAd(activity,item.getAddress(), 4, item.getId(), 0, 112,6);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	@Subscribe
	public void onEvent(String tag) {
		// Only this exact tag triggers a reload, and the getActivity check skips the reload once
		// the fragment is detached.
		if(tag.equals("onDownLoadPodcastList")){
			if(getActivity() != null) {
				initData();
			}
		}
	}
}
