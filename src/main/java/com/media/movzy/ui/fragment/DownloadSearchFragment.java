/*
 * Shows the downloads as an expandable list of groups, filters it by text typed in the host
 * activity's search box, and opens, plays or deletes items. showBanners refills groups, and the
 * text listener either builds filteredGroups from it or restores it; every swap ends by expanding
 * all groups. While resumed, the fragment binds DownloadFileService and registers MessageHandler
 * with it, and what-16 messages save progress and update the matching item. EventBus string events
 * queue delayed reloads, or start a background local-file import bracketed by handler codes -3 and
 * -4.
 */
package com.media.movzy.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.R;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.bean.DownloadGroup;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.localplayer.controller.PlayerController;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.DownloadPresenter2;
import com.media.movzy.mvp.view.ChannelView;
import com.media.movzy.mvp.other.BaseFragment;
import com.media.movzy.ui.activity.SearchActivity3;
import com.media.movzy.ui.activity.SearchResultActivity2;
import com.media.movzy.ui.adapter.DownloadExpandableAdapter;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.ui.widget.ClearEditText;
import com.media.movzy.ui.widget.TextChangeListener;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DebugLog2;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.Utility;
import com.media.movzy.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the list's child-click listener, the adapter's item-action listener, the ChannelView
 * the presenter reports to, and the search box's cancel listener.
 */
public class DownloadSearchFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, TextView.OnEditorActionListener, ChannelView, DownloadExpandableAdapter.OnItemActionListener, ClearEditText.OnCancelClickListener {

    /**
     * Filled by DownloadSearchFragment_ViewBinding from the fragment's layout and set back to null
     * on unbind.
     */
    @BindView(R.id.irph)
    ExpandableListView listView;
    DownloadExpandableAdapter expandableAdapter;
    /**
     * Full download list, created in createLists and given to the adapter. showBanners clears and
     * refills it in place rather than replacing it.
     */
    private List<DownloadGroup> groups;
    /**
     * Result list built by searchByKeyword. It is cleared and reused for every keyword, and it
     * holds the same DownloadItem objects as groups.
     */
    private List<DownloadGroup> filteredGroups;
    /**
     * Lives in the host activity's layout, not the fragment's, and is looked up in onViewCreated.
     */
    private ClearEditText searchEdit;
    private TextView headerView;
    private TextView resultCountView;
    private View searchResultLayout;
    private TextView closeView;
    public LoadingDialog loadingDialog;
    /**
     * True from onResume until onStop. Scans start only while it is true, and the "onDownLoadList"
     * reload is queued only while it is false.
     */
    private boolean visible;

