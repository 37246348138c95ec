/*
 * Lets the user search their local downloaded files by name and play, delete or open options for
 * each match. On each resume, loadDownloadList either asks for storage permission, starts a
 * one-time device import through scanLocalFiles, or loads every item on a background thread and
 * passes it to showFiles on the main thread. Two stored flags and the in-memory isScanning field
 * decide which of these runs. showFiles fills allList and the audio, video and music-item lists.
 * filterList then rebuilds displayList, the list the adapter shows, from allList using the typed
 * text. Row taps go through onItemChildClick to a handler, and each handler finds its item by
 * position in displayList.
 */
package com.media.movzy.mvc.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.R;
import com.media.movzy.callback.SuccessListener;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.MusicItem;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.mvc.adapter.DownloadAdapter;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.download.MusicActions;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.activity.SearchResultActivity2;
import com.media.movzy.ui.widget.ClearEditText;
import com.media.movzy.ui.widget.TextChangeListener;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DownloadLogger;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PermissionHelper;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicSearchActivity extends BaseInitialActivity implements View.OnClickListener, DownloadAdapter.OnItemChildClickListener {
    private LinearLayout rootLayout;
    private ClearEditText searchEdit;
    private TextView cancelText;
    private LinearLayout searchOnlineLayout;
    private TextView searchOnlineText;
    private RecyclerView recyclerView;
    private DownloadAdapter adapter;
    /**
     * The same instance is given to the adapter in initRecyclerView, so it is only cleared and
     * refilled, never reassigned, and row positions index into it.
     */
    private List<DownloadItem> displayList = new ArrayList();
    /**
     * Scratch buffer for filterList, cleared and refilled on each non-empty query; nothing else
     * reads it.
     */
    private List<DownloadItem> filteredList = new ArrayList();
    /**
     * Full unfiltered result of the last showFiles; each filterList pass starts from this list,
     * not from what is currently shown.
     */
    private List<DownloadItem> allList = new ArrayList();
    private TextView emptyText;
    private LoadingDialog loadingDialog;
    private MusicActions musicActions;
    private List<DownloadItem> videoList = new ArrayList();
    private List<DownloadItem> musicList = new ArrayList();
    /**
     * Built from musicList and handed to the player as its queue, so it is rebuilt whenever
     * musicList changes.
     */
    private List<MusicItem> musicItems = new ArrayList();
    /**
     * Kept only in memory, so it starts false again for a new activity instance, while the stored
     * scanning and finish flags persist.
     */
    private boolean isScanning = false;
    /**
     * Passed to DownloadLogger and into PageInfo as the source of actions started here.
     */
    private int source = 1;

    @Override
    protected void initData() {
        this.searchEdit.setHint(LocalizedStrings.getInstance().getString(105));
        this.cancelText.setText(LocalizedStrings.getInstance().getString(589));
        this.emptyText.setText(ViewUtils.getString(R.string.text_empty));
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.d22corrals_cross);
        this.musicActions = new MusicActions(this, this);
        this.loadingDialog = new LoadingDialog(this.activityContext);
        initViews();
        initRecyclerView();
        showKeyboardLater();
    }

    private void showKeyboardLater() {
        this.searchEdit.requestFocus();
        // The Handler is created on the main thread, so the runnable runs there 500 ms later and
        // opens the soft keyboard for the field focused above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) LocalMusicSearchActivity.this.getSystemService("input_method")).showSoftInput(LocalMusicSearchActivity.this.searchEdit, 0);
            }
        }, 500);
    }

    private void initViews() {
        this.rootLayout = findViewById(R.id.ibnp);
        this.searchEdit = findViewById(R.id.ilbv);
        this.cancelText = findViewById(R.id.ijfv);
        this.searchOnlineLayout = findViewById(R.id.ifcx);
        this.searchOnlineText = findViewById(R.id.inlz);
        this.recyclerView = findViewById(R.id.ikgr);
        this.emptyText = findViewById(R.id.iajc);
        this.searchOnlineLayout.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        String hintFormat = LocalizedStrings.getInstance().getString(122);
        // The list name in the hint uses string 149 when either the DOWNLOAD_MODE preference or
        // the PRIORITY_SWITCH_STATUS cache flag is set; otherwise it uses 52. Either one is put
        // into format string 122.
        boolean downloadMode = PrefsUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        boolean priorityMode = (Boolean) CacheUtils.getCache(this, "PRIORITY_SWITCH_STATUS", false);
        String listName = downloadMode || priorityMode
                ? LocalizedStrings.getInstance().getString(149)
                : LocalizedStrings.getInstance().getString(52);
        this.searchEdit.setHint(String.format(hintFormat, listName));
        this.searchEdit.setOnCancelClickListener(new ClearEditText.OnCancelClickListener() {
            @Override
            public void clearSearchText() {
                // Emptying the field fires afterTextChanged, so the list returns to the full set
                // and the online-search row hides.
                LocalMusicSearchActivity.this.searchEdit.setText("");
            }
        });
        this.searchEdit.setListener(new TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refilters on every edit, including programmatic ones such as setText("").
                LocalMusicSearchActivity.this.filterList(editable.toString());
            }
        });
    }

    /**
     * Rebuilds displayList from allList and needs adapter to exist already; onCreate runs
     * initRecyclerView right after initViews. Matching trims the query and compares lowercase, so
     * with files "Song A.mp3" and "Other.mp4" the query " SONG " keeps only "Song A.mp3". The
     * online-search text is formatted with the untrimmed query. A blank or whitespace-only query
     * shows all of allList and hides the online-search row.
     */
    private void filterList(String query) {
        this.displayList.clear();
        this.displayList.addAll(this.allList);
        if (TextUtils.isEmpty(query.trim())) {
            this.searchOnlineLayout.setVisibility(View.GONE);
            this.adapter.notifyDataSetChanged();
            return;
        }
        this.searchOnlineLayout.setVisibility(View.VISIBLE);
        this.searchOnlineText.setText(String.format(LocalizedStrings.getInstance().getString(571), query));
        this.filteredList.clear();
        for (DownloadItem item : this.displayList) {
            if (item.fileName.toLowerCase().contains(query.trim().toLowerCase())) {
                this.filteredList.add(item);
            }
        }
        this.displayList.clear();
        this.displayList.addAll(this.filteredList);
        this.adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        // Keeps the list from taking focus, so focus stays on the search field.
        this.recyclerView.setFocusableInTouchMode(false);
        this.recyclerView.setFocusable(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activityContext));
        this.adapter = new DownloadAdapter(this.activityContext, this.displayList, this);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any dialog left open by a play request. The list is then reloaded on every
        // resume, so changes made in the player or options screens show up on return.
        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadDownloadList();
    }

    // Loads the local file list, asking for storage permission or scanning the device first when needed.
    public void loadDownloadList() {
        // With no storage permission, only the success listener can start a scan, and only while
        // LOCAL_OR_SQLITE is false; the PermissionHelper callback does nothing.
        if (!PermissionUtils.hasPermission(this.activityContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            setSuccessListener(new SuccessListener() {
                @Override
                public void onSucceed(int requestCode) {
                    if (!PrefsUtil.getBoolean(LocalMusicSearchActivity.this.activityContext, "LOCAL_OR_SQLITE", false)) {
                        LocalMusicSearchActivity.this.scanLocalFiles();
                    }
                }
            });
            PermissionHelper.requestPermission(this, PermissionHelper.CODE_WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode) {
                }
            });
        } else if (!PrefsUtil.getBoolean(this.activityContext, "DOWNLOAD_SaoMiaoKU_Scaning", false)) {
            scanLocalFiles();
        } else if (!PrefsUtil.getBoolean(this.activityContext, "DOWNLOAD_SaoMiaoKU_Finish", false)) {
            // A scan has started but not reported finished. While it runs here only the loading
            // state is shown; one left unfinished with no scan running here is started again.
            if (!this.isScanning) {
                scanLocalFiles();
            } else {
                showLoading();
            }
        } else {
            // Both flags are set, so the import is done: the repository is read off the main
            // thread, and the views are touched only on the main thread.
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final List<DownloadItem> scanAll = LocalSongRepository.loadAllDownloads();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LocalMusicSearchActivity.this.showFiles(scanAll);
                            LocalMusicSearchActivity.this.dismissLoading();
                        }
                    });
                }
            });
        }
    }

    /**
     * Clears all four derived lists before refilling them. An empty input hides the RecyclerView,
     * shows emptyText and returns before any filtering.
     */
    private void showFiles(List<DownloadItem> list) {
        this.allList.clear();
        this.musicList.clear();
        this.videoList.clear();
        this.musicItems.clear();
        if (list.size() == 0) {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
            return;
        }
        this.recyclerView.setVisibility(View.VISIBLE);
        this.emptyText.setVisibility(View.GONE);
        this.allList.addAll(list);
        this.musicList.addAll(LocalSongRepository.filterAudio(list));
        this.videoList.addAll(LocalSongRepository.filterVideo(list));
        this.musicItems.addAll(this.musicActions.toMusicList(this.musicList));
        // Reapplies whatever is in the search field, so a reload on resume keeps the current
        // filter.
        filterList(this.searchEdit.getText().toString());
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // Maps the tapped child view to an action: the play view, the delete view or the
        // more-options view. Taps on other ids are ignored.
        int id = view.getId();
        if (id != R.id.iihe) {
            if (id == R.id.ipbx) {
                deleteItem(position);
            } else if (id == R.id.iqqo) {
                showMoreOptions(position);
            }
        } else {
            playItem(position);
        }
    }

    /**
     * The item is read on the main thread before the background work starts. The loading dialog
     * stays open until onPause or onStop closes it, or until playFile finds no address.
     */
    private void playItem(int position) {
        final DownloadItem downloadItem = this.displayList.get(position);
        this.loadingDialog.show();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                LocalMusicSearchActivity.this.playFile(downloadItem);
            }
        });
    }

    /**
     * Runs on a background thread. Clearing the read flag is saved with ConflictAlgorithm.Replace,
     * and only the adapter refresh is posted back to the main thread.
     */
    private void playFile(final DownloadItem downloadItem) {
        if (downloadItem.isRead()) {
            downloadItem.setRead(false);
            LiteOrmHelper.getInstance().update(downloadItem, ConflictAlgorithm.Replace);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    LocalMusicSearchActivity.this.adapter.notifyDataSetChanged();
                }
            });
        }
        // With no file address there is nothing to play, so only the dialog is closed.
        if (TextUtils.isEmpty(downloadItem.getAddress())) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    LocalMusicSearchActivity.this.loadingDialog.dismiss();
                }
            });
            return;
        }
        // MUSIC_TYPE is reset to 0 only when the YouTube id contains no "/"; MUSIC_TYPE_GO_BACK is
        // set in every case.
        if (downloadItem.getYoutubeId().indexOf("/") == -1) {
            CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
        }
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
        // Starts playback of this file, with the whole musicItems list passed as the queue.
        ActivityLauncher.playPathWithList(this.activityContext, downloadItem.getAddress(), 3, downloadItem.getId(), 0, 106, 3, this.musicItems);
        PrefsUtil.getBoolean(this.activityContext, "DOWNLOAD_MODE", false);
    }

    /**
     * Sets the same cache flags as playback, then opens the options dialog with a PageInfo built
     * from source and the file name.
     */
    private void showMoreOptions(int position) {
        DownloadItem downloadItem = this.displayList.get(position);
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", true);
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
        PageInfo playParams = new PageInfo();
        playParams.source = this.source;
        playParams.pagetype = 4;
        playParams.cardtype = 2;
        playParams.name = downloadItem.fileName;
        this.musicActions.showOptionsDialog(playParams, downloadItem, 106, 3);
    }

    /**
     * Removes the item from every in-memory list with List.remove(Object), so each list loses its
     * first element equal to it. musicItems is rebuilt and the screen refreshed before the file is
     * deleted. filteredList is left alone because filterList rebuilds it on the next query.
     */
    private void deleteItem(int position) {
        DownloadItem downloadItem = this.displayList.get(position);
        this.displayList.remove(downloadItem);
        this.allList.remove(downloadItem);
        this.musicList.remove(downloadItem);
        this.videoList.remove(downloadItem);
        this.musicItems.clear();
        this.musicItems.addAll(this.musicActions.toMusicList(this.musicList));
        this.adapter.notifyDataSetChanged();
        // After the screen update, the delete is logged, its task entry is dropped from
        // DataHolder, the service is asked to remove the file, and MusicActions removes the song
        // record.
        DownloadLogger.logAction(this.source, 4, 23, 2, downloadItem.fileName);
        DataHolder.getInstance().removeTaskDownMap(downloadItem.getYoutubeId());
        deleteFile(downloadItem);
        this.musicActions.deleteSong(downloadItem);
    }

    /**
     * Sends a DELETE action to DownloadFileService. From Android 8.0 it must start through
     * startForegroundService, which obliges the service to call startForeground soon after
     * starting.
     */
    private void deleteFile(DownloadItem downloadItem) {
        FileInfo fileInfo = getFileInfo(downloadItem);
        Intent intent = new Intent(this.activityContext, DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", fileInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.activityContext.startForegroundService(intent);
        } else {
            this.activityContext.startService(intent);
        }
    }

    /**
     * Copies the status, name, download URL, YouTube id and local path that the service needs into
     * a new FileInfo.
     */
    private FileInfo getFileInfo(DownloadItem downloadItem) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = downloadItem.downStatus;
        fileInfo.name = downloadItem.fileName;
        fileInfo.url = downloadItem.downUrl;
        fileInfo.youtubeId = downloadItem.getYoutubeId();
        fileInfo.path = downloadItem.address;
        return fileInfo;
    }

    /**
     * The isScanning guard and synchronized stop repeated calls from onResume and the permission
     * listener from each starting an import. The stored scanning flag is set before the work
     * starts; while isScanning is set, loadDownloadList shows the loading state instead of
     * scanning again. The finish flag is set only in onFinished.
     */
    private synchronized void scanLocalFiles() {
        if (!this.isScanning) {
            PrefsUtil.putBoolean(this.activityContext, "DOWNLOAD_SaoMiaoKU_Scaning", true);
            this.isScanning = true;
            // Uses its own dialog, separate from loadingDialog, so the dismissals in onPause and
            // onStop do not close it.
            final LoadingDialog waitDialog = createLoadingDialog();
            waitDialog.show();
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadManager2.getInstance().importLocalFiles(LocalMusicSearchActivity.this.activityContext, new DownloadManager2.FinishListener() {
                            @Override
                            public void onFinished() {
                                if (waitDialog != null && waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }
                                // Setting the finish flag before reloading sends the next
                                // loadDownloadList to its final branch. isScanning stays true
                                // after success; the finish flag is what routes later calls past
                                // it.
                                PrefsUtil.putBoolean(LocalMusicSearchActivity.this.activityContext, "DOWNLOAD_SaoMiaoKU_Finish", true);
                                EventTracker.trackEvent("DownloadPageFra_Refresh");
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted to the main thread because it touches views and
                                        // may start further work.
                                        LocalMusicSearchActivity.this.loadDownloadList();
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        // Both the in-memory and the stored scanning flag are reset here, so a
                        // later call can start again.
                        e.printStackTrace();
                        LocalMusicSearchActivity.this.isScanning = false;
                        PrefsUtil.putBoolean(LocalMusicSearchActivity.this.activityContext, "DOWNLOAD_SaoMiaoKU_Scaning", false);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        // Closes the dialog before super.onStop, as a second guard alongside onPause.
        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.ifcx) {
            if (id == R.id.ijfv) {
                finish();
            }
        } else if (this.searchEdit != null && !TextUtils.isEmpty(this.searchEdit.getText().toString().trim())) {
            Intent intent = new Intent(this, SearchResultActivity2.class);
            CacheUtils.putCache(this, "source", "3");
            intent.putExtra("search_string", this.searchEdit.getText().toString());
            intent.putExtra("playlist_id", "0");
            startActivity(intent);
        }
    }
}
