/*
 * Shows the device's downloaded media as a list, keeps each row in step with a background download
 * service, and starts playback or deletion from it. onCreate registers for EventBus strings and
 * local broadcasts, creates DownloadHandler, and binds DownloadFileService when non-local
 * downloads exist, handing the service a reply Messenger. onResume calls loadTasks, which checks
 * the storage permission and scan flags, then reads DownloadItem rows on a background thread and
 * splits them on the main thread into allTasks, otherTasks, completedTasks and a MusicItem
 * playlist. refreshList sorts those lists and copies them into visibleTasks, the list the adapter
 * renders. Service messages, broadcasts and EventBus strings then patch single rows in
 * visibleTasks, matched by youtube id.
 */
package com.media.movzy.mvc.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.callback.SuccessListener;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.MusicItem;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.localplayer.controller.PlayerController;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.ad.mopub.BannerAdManager;
import com.media.movzy.mvc.adapter.DownloadAdapter;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.mvc.download.DownloadListController;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.mvc.user.MediaHelper;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.newplayer.util.ExtractorHelper;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PermissionHelper;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class DownloadListActivity extends BaseInitialActivity
    implements View.OnClickListener, DownloadAdapter.OnItemChildClickListener {

  private ImageView backButton;
  private LinearLayout adContainer;
  private TextView manageButton;
  private TextView titleText;
  private TextView emptyTitleText;
  private ImageView searchButton;
  private LinearLayout playAllLayout;
  private TextView countText;
  private LinearLayout sortLayout;

  private TextView batchText;
  private TextView actionText;
  private RecyclerView taskList;
  private TextView emptyView;
  private ProgressBar storageProgress;
  private TextView usedSpaceText;
  private TextView freeSpaceText;

  /**
   * Holds the visibleTasks reference itself, so that list is changed in place with clear and
   * addAll and never reassigned, or the adapter would keep drawing the old list.
   */
  private DownloadAdapter taskAdapter;
  /**
   * Rows the adapter shows; every position from an adapter callback indexes into this list.
   */
  private List<DownloadItem> visibleTasks = new ArrayList<>();
  /**
   * After sortTasks, the completed (audio-filtered) items come first, followed by otherTasks.
   */
  private List<DownloadItem> allTasks = new ArrayList<>();
  /**
   * Items from LocalSongRepository.filterVideo; shown alone when showAllTasks is false, and the
   * source of playlist.
   */
  private List<DownloadItem> otherTasks = new ArrayList<>();
  /**
   * Items from LocalSongRepository.filterAudio; sortTasks sorts a copy, so this list keeps load
   * order.
   */
  private List<DownloadItem> completedTasks = new ArrayList<>();
  /**
   * MusicItems converted from otherTasks and handed to the player; playTask and onTaskFinished add
   * to it, and removeTask drops entries by music id.
   */
  private List<MusicItem> playlist = new ArrayList<>();
  private DownloadListController presenter;
  /**
   * Passed as the first argument to StatsReporter.report and as the source in PageInfo and
   * SongFilterParams.
   */
  private int sourceType = 2;
  /**
   * Set when the service connects; onServiceDisconnected leaves it as it is.
   */
  private Messenger serviceMessenger;
  /**
   * Created before bindDownloadService because the connection callback wraps it in a reply
   * Messenger. It is set to null in onDestroy, so the delayed senders check for null first.
   */
  private DownloadHandler handler;
  /**
   * Holds the result of bindService so unbindDownloadService unbinds once and only after a
   * successful bind.
   */
  private boolean serviceBound = false;
  /**
   * True from onResume until onStop; the status, progress and finish updates return early while it
   * is false.
   */
  private boolean isResumed = false;
  /**
   * Set to 101 by the Sort_Date action and 102 by Sort_Name, and saved under "sortVideoStatus" by
   * sortTasks.
   */
  private int sortMode = 101;
  /**
   * Flipped by DownloadPageFra_ChangeTaskUI; when false, filterTasks shows only otherTasks.
   */
  private boolean showAllTasks = true;
  /**
   * Set by startScan and cleared by its finish listener, so a second startScan during an import
   * returns at once.
   */
  private boolean scanning = false;
  private boolean refreshing = false;
  /**
   * Time of the last startRefreshScan call that got past the one-second throttle.
   */
  private long lastRefreshTime;

  /**
   * Actions registered with EventTracker in onCreate; handleAction has a branch for each of the
   * nine.
   */
  private String[] actionNames = {
    "DownloadPageFra_Sort_Date", "DownloadPageFra_Sort_Name",
    "DownloadPageFra_ChangeTaskUI", "DownloadPageFra_PauseAllTask",
    "DownloadPageFra_StartAllTask", "DownloadPageFra_BatchOperation",
    "DownloadPageFra_Refresh", "ADDMUDATA", "REMOVEMUDATA"
  };

  /**
   * Hands every registered action to handleAction with its original context and intent.
   */
  private BroadcastReceiver actionReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          LogUtils.log("[Akyu] 收到本地广播: " + intent.getAction());
          handleAction(context, intent);
        }
      };

  /**
   * On connect, sends message 2 with replyTo set to a Messenger on handler, which is how
   * DownloadHandler receives the service's status messages.
   */
  private ServiceConnection serviceConnection =
      new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          serviceMessenger = new Messenger(service);
          Messenger replyMessenger = new Messenger(handler);
          Message message = new Message();
          message.what = 2;
          message.replyTo = replyMessenger;
          // A failed send is only printed, so no status messages will reach the handler until a
          // later bind.
          try {
            serviceMessenger.send(message);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
      };

  /**
   * Order matters here: handler must exist before bindDownloadService, and sortMode is read from
   * the cache (default 101) before the list is first sorted.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.v6item_referable);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    EventTracker.register(actionNames, actionReceiver);
    handler = new DownloadHandler();
    bindDownloadService();
    presenter = new DownloadListController(this, this);
    loadingDialog = new LoadingDialog(activityContext);
    sortMode = (Integer) CacheUtils.getCache(activityContext, "sortVideoStatus", 101);
    initViews();
    initRecycler();
  }

  @Override
  protected void initData() {
    titleText.setText(LocalizedStrings.getInstance().getString(213));
    emptyTitleText.setText(LocalizedStrings.getInstance().getString(530));
    emptyView.setText(ViewUtils.getString(R.string.text_empty));
    batchText.setText(LocalizedStrings.getInstance().getString(502));
    actionText.setText(LocalizedStrings.getInstance().getString(414));
  }

  /**
   * The manage button label is string 122 used as a format with one argument: string 182 when
   * download mode or the priority switch is on, otherwise string 74.
   */
  private void initViews() {
    backButton = findViewById(R.id.ifva);
    adContainer = findViewById(R.id.ifhw);
    manageButton = findViewById(R.id.ijpq);
    titleText = findViewById(R.id.icvz);
    emptyTitleText = findViewById(R.id.ifxh);
    searchButton = findViewById(R.id.ioog);
    playAllLayout = findViewById(R.id.ijyi);
    countText = findViewById(R.id.iowi);
    sortLayout = findViewById(R.id.igyf);
    batchText = findViewById(R.id.ieua);
    actionText = findViewById(R.id.igli);
    taskList = findViewById(R.id.ikgr);
    emptyView = findViewById(R.id.iajc);
    usedSpaceText = findViewById(R.id.ijvc);
    freeSpaceText = findViewById(R.id.inge);
    storageProgress = findViewById(R.id.ihev);

    backButton.setOnClickListener(this);
    manageButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    playAllLayout.setOnClickListener(this);
    sortLayout.setOnClickListener(this);

    String rawLabel = LocalizedStrings.getInstance().getString(122);
    boolean downloadMode = PrefsUtil.getBoolean(this, "DOWNLOAD_MODE", false);
    boolean priorityOn = (Boolean) CacheUtils.getCache(this, "PRIORITY_SWITCH_STATUS", false);
    String suffix =
        downloadMode || priorityOn
            ? LocalizedStrings.getInstance().getString(182)
            : LocalizedStrings.getInstance().getString(74);
    String text = String.format(rawLabel, suffix);
    manageButton.setText(text);
  }

  /**
   * Focus is turned off on the list, and the adapter is built over visibleTasks with view type 2.
   */
  private void initRecycler() {
    taskList.setFocusableInTouchMode(false);
    taskList.setFocusable(false);
    taskList.setLayoutManager(new LinearLayoutManager(activityContext));
    taskAdapter = new DownloadAdapter(activityContext, visibleTasks, this);
    taskAdapter.setViewType(2);
    taskList.setAdapter(taskAdapter);
  }

  /**
   * Dismisses any leftover dialog, refreshes the mode views, reloads tasks, asks the service to
   * start, then shows the first banner in adContainer.
   */
  @Override
  protected void onResume() {
    super.onResume();
    isResumed = true;
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    updateModeViews();
    loadTasks();
    startDownloadService();
    BannerAdManager.getInstance().showFirstBanner(adContainer);
  }

  /**
   * Sends the service the "ALL_START" action with "ALL_STOP" under the "downloadType" extra. From
   * API 26 it must go through startForegroundService, because background service starts are
   * restricted there.
   */
  public void startDownloadService() {
    Intent intent = new Intent(this, DownloadFileService.class);
    String key = "downloadType";
    intent.setAction("ALL_START");
    intent.putExtra(key, "ALL_STOP");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForegroundService(intent);
    } else {
      startService(intent);
    }
  }

  /**
   * The sort row is hidden only when both download mode and the priority switch are off.
   */
  private void updateModeViews() {
    boolean downloadMode = PrefsUtil.getBoolean(activityContext, "DOWNLOAD_MODE", false);
    boolean priorityOn = (Boolean) CacheUtils.getCache(activityContext, "PRIORITY_SWITCH_STATUS", false);
    if (!downloadMode && !priorityOn) {
      sortLayout.setVisibility(View.GONE);
    } else {
      sortLayout.setVisibility(View.VISIBLE);
    }
    MediaHelper.showPlaybackIndicator(searchButton);
  }

  /**
   * Without storage permission, it registers a success listener that clears the first-run video
   * flag and starts a scan unless "LOCAL_OR_SQLITE" is set, then asks for the permission and
   * stops. With permission, any pending scan state leads to startScan instead of a load. Only when
   * both the scanning and finish flags are set does it read the database in the background and
   * rebuild the lists on the main thread.
   */
  private void loadTasks() {
    if (!PermissionUtils.hasPermission(activityContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
      setSuccessListener(
          new SuccessListener() {
            @Override
            public void onSucceed(int requestCode) {
              PrefsUtil.putBoolean(activityContext, "LOCAL_OR_SQLITEvideo", false);
              if (!PrefsUtil.getBoolean(activityContext, "LOCAL_OR_SQLITE", false)) {
                startScan();
              }
            }
          });

      PermissionHelper.requestPermission(
          DownloadListActivity.this,
          PermissionHelper.CODE_WRITE_EXTERNAL_STORAGE,
          new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {}
          });
      return;
    }

    // The default of true means the first load on a new install always runs a scan; the flag is
    // cleared before scanning so this happens only once.
    boolean needScan = PrefsUtil.getBoolean(activityContext, "LOCAL_OR_SQLITEvideo", true);
    if (needScan) {
      PrefsUtil.putBoolean(activityContext, "LOCAL_OR_SQLITEvideo", false);
      startScan();
      return;
    }

    // A scan never started is started here. One still running returns and waits, because the
    // scan's finish posts DownloadPageFra_Refresh, which calls loadTasks again; one left
    // unfinished with no scan running here is started again.
    if (!PrefsUtil.getBoolean(activityContext, "DOWNLOAD_SaoMiaoKU_Scaning", false)) {
      startScan();
      return;
    }

    if (!PrefsUtil.getBoolean(activityContext, "DOWNLOAD_SaoMiaoKU_Finish", false)) {
      startScan();
      return;
    }

    // Runs on the main thread before the background read, so the storage bar updates even if the
    // load is slow.
    updateStorageInfo();
    ThreadUtils.runOnBackground(
        new Runnable() {
          @Override
          public void run() {
            List<DownloadItem> songs = LocalSongRepository.loadAllDownloads();
            ThreadUtils.runOnMainThread(
                new Runnable() {
                  @Override
                  public void run() {
                    showTasks(songs);
                    refreshList();
                    dismissLoading();
                  }
                });
          }
        });
  }

  /**
   * Clears and refills the four backing lists but leaves visibleTasks alone; refreshList copies
   * the new data across. On null or empty input, the empty view replaces the list unless
   * DataSource.isDowbload() is true, and the count shows string 590.
   */
  private void showTasks(List<DownloadItem> downloads) {
    allTasks.clear();
    otherTasks.clear();
    completedTasks.clear();
    playlist.clear();

    if (downloads == null || downloads.size() == 0) {
      if (!DataSource.isDowbload()) {
        taskList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }
      countText.setText(LocalizedStrings.getInstance().getString(590));
      return;
    }

    taskList.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
    // String 642 is a format filled with the total row count, for example "12" for twelve loaded
    // items.
    countText.setText(String.format(LocalizedStrings.getInstance().getString(642), "" + downloads.size()));
    allTasks.addAll(downloads);
    otherTasks.addAll(LocalSongRepository.filterVideo(downloads));
    completedTasks.addAll(LocalSongRepository.filterAudio(downloads));
    // The playlist is built from otherTasks only, so audio-only items do not enter playback
    // through it.
    playlist.addAll(presenter.convertAll(otherTasks));
  }

  /**
   * Sorting must come before filtering, because filterTasks copies the already ordered allTasks or
   * otherTasks into visibleTasks.
   */
  private void refreshList() {
    if (allTasks.size() == 0) {
      visibleTasks.clear();
      taskAdapter.notifyDataSetChanged();
      return;
    }
    sortTasks();
    filterTasks();
    taskAdapter.notifyDataSetChanged();
  }

  /**
   * Rebuilds allTasks as sorted completed items followed by sorted other items; for example, two
   * completed and three other items give a list of five with the two completed ones first. It also
   * sorts playlist the same way and saves sortMode.
   */
  private void sortTasks() {
    if (allTasks.size() == 0) return;
    List<DownloadItem> sortedCompleted = new ArrayList<>();
    sortedCompleted.addAll(completedTasks);
    LocalSongRepository.sortDownloads(sortMode, sortedCompleted);
    LocalSongRepository.sortDownloads(sortMode, otherTasks);
    allTasks.clear();
    allTasks.addAll(sortedCompleted);
    allTasks.addAll(otherTasks);
    LocalSongRepository.sortMusic(sortMode, playlist);
    CacheUtils.putCache(activityContext, "sortVideoStatus", Integer.valueOf(sortMode));
  }

  private void filterTasks() {
    if (allTasks.size() == 0) return;
    visibleTasks.clear();
    if (showAllTasks) {
      visibleTasks.addAll(allTasks);
    } else {
      visibleTasks.addAll(otherTasks);
    }
  }

  /**
   * Only runs when external storage reports "mounted"; otherwise the text and bar keep their old
   * values.
   */
  public void updateStorageInfo() {
    if ("mounted".equals(Environment.getExternalStorageState())) {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      // The block counts are multiplied as longs before the float cast, so large volumes do not
      // overflow an int. With 4096-byte blocks and 2,621,440 free blocks, free is 10,737,418,240
      // bytes divided three times by 1024, which gives 10.00 GB.
      long blockSize = stat.getBlockSize();
      long totalBlocks = (long) stat.getBlockCount();
      long availableBlocks = (long) stat.getAvailableBlocks();
      float total = (float) (totalBlocks * blockSize) / 1024.0F / 1024.0F / 1024.0F;
      float free = (float) (availableBlocks * blockSize) / 1024.0F / 1024.0F / 1024.0F;
      float used = total - free;
      try {
        // At 0.1 GB free or less, the bar switches to the other progress drawable.
        if ((double) ((float) free) <= 0.1D) {
          storageProgress.setProgressDrawable(
              App.getAppContext()
                  .getResources()
                  .getDrawable(R.drawable.y22quote_overcoats));
        } else {
          storageProgress.setProgressDrawable(
              App.getAppContext().getResources().getDrawable(R.drawable.d2titles_simples));
        }

        // For example, 22.5 GB used of 32 GB gives 70.3, which is truncated to 70. A total of zero
        // gives NaN, and the int cast turns that into 0.
        int progress = (int) ((float) (used / total) * 100.0F);
        storageProgress.setProgress(progress);

        String.format("%.2f", total);
        String usedStr = String.format("%.2f", used);
        String freeStr = String.format("%.2f", free);
        usedSpaceText.setText("  " + usedStr + "GB");
        freeSpaceText.setText("  " + freeStr + "GB");
      } catch (Exception e) {
        return;
      }
    }
  }

  /**
   * Two different child ids both lead to deleteTask; position is an index into visibleTasks.
   */
  @Override
  public void onItemChildClick(View view, int position) {
    switch (view.getId()) {
      case R.id.iewk:
        deleteTask(position);
        break;
      case R.id.iihe:
        onPlayItem(position);
        break;
      case R.id.ipbx:
        deleteTask(position);
        break;
      case R.id.iqqo:
        openAsMusic(position);
        break;
    }
  }

  /**
   * The item is read on the main thread before the hop, so the background work holds a fixed
   * reference even if visibleTasks changes.
   */
  private void onPlayItem(int position) {
    DownloadItem item = visibleTasks.get(position);
    ThreadUtils.runOnBackground(
        new Runnable() {
          @Override
          public void run() {
            playTask(item, position);
          }
        });
  }

  /**
   * Runs on a background thread. The database update and the read-flag change happen there, while
   * adapter and playlist changes are posted to the main thread. An empty address only dismisses
   * loadingDialog, and nothing is played.
   */
  private void playTask(DownloadItem item, int position) {
    StatsReporter.report(sourceType, 5, 1, 1, item.fileName);
    if (item.isRead()) {
      item.setRead(false);
      LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
      ThreadUtils.runOnMainThread(
          new Runnable() {
            @Override
            public void run() {
              taskAdapter.notifyDataSetChanged();
            }
          });
    }

    if (TextUtils.isEmpty(item.getAddress())) {
      ThreadUtils.runOnMainThread(
          new Runnable() {
            @Override
            public void run() {
              loadingDialog.dismiss();
            }
          });
      return;
    }

    // Expects a non-null youtube id; an id without a "/" also sets MUSIC_TYPE to 1 before
    // playback.
    if (item.getYoutubeId().indexOf("/") == -1) {
      CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", Integer.valueOf(1));
    }
    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", Boolean.valueOf(true));

    // Inserted at the clicked row's index, or at the end when that passes the playlist's end.
    ThreadUtils.runOnMainThread(
        new Runnable() {
          @Override
          public void run() {
            if (!presenter.containsMusicId(playlist, item.getYoutubeId())) {
              MusicItem music = presenter.convert(item);
              playlist.add(Math.min(position, playlist.size()), music);
            }

            // Starts the player at the item's address and id, with the whole playlist as the
            // queue.
            ActivityLauncher.playPathWithList(
                activityContext, item.getAddress(), 3, item.getId(), 0, 106, 3, playlist);
          }
        });
    PrefsUtil.getBoolean(activityContext, "DOWNLOAD_MODE", false);
  }

  /**
   * Sets the three music cache flags, then lets the presenter show its item menu for a PageInfo
   * named after the file.
   */
  private void openAsMusic(int position) {
    DownloadItem item = visibleTasks.get(position);
    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", Boolean.valueOf(true));
    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", Integer.valueOf(1));
    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", Boolean.valueOf(true));
    PageInfo music = new PageInfo();
    music.source = sourceType;
    music.pagetype = 1;
    music.cardtype = 2;
    music.name = item.fileName;
    presenter.showItemMenu(music, item, 106, 3);
  }

  /**
   * Removes the item by object equality from visibleTasks, allTasks, otherTasks and
   * completedTasks, then drops playlist entries whose music id equals the item's youtube id. An
   * exception part way through shows error string 543, and the removals already done stay done.
   */
  public void removeTask(DownloadItem item) {
    try {
      // The count follows allTasks.
      visibleTasks.remove(item);
      taskAdapter.notifyDataSetChanged();
      allTasks.remove(item);
      countText.setText(String.format(LocalizedStrings.getInstance().getString(642), "" + allTasks.size()));
      otherTasks.remove(item);
      completedTasks.remove(item);

      // Removing through the Iterator avoids the ConcurrentModificationException that a plain
      // for-each removal would raise.
      Iterator<MusicItem> it = playlist.iterator();
      while (it.hasNext()) {
        MusicItem music = it.next();
        String musicId = music.getMusicId();
        if (musicId.equals(item.getYoutubeId())) {
          it.remove();
        }
      }
    } catch (Exception e) {
      ToastUtils.showErrorToast(LocalizedStrings.getInstance().getString(543));
    }
  }

  private void deleteTask(int position) {
    // removeTask takes the item out of every list and the playlist. The count shows the visible
    // size.
    DownloadItem item = visibleTasks.get(position);
    removeTask(item);

    if (visibleTasks.size() == 0) {
      if (!DataSource.isDowbload()) {
        taskList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
      }
      countText.setText(LocalizedStrings.getInstance().getString(590));
    } else {
      taskList.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      countText.setText(String.format(LocalizedStrings.getInstance().getString(642), "" + visibleTasks.size()));
    }

    // The item is already gone from the UI lists before the service and the presenter are told to
    // delete it, so the row vanishes at once even though the file is removed afterwards.
    StatsReporter.report(sourceType, 5, 23, 1, item.fileName);
    DataHolder.getInstance().removeTaskDownMap(item.getYoutubeId());
    sendDeleteIntent(item);
    presenter.deleteDownload(item);
  }

  private void sendDeleteIntent(DownloadItem item) {
    FileInfo info = toFileInfo(item);
    Intent intent = new Intent(activityContext, DownloadFileService.class);
    intent.setAction("DELETE");
    intent.putExtra("fileInfo", info);
    // Same API split as in startDownloadService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      activityContext.startForegroundService(intent);
    } else {
      activityContext.startService(intent);
    }
  }

  /**
   * Copies status, name, download URL, youtube id and local path, which is what the DELETE intent
   * carries.
   */
  private FileInfo toFileInfo(DownloadItem item) {
    FileInfo info = new FileInfo();
    info.status = item.downStatus;
    info.name = item.fileName;
    info.url = item.downUrl;
    info.youtubeId = item.getYoutubeId();
    info.path = item.address;
    return info;
  }

  /**
   * Updates the first visible row with the same youtube id: type 3 and the new status. The error
   * text is copied only when it is non-empty, so an earlier error stays. Payload 0 asks the
   * adapter for a partial rebind of that row.
   */
  private void updateTaskStatus(FileInfo info) {
    if (info == null) return;
    if (!isResumed) return;
    for (int i = 0; i < visibleTasks.size(); i++) {
      DownloadItem item = visibleTasks.get(i);
      String id = item.getYoutubeId();
      if (id.equals(info.youtubeId)) {
        item.setType(3);
        item.setDownStatus(info.status);
        if (!TextUtils.isEmpty(info.errorinfo)) {
          item.error_Analytical_Info = info.errorinfo;
        }
        taskAdapter.notifyItemChanged(i, Integer.valueOf(0));
        break;
      }
    }
  }

  /**
   * Re-reads the database in the background, then on the main thread finds the finished item in
   * the activity's allTasks and copies the stored address, name, title, URL and flags onto it. It
   * moves the item to the front of otherTasks, drops it from completedTasks, and adds it to the
   * front of playlist if no entry has its id. The row is moved or refreshed depending on the
   * filter.
   */
  private void onTaskFinished(FileInfo info) {
    if (info == null) return;
    if (!isResumed) return;
    ThreadUtils.runOnBackground(
        new Runnable() {
          @Override
          public void run() {
            // This local shadows the field, which is why the main-thread code qualifies every
            // field with DownloadListActivity.this.
            List<DownloadItem> allTasks = LocalSongRepository.loadAllDownloads();
            ThreadUtils.runOnMainThread(
                new Runnable() {
                  @Override
                  public void run() {
                    dismissLoading();
                    for (int i = 0; i < DownloadListActivity.this.allTasks.size(); i++) {
                      DownloadItem item = DownloadListActivity.this.allTasks.get(i);
                      String id = item.getYoutubeId();
                      if (id.equals(info.youtubeId)) {
                        for (int j = 0; j < allTasks.size(); j++) {
                          DownloadItem db = allTasks.get(j);
                          String dbId = db.getYoutubeId();
                          // Without a break, when several stored rows share the id, the last one's
                          // values are the ones kept.
                          if (dbId.equals(info.youtubeId)) {
                            item.address = db.address;
                            item.setRead(db.isRead());
                            item.fileName = db.fileName;
                            item.title = db.title;
                            item.downUrl = db.downUrl;
                            item.setHasRenamed(db.isHasRenamed());
                            item.setVideoType(db.getVideoType());
                          }
                        }
                        item.setDownStatus(info.status);
                        if (!DownloadListActivity.this.showAllTasks) {
                          // remove reports whether the row was already shown: an existing row
                          // moving to the top needs a full refresh, while a row new to the
                          // filtered view is a single insert at 0.
                          boolean moved = DownloadListActivity.this.visibleTasks.remove(item);
                          DownloadListActivity.this.visibleTasks.add(0, item);
                          if (moved) {
                            DownloadListActivity.this.taskAdapter.notifyDataSetChanged();
                          } else {
                            DownloadListActivity.this.taskAdapter.notifyItemInserted(0);
                          }
                        } else {
                          DownloadListActivity.this.taskAdapter.notifyItemChanged(i, "tag");
                        }
                        DownloadListActivity.this.otherTasks.remove(item);
                        DownloadListActivity.this.otherTasks.add(0, item);
                        DownloadListActivity.this.completedTasks.remove(item);
                        if (!DownloadListActivity.this.presenter.containsMusicId(DownloadListActivity.this.playlist, item.getYoutubeId())) {
                          MusicItem music = DownloadListActivity.this.presenter.convert(item);
                          DownloadListActivity.this.playlist.add(0, music);
                        }
                        return;
                      }
                    }
                  }
                });
          }
        });
  }

  /**
   * Called with 1 from start-all (769) and 300 from stop-all (1793). Rows with status 8 or type 6
   * or 2 are skipped. A type 1 row becomes type 7 on stop, a type 7 row becomes type 1 on start,
   * both saved to the database, and type 5 is left unchanged. Any other row gets type 3 and, on
   * stop, status 300; on start its status is set unless it is 2, so a running row stays at 2.
   */
  private void setAllStatus(int status) {
    if (!isResumed) return;
    for (DownloadItem item : visibleTasks) {
      if (item.getDownStatus() == 8 || item.type == 6 || item.type == 2) continue;
      if (item.type == 1 || item.type == 7.0 || item.type == 5) {
        if (item.type == 1) {
          if (300 == status) {
            item.type = 7;
            LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
          }
        } else if (item.type == 7 && 300 != status) {
          item.type = 1;
          LiteOrmHelper.getInstance().update(item, ConflictAlgorithm.Replace);
        }
      } else {
        item.setType(3);
        if (300 == status) {
          item.setDownStatus(status);
        } else if (item.getDownStatus() != 2) {
          item.setDownStatus(status);
        }
      }
    }
    taskAdapter.notifyDataSetChanged();
  }

  /**
   * Rows already at status 300 ignore late progress messages, so a stop is not undone by a
   * progress update still in flight. The first matching row gets the sizes, progress and speed,
   * plus type 3 and status 2.
   */
  private void updateProgress(FileInfo info) {
    if (info == null) return;
    if (!isResumed) return;
    for (int i = 0; i < visibleTasks.size(); i++) {
      DownloadItem item = visibleTasks.get(i);
      String id = item.getYoutubeId();
      if (id.equals(info.youtubeId) && item.getDownStatus() != 300) {
        item.setType(3);
        item.setBytes_total(info.totalSize);
        item.setByte_downed(info.loadingLength);
        item.setProgress(info.progress);
        item.setSpeed(info.speed);
        item.setDownStatus(2);
        taskAdapter.notifyItemChanged(i, "tag");
        break;
      }
    }
  }

  // A stream URL past its "expire" time is marked waiting and resolved again.
  private void onTaskError(FileInfo info) {
    try {
      // Takes the text between "expire=" and the next "&" after it as epoch seconds, e.g.
      // "...?expire=120&id=1" gives 120. Anything that fails to parse lands in the catch, which
      // treats the error as an ordinary status change.
      int expireStart = info.url.indexOf("expire=") + 7;
      Long expire =
          Long.valueOf(info.url.substring(expireStart, info.url.indexOf("&", expireStart)));
      // Current time in epoch seconds. The check is strictly greater, so a URL expiring in the
      // current second still counts as live.
      Long now = new Date().getTime() / 1000L;
      if (now > expire) {
        markTaskWaiting(info);
        fetchStreamUrl(info);
      } else {
        updateTaskStatus(info);
      }
    } catch (Exception e) {
      updateTaskStatus(info);
    }
  }

  /**
   * Sets type 1 on the first visible row with the id and rebinds it; rows hidden by the filter are
   * not touched.
   */
  public void markTaskWaiting(FileInfo info) {
    for (int i = 0; i < visibleTasks.size(); i++) {
      DownloadItem item = visibleTasks.get(i);
      String id = item.getYoutubeId();
      if (id.equals(info.youtubeId)) {
        item.setType(1);
        taskAdapter.notifyItemChanged(i, "tag");
        break;
      }
    }
  }

  /**
   * Builds a watch URL from the prefix plus the id with its media suffix stripped, and resolves it
   * on the io scheduler. The first audio or video stream, chosen by info.isAudio, replaces
   * info.url. Both outcomes set status 1 and call updateTaskStatus on the main thread. An
   * exception in the success consumer, such as get(0) on an empty stream list, is routed by RxJava
   * to the error consumer.
   */
  private void fetchStreamUrl(FileInfo info) {
    String watchUrlPrefix = "https://www.youtube.com/watch?v=";
    ExtractorHelper.getStreamInfo(
            0,
            watchUrlPrefix + DownloadManager2.getInstance().stripMediaSuffix(info.youtubeId),
            true)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<StreamInfo>() {
              @Override
              public void accept(@NonNull StreamInfo streamInfo) throws Exception {
                onStreamInfo(streamInfo);
              }

              public void onStreamInfo(@NonNull StreamInfo streamInfo) throws Exception {
                if (info.isAudio) {
                  AudioStream audioStream = streamInfo.getAudioStreams().get(0);
                  info.url = audioStream.url;
                } else {
                  VideoStream videoStream = streamInfo.getVideoStreams().get(0);
                  info.url = videoStream.url;
                }
                info.status = 1;
                updateTaskStatus(info);
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                onError(throwable);
              }

              public void onError(@NonNull Throwable throwable) throws Exception {
                info.status = 1;
                updateTaskStatus(info);
              }
            });
  }

  /**
   * Four fixed strings are handled by name: two schedule a reload through message -1 after 4 s or
   * 1 s, and two start a scan or a throttled refresh scan. Any other string is treated as part of
   * a youtube id: after a database read, the first visible row whose id contains it takes the type
   * and error text from the stored rows whose ids contain it.
   */
  @Subscribe
  public void onEvent(final String event) {
    LogUtils.log("onEvent: " + event);

    if (event.equals("onDownLoadList")) {
      Message message = Message.obtain();
      message.what = -1;
      // handler is null after onDestroy, and then the delayed reload is skipped.
      if (handler != null) {
        handler.sendMessageDelayed(message, 4000L);
      }
      return;
    }

    if (event.equals("onDownLoadListScanStart")) {
      startScan();
      return;
    }

    if (event.equals("onDownLoadListScanStart_me")) {
      startRefreshScan();
      return;
    }

    if (event.equals("onDownLoadListBack")) {
      Message message = Message.obtain();
      message.what = -1;
      if (handler != null) {
        handler.sendMessageDelayed(message, 1000L);
      }
      return;
    }

    ThreadUtils.runOnBackground(
        new Runnable() {
          @Override
          public void run() {
            final List<DownloadItem> allTasksData = LocalSongRepository.loadAllDownloads();
            ThreadUtils.runOnMainThread(
                new Runnable() {
                  @Override
                  public void run() {
                    dismissLoading();
                    for (int i = 0; i < visibleTasks.size(); i++) {
                      DownloadItem item = visibleTasks.get(i);
                      String id = item.getYoutubeId();
                      if (id.contains(event)) {
                        for (int j = 0; j < allTasksData.size(); j++) {
                          DownloadItem db = allTasksData.get(j);
                          String dbId = db.getYoutubeId();
                          if (dbId.contains(event)) {
                            item.type = db.type;
                            item.error_Analytical_Info = db.error_Analytical_Info;
                          }
                        }
                        taskAdapter.notifyItemChanged(i, "tag");
                        return;
                      }
                    }
                  }
                });
          }
        });
  }

  /**
   * Marks the scan as running in prefs and in memory, shows a new loading dialog, and imports
   * local files on a background thread. The finish listener sets the finish pref and posts
   * DownloadPageFra_Refresh, which handleAction turns into loadTasks.
   */
  private synchronized void startScan() {
    // synchronized plus scanning allow one import at a time.
    if (scanning) return;
    PrefsUtil.putBoolean(activityContext, "DOWNLOAD_SaoMiaoKU_Scaning", true);
    scanning = true;
    final com.media.movzy.ui.dialogs.LoadingDialog dialog = createLoadingDialog();
    dialog.show();
    ThreadUtils.runOnBackground(
        new Runnable() {
          @Override
          public void run() {
            final DownloadManager2.FinishListener done = new DownloadManager2.FinishListener() {
              @Override
              public void onFinished() {
                scanning = false; // a later scan may run again
                if (dialog != null && dialog.isShowing()) {
                  dialog.dismiss();
                }
                PrefsUtil.putBoolean(activityContext, "DOWNLOAD_SaoMiaoKU_Finish", true);
                EventTracker.post("DownloadPageFra_Refresh");
              }
            };
            try {
              DownloadManager2.getInstance().importLocalFiles(activityContext, done);
            } catch (Exception e) {
              done.onFinished();
            }
          }
        });
  }

  /**
   * The timestamp is updated before the other guards, so any call within one second of the last
   * recorded one is dropped. The call also returns when a refresh is running or the activity is
   * not resumed. When the import finishes, message -2 makes the handler run loadTasks.
   */
  private synchronized void startRefreshScan() {
    if (System.currentTimeMillis() - lastRefreshTime < 1000L) return;
    lastRefreshTime = System.currentTimeMillis();
    if (refreshing) return;
    if (!isResumed) return;
    refreshing = true;
    final com.media.movzy.ui.dialogs.LoadingDialog dialog = createLoadingDialog();
    dialog.show();
    ThreadUtils.runOnBackground(
        new Runnable() {
          @Override
          public void run() {
            try {
              DownloadManager2.getInstance().importLocalFiles(activityContext, new DownloadManager2.FinishListener() {
                @Override
                public void onFinished() {
                  refreshing = false; // a later scan may run again
                  if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                  }
                  Message refreshMsg = Message.obtain();
                  refreshMsg.what = -2;
                  // Copied to a local so that the null check and the send use the same reference,
                  // since onDestroy may null the field on another turn.
                  DownloadHandler currentHandler = handler;
                  if (currentHandler != null) {
                    currentHandler.sendMessage(refreshMsg);
                  }
                }
              });
            } catch (Exception e) {
              refreshing = false;
            }
          }
        });
  }

  /**
   * Refresh reloads and shows a success toast. The sort actions refresh only when the mode
   * actually changes. Filter toggle, pause-all and start-all are ignored while allTasks is empty.
   */
  private void handleAction(Context context, Intent intent) {
    if ("DownloadPageFra_Refresh".equals(intent.getAction())) {
      loadTasks();
      ToastUtils.showToast(ViewUtils.getString(R.string.refresh_success));
    } else if ("DownloadPageFra_Sort_Date".equals(intent.getAction())) {
      if (sortMode != 101) {
        sortMode = 101;
        refreshList();
      }
    } else if ("DownloadPageFra_Sort_Name".equals(intent.getAction())) {
      if (sortMode != 102) {
        sortMode = 102;
        refreshList();
      }
    } else if ("DownloadPageFra_ChangeTaskUI".equals(intent.getAction())) {
      if (allTasks.size() != 0) {
        showAllTasks = !showAllTasks;
        refreshList();
      }
    } else if ("DownloadPageFra_PauseAllTask".equals(intent.getAction())) {
      if (allTasks.size() != 0) {
        presenter.stopAllDownloads();
      }
    } else if ("DownloadPageFra_StartAllTask".equals(intent.getAction())) {
      if (allTasks.size() != 0) {
        presenter.startAllDownloads();
        DownloadManager2.getInstance().refreshDownloads();
      }
    } else if ("DownloadPageFra_BatchOperation".equals(intent.getAction())) {
      activityContext.startActivity(new Intent(activityContext, TabbedPagerActivity.class));
    } else if ("ADDMUDATA".equals(intent.getAction())) {
      // A newly added download may need the service, so this binds (only if non-local downloads
      // exist) before reloading.
      bindDownloadService();
      loadTasks();
    } else if ("REMOVEMUDATA".equals(intent.getAction())) {
      if (!DownloadManager2.getInstance().hasNonLocalDownloads()) {
        unbindDownloadService();
      }
    }
  }

  /**
   * Binds only when DownloadManager2 reports non-local downloads; BIND_AUTO_CREATE creates the
   * service if it is not running.
   */
  private void bindDownloadService() {
    if (DownloadManager2.getInstance().hasNonLocalDownloads()) {
      Intent intent = new Intent(activityContext, DownloadFileService.class);
      serviceBound = activityContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
  }

  private void unbindDownloadService() {
    if (serviceBound) {
      activityContext.unbindService(serviceConnection);
      serviceBound = false;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Clearing isResumed makes later service updates return early; onResume's loadTasks repaints the
   * rows from the database instead.
   */
  @Override
  public void onStop() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    isResumed = false;
    super.onStop();
  }

  /**
   * Pending handler messages are removed before handler is set to null, so a queued -1 or -2
   * reload cannot run after destruction.
   */
  @Override
  public void onDestroy() {
    EventTracker.unregister(actionReceiver);
    unbindDownloadService();
    EventBus.getDefault().unregister(activityContext);
    handler.removeCallbacksAndMessages(null);
    handler = null;
    super.onDestroy();
  }

  /**
   * The manage button opens LocalSearchActivity, and the playback indicator button calls
   * openSearch.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ijpq) {
      StatsReporter.report(sourceType, 5, 7, 1, "");
      startActivity(new Intent(this, LocalSearchActivity.class));
    } else if (id == R.id.ijyi) {
      playAll();
    } else if (id == R.id.ioog) {
      openSearch();
    } else if (id == R.id.igyf) {
      openSortDialog();
    } else if (id == R.id.ifva) {
      finish();
    }
  }

  /**
   * Passes the current sort mode and filter state to the presenter in a SongFilterParams with type
   * 1.
   */
  private void openSortDialog() {
    StatsReporter.report(sourceType, 5, 25, 1, "");
    SongFilterParams params = new SongFilterParams();
    params.sortStatus = sortMode;
    params.isShowAllTask = showAllTasks;
    params.source = sourceType;
    params.type = 1;
    presenter.showAddToPlaylist(params);
  }

  public void openSearch() {
    StatsReporter.report(sourceType, 5, 24, 1, "");
    ActivityLauncher.resumePlayback(activityContext, 102, 1);
  }

  /**
   * Needs a non-empty playlist whose first entry has a non-empty absolute path and a non-zero id;
   * otherwise it returns after reporting. It sets index 0 on the player controller before starting
   * playback from the first entry.
   */
  private void playAll() {
    StatsReporter.report(sourceType, 5, 2, 1, "");
    if (playlist.size() == 0) return;
    PlayerController.setCurrentIndex(0);
    MusicItem first = playlist.get(0);
    String absPath = first.getAbsPath();
    final int nId = first.getnId();
    if (TextUtils.isEmpty(absPath) || nId == 0) return;
    ThreadUtils.runOnBackground(
        new Runnable() {
          @Override
          public void run() {
            CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE", Integer.valueOf(1));
            CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE_GO_BACK", Boolean.valueOf(true));
            ActivityLauncher.playPathWithList(
                activityContext, absPath, 3, nId, 0, 106, 3, playlist);
            StatsReporter.report(2, 5, 1, 1, "播放全部");
          }
        });
  }

  // Receives download state updates sent back by DownloadFileService.
  private class DownloadHandler extends Handler {
    /**
     * Codes 769 and 1793 switch every row, 5, 6, 7, 8, 16 and 17 carry a FileInfo for one row, and
     * -1 and -2 are the activity's own reload requests.
     */
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 769:
          setAllStatus(1);
          Log.d("MyHandler1", "MSG_AllSTART");
          break;
        case 1793:
          setAllStatus(300);
          Log.d("MyHandler1", "MSG_AllSTOP");
          break;
        case 5:
          onTaskFinished((FileInfo) msg.obj);
          Log.d("MyHandler1", "MSG_FINISH");
          break;
        case 6:
          updateTaskStatus((FileInfo) msg.obj);
          Log.d("MyHandler1", "MSG_WAITTING");
          break;
        case 7:
          updateTaskStatus((FileInfo) msg.obj);
          Log.d("MyHandler1", "MSG_STOP");
          break;
        case 8:
          updateTaskStatus((FileInfo) msg.obj);
          Log.d("MyHandler1", "MSG_NETWORK_STOP");
          break;
        case 16:
          updateProgress((FileInfo) msg.obj);
          Log.d("MyHandler1", "MSG_UPDATE_PROGRESS");
          break;
        case 17:
          onTaskError((FileInfo) msg.obj);
          Log.d("MyHandler1", "MSG_ERROR");
          break;
        case -2:
          loadTasks();
          break;
        case -1:
          loadTasks();
          break;
      }
      // Checked after every message, so the service is unbound as soon as only local downloads
      // remain.
      if (!DownloadManager2.getInstance().hasNonLocalDownloads()) {
        unbindDownloadService();
      }
    }
  }

  /**
   * Shared dialog dismissed in onResume, onPause, onStop and playTask; the scans show their own
   * dialogs from createLoadingDialog instead.
   */
  private LoadingDialog loadingDialog;
}