    private MessageHandler handler;
    /**
     * Guard for the "onDownLoadListScanStart" import. It is set when a scan starts and cleared
     * only if importLocalFiles throws.
     */
    private boolean scanStarted = false;
    /**
     * The same kind of guard, for the "onDownLoadListScanStart_me" import run by
     * startScanThrottled.
     */
    private boolean scanStartedFromMe = false;
    /**
     * Time of the last call that startScanThrottled let through, used for its one-second throttle.
     */
    private long lastScanTime;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which a subclass can override to supply another presenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.i17indicator_original;
    }

    public static DownloadSearchFragment newInstance() {
        // The arguments bundle is empty, and the shown code reads no arguments.
        Bundle bundle = new Bundle();
        DownloadSearchFragment fragment = new DownloadSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws when the same subscriber registers a second time, so the registration is
        // checked first; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(0);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * No-op; this screen takes its data from showBanners instead.
     */
    @Override
    public void showSections(List<DownloadItem> downloadItems, List<DownloadItem> downloadItemDreems, List<DownloadItem> downloadItemTempHeaders) {
    }

    @Override
    public void initViews() {
    }

    public void updateView() {
    }

    protected DownloadPresenter2 newPresenter() {
        return new DownloadPresenter2(getActivity(), this);
    }

    /**
     * Asks the presenter for the download list with a false flag. It runs from onResume and from
     * handler codes 5, 17 and -2, and does nothing while the presenter is null.
     */
    @Override
    protected void initData() {
        if (presenter != null) {
            ((DownloadPresenter2) presenter).loadDownloads(false);
        }
    }

    /**
     * Runs on the looper of the thread that creates it in onViewCreated. It receives messages
     * posted by this fragment and, through the Messenger handed over in onServiceConnected, from
     * the bound service. As an inner class it reads and writes the fragment's fields directly.
     */
    class MessageHandler extends Handler {

        WeakReference<DownloadSearchFragment> activityRef;

        MessageHandler(DownloadSearchFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        private Map<String, Long> timestamps = new HashMap<>(); // youtubeId, timestamp

        @Override
        public void handleMessage(Message msg) {

            // Codes 5, 17 and -2 reload and -1 reloads with a true flag. Code -3 shows the loading
            // dialog, and -4 dismisses it and then reloads. Code 16 carries progress, and 6, 7 and
            // 9 change nothing.
            switch (msg.what) {
                case 7:
                    final FileInfo fileInfo7 = (FileInfo) msg.obj;
                    break;
                case 6:
                    final FileInfo fileInfo6 = (FileInfo) msg.obj;

                    break;
                case 5:
                case 17:
                    initData();
                    System.out.println("vvvvvvvvvv=========完成");
                    break;
                case -1:
                    if (presenter != null) {
                        ((DownloadPresenter2) presenter).loadDownloads(true);
                    }
                    break;
                case -2:
                    initData();
                    break;
                case -3:
                    showLoadingDialog();
                    break;
                case -4:
                    dismissLoadingDialog();
                    if (presenter != null) {
                        ((DownloadPresenter2) presenter).loadDownloads(false);
                    }
                    break;
                case 9:
                    break;
                case 16:
                    // Progress for one download, matched by youtubeId; a null payload is dropped.
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    DebugLog2.logDebug(" Other  --  " + fileInfo);
                    if (fileInfo == null) {
                        return;
                    }
                    // The row is saved before the in-memory search, so the database is updated
                    // even when no loaded item matches.
                    saveDownloadProgress(fileInfo);
                    long currentTimeMillis = System.currentTimeMillis();

                    // Linear scan over every group's items. The first item whose youtubeId matches
                    // is updated and the method returns, so any later item with the same id is
                    // left as it was.
                    for (int i = 0; i < groups.size(); i++) {
                        DownloadGroup group = groups.get(i);
                        if ((group.getDvbList() != null) && (group.getDvbList().size() > 0)) {
                            for (int j = 0; j < group.getDvbList().size(); j++) {
                                if (group.getDvbList().get(j).getYoutubeId().equals(fileInfo.youtubeId)) {
                                    groups.get(i).getDvbList().get(j).setBytes_total(fileInfo.totalSize);
                                    groups.get(i).getDvbList().get(j).setByte_downed(fileInfo.loadingLength);
                                    groups.get(i).getDvbList().get(j).setProgress(fileInfo.progress);
                                    groups.get(i).getDvbList().get(j).setType(3);
                                    // The full list goes back into the adapter only when the
                                    // search box is empty. Under a filter, filteredGroups holds
                                    // these same item objects, so their fields change too without
                                    // the filtered view being replaced.
                                    if (expandableAdapter != null && (searchEdit == null || TextUtils.isEmpty(searchEdit.getText()))) {
                                        expandableAdapter.setGroups(groups);
                                    }

                                    // refresh the row at most once per second per download
                                    if (timestamps.get(fileInfo.youtubeId) == null || currentTimeMillis - timestamps.get(fileInfo.youtubeId) > 1000) {
                                        // The fields above change on every message, but the status
                                        // and the redraw change only here. With updates at 0, 400
                                        // and 1200 ms, redraws happen at 0 and at 1200 (1200 - 0 >
                                        // 1000), while the update at 400 only sets fields.
                                        groups.get(i).getDvbList().get(j).setDownStatus(2);
                                        expandableAdapter.notifyDataSetChanged();
                                        // Collapsing and re-expanding the group makes the list
                                        // rebuild its child rows, so the new progress is drawn.
                                        listView.collapseGroup(i);
                                        listView.expandGroup(i);
                                        // The time of this refresh, which the next one-second gap
                                        // is measured from.
                                        timestamps.put(fileInfo.youtubeId, currentTimeMillis);
                                    }
                                    return;
                                }
                            }
                        }

                    }
                    break;
            }
        }
    }

    @Override
    public void showBanners(List<DownloadGroup> groups) {
        // Clearing and refilling keeps groups the same list object the adapter was built with. A
        // null argument leaves it empty, which shows the empty state.
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }

        if ((this.groups != null) && (this.groups.size() > 0)) {
            stateView.showContent();
        } else {
            stateView.showEmpty();
        }

        // Points the adapter at the full list and clears its checked state; onRefreshComplete then
        // expands every group.
        expandableAdapter.setGroups(this.groups);
        expandableAdapter.resetCheckedMap();
        expandableAdapter.notifyDataSetChanged();
        onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onActivityCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops pending messages such as the delayed -2 reloads. The handler is then set to null,
        // so background import callbacks, which check it for null, post nothing afterward.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onRefreshComplete() {
        // Expands every group after each data swap so all items show. It is skipped until both the
        // adapter and the list exist.
        if (expandableAdapter != null && listView != null) {
            int count = expandableAdapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                listView.expandGroup(i);
            }
        }
    }

    @Override
    public void clearSearchText() {
        // Setting empty text fires afterTextChanged, which hides the result banner and restores
        // the full list.
        searchEdit.setText("");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Not the active listener: onViewCreated replaces it with one that returns true.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // createLists must run before initListView, which builds the adapter over groups. The
        // handler must exist before the message below and before onResume binds the service.
        createLists();
        initListView();

        if (handler == null) {
            handler = new MessageHandler(this);
        }

        // When the LOCAL_OR_SQLITE preference is set, a -2 reload is queued; an uptime of 0 puts
        // it at the front of the queue.
        if (PrefsUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false)) {
            Message msg = Message.obtain();
            msg.what = -2;
            handler.sendMessageAtTime(msg, 0);
        }

        StatsReporter.logPageEvent(3, "");

        // These views belong to the host activity, so the fragment needs a host whose layout
        // contains them.
        searchEdit = getActivity().findViewById(R.id.ilbv);
        resultCountView = getActivity().findViewById(R.id.inlz);
        searchEdit.setOnCancelClickListener(this);
        searchEdit.setOnEditorActionListener(this);

        searchResultLayout = getActivity().findViewById(R.id.ifcx);
        closeView = getActivity().findViewById(R.id.ijfv);

        // Tapping the result banner stores "3" under the "source" cache key, then opens
        // SearchResultActivity2 with the current keyword and playlist id "0".
        searchResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchResultActivity2.class);
                CacheUtils.putCache(getActivity(), "source", "3");
                intent.putExtra("search_string", searchEdit.getText().toString());
                intent.putExtra("playlist_id", "0");
                startActivity(intent);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Replaces the listener set above. Returning true consumes every editor action, so
        // filtering is driven only by text changes.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });

        searchEdit.setListener(new TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text filters the list. Clearing the box hides the banner and
                // restores the full list using the same steps that showBanners ends with.
                if (s.length() > 0) {
                    searchByKeyword(s.toString());
                } else {
                    searchResultLayout.setVisibility(View.GONE);

                    expandableAdapter.setGroups(groups);

                    if ((groups != null) && (groups.size() > 0)) {
                        stateView.showContent();
                    } else {
                        stateView.showEmpty();
                    }

                    expandableAdapter.resetCheckedMap();
                    expandableAdapter.notifyDataSetChanged();
                    onRefreshComplete();
                }
            }
        });
    }

    /**
     * Matches each item's fileName as a case-insensitive substring. Every group is kept even with
     * no matches, so the empty state shows only when there are no groups at all. Example: groups
     * A{"Cat.mp4","dog.mp3"} and B{} with keyword "CAT" give A{"Cat.mp4"} and B{}, and the content
     * state.
     */
    private void searchByKeyword(String keyword) {
        if ((keyword != null) && (keyword.length() >= 1)) {
            // Skipped when the fragment has no host or the host is finishing.
            if ((getActivity() == null) || (getActivity().isFinishing())) {
                return;
            }

            searchResultLayout.setVisibility(View.VISIBLE);

            // Localized string 571 is used as a format, with the keyword as its argument.
            String resultCount = String.format(LocalizedStrings.getInstance().getString(571), keyword);

            resultCountView.setText(resultCount);
            filteredGroups.clear();

            for (int i = 0; i < groups.size(); i++) {
                DownloadGroup group = groups.get(i);
                // The copy carries only the group name and the matching items, which are the same
                // objects as in groups, so progress updates reach them.
                DownloadGroup filteredGroup = new DownloadGroup();
                List<DownloadItem> dvbList = new ArrayList<>();

                for (int j = 0; j < group.getDvbList().size(); j++) {
                    DownloadItem dvb = group.getDvbList().get(j);

                    if (dvb.fileName.toLowerCase().contains(keyword.toLowerCase())) {
                        dvbList.add(dvb);
                    }
                }

                filteredGroup.setName(group.getName());
                filteredGroup.setDvbList(dvbList);
                filteredGroups.add(filteredGroup);
            }

            expandableAdapter.setGroups(filteredGroups);

            if ((filteredGroups != null) && (filteredGroups.size() > 0)) {
                stateView.showContent();
            } else {
                stateView.showEmpty();
            }

            expandableAdapter.resetCheckedMap();
            expandableAdapter.notifyDataSetChanged();
            onRefreshComplete();
        } else {
            searchResultLayout.setVisibility(View.GONE);
        }
    }

    private void createLists() {
        // Fresh lists each time the view is created; initListView then builds the adapter over
        // groups.
        groups = new ArrayList<>();
        filteredGroups = new ArrayList<>();
    }

    private void initListView() {
        // The activity field comes from BaseFragment. Each group expansion triggers a full
        // notifyDataSetChanged.
        expandableAdapter = new DownloadExpandableAdapter(activity, groups);
        expandableAdapter.setOnItemActionListener(this);
        listView.setAdapter(expandableAdapter);
        listView.setOnChildClickListener(this);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                expandableAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only items with down status 8 that have been renamed open a player; any other child
        // click is consumed with no action. A set read flag is cleared and saved with Replace
        // before playing.
        DownloadItem item = expandableAdapter.getChildItem(groupPosition, childPosition);

        if (activity == null) {
            activity = getActivity();
        }
        if (activity != null) {
            if ((item.getDownStatus() != 8) || (!item.isHasRenamed())) {
                return true;
            }

            if (item.isRead()) {
                item.setRead(false);
                LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);

                expandableAdapter.notifyDataSetChanged();
            }

            PrefsUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false);

            // Files whose address Utility classes as video use one set of player arguments; the
            // others split on getVideofrom() == 2. MUSIC_TYPE is written as 1 for video and 0
            // otherwise, but only when youtubeId contains no "/".
            if ((item.getAddress() != null) && (Utility.getFileType(item.getAddress()) == Utility.FileType.VIDEO)) {
                if (item.getYoutubeId().indexOf("/") == -1) {
                    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", Integer.valueOf(1));
                }
                ActivityLauncher.playPathWithAd(activity, item.getAddress(), 6, item.getId(), 0, 106, 2);
            } else {
                if (item.getYoutubeId().indexOf("/") == -1) {
                    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", Integer.valueOf(0));
                }
                if (item.getVideofrom() == 2) {
                    ActivityLauncher.playPathWithAd(activity, item.getAddress(), 4, item.getId(), 0, 106, 6);
                } else {
                    ActivityLauncher.playPathWithAd(activity, item.getAddress(), 3, item.getId(), 0, 106, 3);
                }
            }
        }

        return true;
    }

    @Override
    public void onChildActionClick(DownloadGroup group, DownloadItem item, int groupPosition, int childPosition, View view) {
        // Acts only on the view with id iqqo. Group positions 0 and 1 open the options dialog with
        // last argument 2 or 3, position 2 opens the popup menu for the child position, and any
        // other position does nothing.
        if (view.getId() == R.id.iqqo) {
            if (item != null) {
                if (groupPosition == 0) {
                    ((DownloadPresenter2) presenter).showOptionsDialog(item, 106, 2);
                } else if (groupPosition == 1) {
                    ((DownloadPresenter2) presenter).showOptionsDialog(item, 106, 3);
                } else if (groupPosition == 2) {
                    ((DownloadPresenter2) presenter).showPopupMenu(item, childPosition, 106);
                }
            }
        }
    }

    @Override
    public void onGroupToggle(boolean isExpanded, DownloadGroup group, int groupPosition, View view) {
        // The inqp view toggles the group, guarded against positions past the adapter's group
        // count. The irrf view plays the first item with down status 8, taken from adapter group 1
        // when the clicked group's name equals localized string 461 and from adapter group 2
        // otherwise. The clicked group is used only for its name.
        if (view.getId() == R.id.inqp) {
            if ((expandableAdapter != null) && (listView != null) && (expandableAdapter.getGroupCount() > groupPosition)) {
                if (isExpanded) {
                    listView.collapseGroup(groupPosition);
                } else {
                    listView.expandGroup(groupPosition, true);
                }
            }
        } else if (view.getId() == R.id.irrf) {
            if (group.getName().equals(LocalizedStrings.getInstance().getString(461))) {
                List<DownloadItem> itemList = expandableAdapter.getGroupItem(1).getDvbList();

                if ((itemList != null) && (itemList.size() > 0)) {
                    PlayerController.setPlayMode(0);
                    String path = "";
                    int id = 0;

                    // play the first finished download of the group
                    for (DownloadItem item : itemList) {
                        if (item.getDownStatus() == 8) {
                            path = item.getAddress();
                            id = item.getId();
                            break;
                        }
                    }

                    // Nothing is played when no item has status 8, which leaves path empty, or
                    // when that item's id is 0.
                    if (TextUtils.isEmpty(path) || id == 0) {
                        return;
                    }

                    ActivityLauncher.playPathWithAd(activity, path, 3, id, 0, 106, 3);
                }
            } else {
                List<DownloadItem> itemList = expandableAdapter.getGroupItem(2).getDvbList();

                if ((itemList != null) && (itemList.size() > 0)) {
                    String path = "";
                    int id = 0;

                    for (DownloadItem item : itemList) {
                        if (item.getDownStatus() == 8) {
                            path = item.getAddress();
                            id = item.getId();
                            break;
                        }
                    }

                    if (TextUtils.isEmpty(path) || id == 0) {
                        return;
                    }

                    ActivityLauncher.playPathWithAd(activity, path, 4, id, 0, 106, 6);
                }
            }
        }
    }

    @Override
    public void onChildItemClick(DownloadGroup group, DownloadItem item, int groupPosition, int childPosition, View view) {
        // Deletion runs in this order: stats event, removal from DataHolder's task map, a DELETE
        // intent to the service, and async removal by the presenter. Last comes
        // "onDownLoadListBack", which onEvent turns into a reload one second later unless the host
        // is SearchActivity3.
        StatsReporter.logDeleteEvent(1);
        DataHolder.getInstance().removeTaskDownMap(item.getYoutubeId());
        deleteDownload(item);
        ((DownloadPresenter2) presenter).removeDownloadAsync(item);
        EventBus.getDefault().post("onDownLoadListBack");
    }

    public void saveDownloadProgress(FileInfo fileInfo) {
        // Looks up rows by youtube_id and writes the progress, downloaded bytes and total to the
        // first row only; with no row, nothing is written.
        ArrayList rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", fileInfo.youtubeId));

        if ((rows != null) && (rows.size() > 0)) {
            DownloadItem downloadItem = (DownloadItem) rows.get(0);

            downloadItem.setProgress(fileInfo.progress);
            downloadItem.setByte_downed(fileInfo.loadingLength);
            downloadItem.setBytes_total(fileInfo.totalSize);

            LiteOrmHelper.getInstance().update(downloadItem, ConflictAlgorithm.Replace);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Becoming visible reloads the list and binds the service; onStop clears the flag and
        // undoes the binding.
        visible = true;
        initData();
        bindDownloadService();
    }

    @Override
    public void onStop() {
        super.onStop();
        visible = false;
        unbindDownloadService();
    }

    @Subscribe
    public void onEvent(final String msg) {
        // With EventBus's default thread mode this runs on the poster's thread. The branches reach
        // the list and the dialog only through handler messages.
        if (msg.equals("onDownLoadList")) {
            if (visible) return;

            if ((getActivity() != null) && (presenter != null)) {
                Message reloadMsg = Message.obtain();
                reloadMsg.what = -2;
                handler.sendMessageDelayed(reloadMsg, 4000);
            }
        } else if (msg.equals("onDownLoadListScanStart")) {
            if (!scanStarted) {
                if (visible) {
                    // The flag is set before the work starts, so repeat events are ignored while
                    // the import runs; -3 shows the loading dialog.
                    scanStarted = true;

                    if (handler != null) {
                        Message msgStart = Message.obtain();
                        msgStart.what = -3;
                        handler.sendMessage(msgStart);
                    }

                    // The import runs off the main thread, and its finish callback posts -4, which
                    // dismisses the dialog and reloads. If importLocalFiles throws, the flag is
                    // cleared so a later event can start the import again.
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DownloadManager2.getInstance().importLocalFiles(getActivity(), new DownloadManager2.FinishListener() {
                                    @Override
                                    public void onFinished() {
                                        DebugLog2.logDebug("Other   -----------5------------  ");

                                        if (handler != null) {
                                            Message msg = Message.obtain();
                                            msg.what = -4;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                scanStarted = false;
                            }
                        }
                    });
                }
            }
        } else if (msg.equals("onDownLoadListScanStart_me")) {
            startScanThrottled();
        } else if (msg.equals("onDownLoadListBack")) {
            // onChildItemClick posts this event right after a delete, and the reload is queued one
            // second later. It is skipped when the host is SearchActivity3.
            if ((getActivity() != null) && (presenter != null) && !(getActivity() instanceof SearchActivity3)) {
                Message reloadMsg = Message.obtain();
                reloadMsg.what = -2;
                handler.sendMessageDelayed(reloadMsg, 1000);
            }
        }
    }

    /**
     * synchronized, so concurrent events read and write lastScanTime one at a time. A call less
     * than 1000 ms after the last accepted one returns at once: calls at 0, 500 and 1600 ms pass
     * at 0 and at 1600. lastScanTime is set before the visibility check, so a call made while
     * hidden still starts a new window.
     */
    private synchronized void startScanThrottled() {
        long now = System.currentTimeMillis();

        if (now - lastScanTime < 1000) {
            return;
        }

        lastScanTime = now;

        if (!scanStartedFromMe) {
            if (visible) {
                scanStartedFromMe = true;

                if (handler != null) {
                    Message msgStart = Message.obtain();
                    msgStart.what = -3;
                    // -3 goes to the front of the queue, so the loading dialog shows before
                    // anything already queued.
                    handler.sendMessageAtTime(msgStart, 0);
                }

                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DownloadManager2.getInstance().importLocalFiles(getActivity(), new DownloadManager2.FinishListener() {
                                @Override
                                public void onFinished() {
                                    DebugLog2.logDebug("Other   -----------5------------  ");

                                    if (handler != null) {
                                        Message msg = Message.obtain();
                                        msg.what = -4;
                                        handler.sendMessageAtTime(msg, 0);
                                    }

                                    // With LOCAL_OR_SQLITE set, the finished import also posts
                                    // "onDownLoadListBack". This adds a second reload one second
                                    // after the one that -4 triggers.
                                    if (PrefsUtil.getBoolean(getActivity(), "LOCAL_OR_SQLITE", false)) {
                                        EventBus.getDefault().post("onDownLoadListBack");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            scanStartedFromMe = false;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public LoadingDialog showLoadingDialog() {
        // Any dialog already showing is dismissed first, so at most one is open. With no host it
        // returns null; if the host is not alive it returns the previous dialog unchanged.
        if (getActivity() == null) {
            return null;
        }

        if (isActivityAlive()) {
            dismissLoadingDialog();
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
            loadingDialog.show();
        }

        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        // Dismisses the dialog only when it is showing and the host is alive; the field keeps the
        // reference either way.
        if ((isActivityAlive()) && (loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Result of bindService. unbindDownloadService acts only when it is true, so a bind that
     * failed is never unbound.
     */
    private boolean serviceBound = false;
    private Messenger serviceMessenger;

    /**
     * On connection, sends a what-2 message whose replyTo wraps handler. The handler must already
     * exist, which onViewCreated ensures before onResume binds.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);

            Messenger mainMessenger = new Messenger(handler);

            // register our handler with the service to receive progress updates
            Message message = new Message();
            message.what = 2;
            message.replyTo = mainMessenger;

            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public void bindDownloadService() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
        // onStop.
        serviceBound = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindDownloadService() {
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    public FileInfo toFileInfo(DownloadItem item) {
        // Copies status, name, url, youtubeId and path from the item; no other FileInfo field is
        // set here.
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = item.downStatus;
        fileInfo.name = item.fileName;
        fileInfo.url = item.downUrl;
        fileInfo.youtubeId = item.getYoutubeId();
        fileInfo.path = item.address;

        return fileInfo;
    }

    public void toggleDownload(DownloadItem item) {
        FileInfo fileInfo = toFileInfo(item);

        // Status 300 is sent unchanged, and any other status is sent as 1, both with action
        // STOP_OR_START. For example, an item with status 8 goes out as 1.
        if (fileInfo.status != 300) {
            fileInfo.status = 1;
            sendServiceAction("STOP_OR_START", fileInfo);
        } else {
            fileInfo.status = 300;
            sendServiceAction("STOP_OR_START", fileInfo);
        }
    }

    private void sendServiceAction(String action, FileInfo fileInfo) {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.putExtra("fileInfo", fileInfo);
        intent.setAction(action);
        // From API 26 the service is started with startForegroundService, which requires the
        // service to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    public void stopAllDownloads() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        // The ALL_STOP intent carries "ALL_START" as its downloadType extra, and startAllDownloads
        // does the reverse.
        intent.setAction("ALL_STOP");
        intent.putExtra("downloadType", "ALL_START");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    public void startAllDownloads() {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.setAction("ALL_START");
        intent.putExtra("downloadType", "ALL_STOP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    private void deleteDownload(DownloadItem item) {
        // Sends a DELETE action with the item's FileInfo to the service; onChildItemClick calls it
        // before the presenter removes the item.
        FileInfo fileInfo = toFileInfo(item);

        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", fileInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }
}
