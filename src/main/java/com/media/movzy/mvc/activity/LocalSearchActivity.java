/*
 * Lets the user filter the stored downloads by file name and act on each entry. On each resume it
 * either starts a one-time import of local files through DownloadManager2, or reads the stored
 * downloads on a background thread. It then hands the result to refreshLists on the main thread,
 * which fills allList and the derived video, audio and MusicItem lists. Every edit of the search
 * text runs filterBySearch, which rebuilds displayList from allList. displayList is the list
 * object the DownloadAdapter holds, so row positions from open, delete and menu taps index into
 * it.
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
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.mvc.download.DownloadListController;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.activity.SearchResultActivity2;
import com.media.movzy.ui.widget.ClearEditText;
import com.media.movzy.ui.widget.TextChangeListener;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PermissionHelper;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalSearchActivity extends BaseInitialActivity implements View.OnClickListener, DownloadAdapter.OnItemChildClickListener {
    private LoadingDialog loadingDialog;
    private ClearEditText searchEdit;
    private LinearLayout contentLayout;
    private TextView backText;
    private LinearLayout searchResultLayout;
    private TextView searchTipText;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private DownloadAdapter adapter;
    /**
     * The adapter gets this exact list in initRecyclerView, and afterwards it is only cleared and
     * refilled, never replaced, so notifyDataSetChanged sees every change.
     */
    private List<DownloadItem> displayList = new ArrayList<>();
    /**
     * Scratch list that filterBySearch reuses to collect matches before copying them into
     * displayList.
     */
    private List<DownloadItem> matchedList = new ArrayList<>();
    /**
     * Every loaded download, unfiltered; filterBySearch starts from a copy of this list on each
     * query.
     */
    private List<DownloadItem> allList = new ArrayList<>();
    /**
     * Entries kept by LocalSongRepository.filterVideo; resultList is only ever rebuilt from this
     * list, in refreshLists and when a delete removes one of its entries.
     */
    private List<DownloadItem> groupedList = new ArrayList<>();
    /**
     * Entries kept by LocalSongRepository.filterAudio; in this class it is only cleared, filled
     * and pruned on delete.
     */
    private List<DownloadItem> extraList = new ArrayList<>();
    /**
     * MusicItem form of groupedList, passed as the play queue when openItem starts playback.
     */
    private List<MusicItem> resultList = new ArrayList<>();
    /**
     * Sent with the delete stats event and set in the PageInfo built by playItem; nothing here
     * changes it from 1.
     */
    private int source = 1;
    /**
     * Per-instance guard read by loadDownloadList; the persisted preference flags outlive the
     * activity, while this field starts false in each new instance.
     */
    private boolean scanning = false;
    private DownloadListController musicController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d22corrals_cross);
        this.musicController = new DownloadListController(this, this);
        this.loadingDialog = new LoadingDialog(this.activityContext);
        // Views must be bound first, because initRecyclerView uses recyclerView and
        // showKeyboardLater focuses searchEdit.
        bindViews();
        initRecyclerView();
        showKeyboardLater();
    }

    @Override
    protected void initData() {
        // Sets a plain hint, while bindViews sets a formatted one, so whichever of the two runs
        // last decides the hint shown.
        this.searchEdit.setHint(LocalizedStrings.getInstance().getString(105));
        this.backText.setText(LocalizedStrings.getInstance().getString(589));
        this.emptyText.setText(ViewUtils.getString(R.string.text_empty));
    }

    private void showKeyboardLater() {
        this.searchEdit.requestFocus();
        // The keyboard is requested 500 ms after focusing rather than at once, because
        // showSoftInput only takes effect on a focused view in an attached window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) LocalSearchActivity.this.getSystemService("input_method")).showSoftInput(LocalSearchActivity.this.searchEdit, 0);
            }
        }, 500);
    }

    private void bindViews() {
        this.contentLayout = findViewById(R.id.ibnp);
        this.searchEdit = findViewById(R.id.ilbv);
        this.backText = findViewById(R.id.ijfv);
        this.searchResultLayout = findViewById(R.id.ifcx);
        this.searchTipText = findViewById(R.id.inlz);
        this.recyclerView = findViewById(R.id.ikgr);
        this.emptyText = findViewById(R.id.iajc);
        this.searchResultLayout.setOnClickListener(this);
        this.backText.setOnClickListener(this);
        String hintFormat = LocalizedStrings.getInstance().getString(122);
        boolean downloadMode = PrefsUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        boolean priorityMode = ((Boolean) CacheUtils.getCache(this, "PRIORITY_SWITCH_STATUS", false)).booleanValue();
        String listName;
        // Both flags false picks one list name for the hint; either flag true picks the other,
        // e.g. DOWNLOAD_MODE false with the cached priority switch true takes the else branch.
        if (!downloadMode && !priorityMode) {
            listName = LocalizedStrings.getInstance().getString(74);
        } else {
            listName = LocalizedStrings.getInstance().getString(182);
        }
        this.searchEdit.setHint(String.format(hintFormat, listName));
        this.searchEdit.setOnCancelClickListener(new ClearEditText.OnCancelClickListener() {
            @Override
            public void clearSearchText() {
                // Empties the query; filterBySearch treats empty or blank text as showing every
                // entry.
                LocalSearchActivity.this.searchEdit.setText("");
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
                // Filters on each edit with the whole current text, not only the changed range.
                LocalSearchActivity.this.filterBySearch(editable.toString());
            }
        });
    }

    /**
     * Copies allList into displayList, then keeps only items whose fileName contains the trimmed
     * query, ignoring case. Blank or whitespace-only text keeps every entry and hides the
     * search-result bar. Example: the query " Love " matches "My LOVE song.mp3" but not "Lov.mp3".
     */
    private void filterBySearch(String s) {
        this.displayList.clear();
        this.displayList.addAll(this.allList);
        if (TextUtils.isEmpty(s.trim())) {
            this.searchResultLayout.setVisibility(View.GONE);
            this.adapter.notifyDataSetChanged();
            return;
        }
        this.searchResultLayout.setVisibility(View.VISIBLE);
        // The bar shows the untrimmed query, and a tap on it sends that text to
        // SearchResultActivity2.
        this.searchTipText.setText(String.format(LocalizedStrings.getInstance().getString(571), new Object[]{s}));
        this.matchedList.clear();
        for (DownloadItem item : this.displayList) {
            // Each item's fileName must be non-null here, or toLowerCase throws.
            if (item.fileName.toLowerCase().contains(s.trim().toLowerCase())) {
                this.matchedList.add(item);
            }
        }
        // Refilled rather than reassigned because the adapter holds this list object.
        this.displayList.clear();
        this.displayList.addAll(this.matchedList);
        this.adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        // Keeps the list from taking focus away from the search field.
        this.recyclerView.setFocusableInTouchMode(false);
        this.recyclerView.setFocusable(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activityContext));
        this.adapter = new DownloadAdapter(this.activityContext, this.displayList, this);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any dialog left from openItem; the list is reloaded on every resume, so deletions
        // or new downloads made elsewhere show up.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        loadDownloadList();
    }

    /**
     * Two persisted flags choose the path: no scan started, so start one; started but not
     * finished, so show loading while this instance scans, or start one again otherwise;
     * finished, so read the stored downloads.
     */
    public void loadDownloadList() {
        // Without storage permission nothing loads now; a permission request is made and the
        // method returns.
        if (!PermissionUtils.hasPermission(this.activityContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Scan the local files once storage access has been granted
            setSuccessListener(new SuccessListener() {
                @Override
                public void onSucceed(int requestCode) {
                    // A LOCAL_OR_SQLITE flag that is already true skips the scan after the grant.
                    if (!PrefsUtil.getBoolean(LocalSearchActivity.this.activityContext, "LOCAL_OR_SQLITE", false)) {
                        LocalSearchActivity.this.startScan();
                    }
                }
            });
            // This callback is empty; the follow-up work sits in the SuccessListener set just
            // above.
            PermissionHelper.requestPermission(this, PermissionHelper.CODE_WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode) {
                }
            });
            // The lists keep their previous content until a later resume or the listener's scan.
            return;
        }
        boolean scanStarted = PrefsUtil.getBoolean(this.activityContext, "DOWNLOAD_SaoMiaoKU_Scaning", false);
        boolean scanFinished = PrefsUtil.getBoolean(this.activityContext, "DOWNLOAD_SaoMiaoKU_Finish", false);
        if (!scanStarted) {
            startScan();
        } else if (!scanFinished) {
            // A started but unfinished scan may belong to an earlier instance; only the instance
            // field shows whether this activity is the one scanning.
            if (!this.scanning) {
                startScan();
            } else {
                showLoading();
            }
        } else {
            // The database read runs off the main thread; the lists and views are only changed
            // back on the main thread.
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final List<DownloadItem> items = LocalSongRepository.loadAllDownloads();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LocalSearchActivity.this.refreshLists(items);
                            LocalSearchActivity.this.dismissLoading();
                        }
                    });
                }
            });
        }
    }

    /**
     * Replaces allList, groupedList, extraList and resultList with the given downloads. An empty
     * list shows the empty text and returns early, leaving displayList and the adapter as they
     * were. Otherwise it derives the video, audio and MusicItem lists and reapplies the current
     * query, so new data arrives already filtered.
     */
    private void refreshLists(List<DownloadItem> list) {
        this.allList.clear();
        this.groupedList.clear();
        this.extraList.clear();
        this.resultList.clear();
        if (list.size() == 0) {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
            return;
        }
        this.recyclerView.setVisibility(View.VISIBLE);
        this.emptyText.setVisibility(View.GONE);
        this.allList.addAll(list);
        this.groupedList.addAll(LocalSongRepository.filterVideo(list));
        this.extraList.addAll(LocalSongRepository.filterAudio(list));
        // Must follow the groupedList fill, since resultList is converted from it.
        this.resultList.addAll(this.musicController.convertAll(this.groupedList));
        // This call is what copies the new data into displayList and notifies the adapter.
        filterBySearch(this.searchEdit.getText().toString());
    }

    /**
     * position is an index into displayList, the filtered list on screen, not into allList.
     */
    @Override
    public void onItemChildClick(View view, int position) {
        int id = view.getId();
        if (id == R.id.iihe) {
            openItem(position);
        } else if (id == R.id.ipbx) {
            deleteItem(position);
        } else if (id == R.id.iqqo) {
            playItem(position);
        }
    }

    /**
     * On a background thread: clears the read mark if set, stops with the dialog dismissed when
     * the item has no address, and otherwise sets cache keys and starts playback of the address
     * with resultList as the queue. The dialog is dismissed in this method only on the no-address
     * path; onPause, onStop and onResume dismiss it as well.
     */
    private void openItem(int position) {
        final DownloadItem downloadItem = this.displayList.get(position);
        this.loadingDialog.show();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Only when isRead is true is the flag changed and the row written, so other items
                // cause no database write.
                if (downloadItem.isRead()) {
                    downloadItem.setRead(false);
                    // Replace overwrites the stored row on conflict.
                    LiteOrmHelper.getInstance().update(downloadItem, ConflictAlgorithm.Replace);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Adapter updates must run on the main thread.
                            LocalSearchActivity.this.adapter.notifyDataSetChanged();
                        }
                    });
                }
                if (TextUtils.isEmpty(downloadItem.getAddress())) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LocalSearchActivity.this.loadingDialog.dismiss();
                        }
                    });
                    return;
                }
                // MUSIC_TYPE is reset to 0 only for ids without a slash; an id containing "/"
                // leaves the cached value as it was.
                if (downloadItem.getYoutubeId().indexOf("/") == -1) {
                    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
                }
                CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
                // 106 and 3 are the same values playItem passes to showItemMenu.
                ActivityLauncher.playPathWithList(LocalSearchActivity.this.activityContext, downloadItem.getAddress(), 3, downloadItem.getId(), 0, 106, 3, LocalSearchActivity.this.resultList);
                PrefsUtil.getBoolean(LocalSearchActivity.this.activityContext, "DOWNLOAD_MODE", false);
            }
        });
    }

    /**
     * Opens the item's menu through the controller instead of starting playback directly. Unlike
     * openItem, it sets MUSIC_TYPE to 0 whatever the id contains.
     */
    private void playItem(int position) {
        DownloadItem downloadItem = this.displayList.get(position);
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", true);
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", 0);
        CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", true);
        PageInfo sourceInfo = new PageInfo();
        sourceInfo.source = this.source;
        sourceInfo.pagetype = 1;
        sourceInfo.cardtype = 2;
        sourceInfo.name = downloadItem.fileName;
        this.musicController.showItemMenu(sourceInfo, downloadItem, 106, 3);
    }

    /**
     * Removes the entry from each in-memory list by equality and refreshes the adapter. It then
     * reports the event, drops the task from DataHolder, starts the service's DELETE action and
     * hands the item to the controller's deleteDownload.
     */
    private void deleteItem(int position) {
        DownloadItem downloadItem = this.displayList.get(position);
        this.displayList.remove(downloadItem);
        this.allList.remove(downloadItem);
        this.extraList.remove(downloadItem);
        // resultList is rebuilt only when the item was in groupedList, so deleting an entry
        // outside it leaves the play queue as it was.
        if (this.groupedList.remove(downloadItem)) {
            this.resultList.clear();
            this.resultList.addAll(this.musicController.convertAll(this.groupedList));
        }
        this.adapter.notifyDataSetChanged();
        StatsReporter.reportEvent(this.source, 5, 23, 1, downloadItem.fileName);
        DataHolder.getInstance().removeTaskDownMap(downloadItem.getYoutubeId());
        startDeleteService(downloadItem);
        this.musicController.deleteDownload(downloadItem);
    }

    private void startDeleteService(DownloadItem downloadItem) {
        FileInfo fileInfo = buildFileInfo(downloadItem);
        Intent intent = new Intent(this.activityContext, DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", fileInfo);
        // From Android O on, a service started while the app may be in the background has to use
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.activityContext.startForegroundService(intent);
        } else {
            this.activityContext.startService(intent);
        }
    }

    /**
     * Copies status, name, download url, id and file path (from address) into the FileInfo the
     * service receives.
     */
    private FileInfo buildFileInfo(DownloadItem downloadItem) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.status = downloadItem.downStatus;
        fileInfo.name = downloadItem.fileName;
        fileInfo.url = downloadItem.downUrl;
        fileInfo.youtubeId = downloadItem.getYoutubeId();
        fileInfo.path = downloadItem.address;
        return fileInfo;
    }

    // Imports the local files once; the flag is cleared again only when the import throws
    private synchronized void startScan() {
        // scanning stops a second scan from this instance, and makes loadDownloadList show
        // loading instead of scanning again.
        if (!this.scanning) {
            // Persisted before the import starts, so any later loadDownloadList sees a scan in
            // progress, even in a new instance.
            PrefsUtil.putBoolean(this.activityContext, "DOWNLOAD_SaoMiaoKU_Scaning", true);
            this.scanning = true;
            // Held in a final local so the finish listener and the catch block dismiss the same
            // dialog that was shown.
            final LoadingDialog scanDialog = createLoadingDialog();
            scanDialog.show();
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadManager2.getInstance().importLocalFiles(LocalSearchActivity.this.activityContext, new DownloadManager2.FinishListener() {
                            @Override
                            public void onFinished() {
                                LoadingDialog dialog = scanDialog;
                                if (dialog != null && dialog.isShowing()) {
                                    scanDialog.dismiss();
                                }
                                // This flag lets loadDownloadList read from the database on later
                                // visits.
                                PrefsUtil.putBoolean(LocalSearchActivity.this.activityContext, "DOWNLOAD_SaoMiaoKU_Finish", true);
                                // Posts a DownloadPageFra_Refresh event to any subscribers.
                                EventTracker.post("DownloadPageFra_Refresh");
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reloads on the main thread; scanning stays true, which
                                        // no longer matters because the finish flag now routes
                                        // loadDownloadList to the database read.
                                        LocalSearchActivity.this.loadDownloadList();
                                    }
                                });
                            }
                        });
                    } catch (Exception unused) {
                        // Resetting both the field and the persisted flag lets the next
                        // loadDownloadList start a fresh scan.
                        LocalSearchActivity.this.scanning = false;
                        PrefsUtil.putBoolean(LocalSearchActivity.this.activityContext, "DOWNLOAD_SaoMiaoKU_Scaning", false);
                        // The dialog is dismissed on the main thread.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (scanDialog.isShowing()) {
                                    scanDialog.dismiss();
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
        // Keeps the shared dialog from outliving the visible screen, e.g. while a started player
        // activity is in front.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * The back text closes the screen. A tap on the search-result bar opens SearchResultActivity2
     * with the raw query and playlist id "0", after caching source "3", but only when the trimmed
     * text is not empty.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ijfv) {
            finish();
        } else if (id == R.id.ifcx) {
            ClearEditText clearEditText = this.searchEdit;
            if (clearEditText != null && !TextUtils.isEmpty(clearEditText.getText().toString().trim())) {
                Intent intent = new Intent(this, SearchResultActivity2.class);
                CacheUtils.putCache(this, "source", "3");
                intent.putExtra("search_string", this.searchEdit.getText().toString());
                intent.putExtra("playlist_id", "0");
                startActivity(intent);
            }
        }
    }
}
