/*
 * Builds a tabbed screen of local media whose tab set depends on whether any local videos are
 * found. onCreate reads intent extras and cached playback settings, then loadLocalVideos queries
 * the repository on an IO thread and, back on the main thread, picks a title array, fills the
 * fragment list, attaches the pager adapter and selects the starting page. The fragments list and
 * tabTitles are shared state filled by that callback, so page-change handling and the scan dialog
 * depend on it having run first. A second repository pass groups the found files, and a scan count
 * left in preferences can raise a dialog once per stored count.
 */
package com.media.movzy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.DownFileResult;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.ContextPresenter;
import com.media.movzy.mvp.view.NoopView;
import com.media.movzy.mvp.other.MvpActivity;
import com.media.movzy.mvc.adapter.TabPagerAdapter;
import com.media.movzy.ui.dialogs.ConfirmDialog;
import com.media.movzy.ui.fragment.LocalMusicFragment;
import com.media.movzy.ui.fragment.FolderListFragment;
import com.media.movzy.ui.fragment.DownloadListFragment;
import com.media.movzy.ui.fragment.LocalPlaylistFragment;
import com.media.movzy.ui.fragment.DownloadListFragment2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.util.DebugLog2;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalTabActivity extends MvpActivity implements ViewPager.OnPageChangeListener, NoopView {

  /**
   * Intent extra key; when true the pager opens on the last (folder) tab instead of the computed
   * default page.
   */
  public static final String EXTRA_GO_DEVICE = "GO_DEVICE";
  /**
   * Intent extra key for the starting page index, used only when no local videos are found and
   * EXTRA_GO_DEVICE is false.
   */
  public static final String EXTRA_GO_PAGE = "GO_PAGE";
  @BindView(R.id.ieps)
  Toolbar toolbar;
  @BindView(R.id.ifva)
  ImageView ivBack;
  @BindView(R.id.iane)
  TextView tvTitle;
  @BindView(R.id.iqxj)
  TabLayout tabLayout;
  @BindView(R.id.ikci)
  ViewPager viewPager;
  @BindView(R.id.iqqo)
  RelativeLayout rlDoing;
  @BindView(R.id.igsj)
  TextView tvDoingNum;
  /**
   * Set by loadTabs and handed to the adapter; it stays null until the first video query delivers
   * its result.
   */
  String[] tabTitles;
  /**
   * Pages in pager order: the playlist fragment first, two download fragments only when videos
   * exist, then the music and folder fragments. Indexes 1, size-2 and size-1 are used elsewhere,
   * so this order must hold.
   */
  ArrayList<Fragment> fragments;
  /**
   * Starts false and can only be switched on in onCreate by any of three stored settings; passed
   * to showScanResult.
   */
  boolean devicePlayback = false;
  public boolean goDevice = false;
  public int goPage = 0;

  @Override
  protected BasePresenter createPresenter() {
    // Delegates to newPresenter, which a subclass can override to supply another ContextPresenter.
    return newPresenter();
  }

  protected ContextPresenter newPresenter() {
    // The activity is passed as both context and view, which is why it implements NoopView.
    return new ContextPresenter(this, this);
  }

  @Override
  protected void setViewText() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.x14crosses_file;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Missing extras fall back to false and page 0.
    goDevice = getIntent().getBooleanExtra(EXTRA_GO_DEVICE, false);
    goPage = getIntent().getIntExtra(EXTRA_GO_PAGE, 0);
    tvTitle.setText(LocalizedStrings.getInstance().getString(567));
    // Device playback turns on when the cached PLAY_BACK_CHOOSE value is 0 (default 1), otherwise
    // when the DOWNLOAD_MODE preference is true; the priority switch below can also turn it on,
    // and nothing here turns it back off.
    if (
        (int) CacheUtils.getCache(this, "PLAY_BACK_CHOOSE", 1) == 0) {
      devicePlayback = true;
    } else {
      if (PrefsUtil.getBoolean(App.getInstance().getApplicationContext(), "DOWNLOAD_MODE",
          false)) {
        devicePlayback = true;
      }
    }
    boolean flipSwitch = (boolean) CacheUtils.getCache(this, "PRIORITY_SWITCH_STATUS", false);
    if (flipSwitch) {
      devicePlayback = true;
    }

    // The list ends up holding three or five fragments; the capacity is only a starting size.
    fragments = new ArrayList<>(3);

    // The pager stays empty until the asynchronous video query delivers its list.
    loadLocalVideos();
    ShareUtils.saveRedPoint("download", "download", false, false);
    refreshTaskBadge();
    rlDoing.setVisibility(View.GONE);
  }

  /**
   * Chooses the title array for the layout with or without download tabs and appends one tab per
   * title; setupWithViewPager later rebuilds the tabs from the adapter's titles. When tabLayout is
   * null only tabTitles is set.
   */
  private void loadTabs(boolean ifDownload) {
    if (ifDownload) {
      tabTitles = getResources().getStringArray(R.array.tab_local1);
    } else {
      tabTitles = getResources().getStringArray(R.array.tab_local2);
    }

    if (tabLayout != null) {
      for (int i = 0; i < tabTitles.length; i++) {
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
      }
    }
  }

  private void loadLocalVideos() {
    // Added before the query starts, so the playlist is always page 0.
    final LocalPlaylistFragment playlistFragment = LocalPlaylistFragment.newInstance();
    fragments.add(playlistFragment);
    // The query runs on an IO thread and results arrive on the main thread, where views may be
    // touched; addSubscription receives the subscription.
    Subscription subscription =
        AppRepository.getInstance()
            .getLocalVideos(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<File>>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
              }

              @Override
              public void onNext(List<File> file) {
                // A null list is treated as empty.
                int size = file == null ? 0 : file.size();

                // Example: three files give size 3, so the list becomes playlist, two download
                // fragments, music, folders (five pages); with no files it is playlist, music,
                // folders (three pages).
                if (size > 0) {
                  loadTabs(true);
                  Bundle bundle = new Bundle();
                  // Tags the second download fragment's arguments with the source it was opened
                  // from.
                  bundle.putString("openSourse", "Aeyv");
                  DownloadListFragment2 downloadFragment2 = DownloadListFragment2.newInstance(bundle);
                  fragments.add(downloadFragment2);
                  DownloadListFragment downloadFragment = DownloadListFragment.newInstance();
                  fragments.add(downloadFragment);
                } else {
                  loadTabs(false);
                }

                LocalMusicFragment localMusicFragment = LocalMusicFragment.newInstance();
                fragments.add(localMusicFragment);
                FolderListFragment deviceFragment = FolderListFragment.newInstance();
                fragments.add(deviceFragment);

                TabPagerAdapter adapter =
                    new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
                viewPager.setAdapter(adapter);
                viewPager.addOnPageChangeListener(LocalTabActivity.this);
                // A limit equal to the page count keeps every page alive, so switching tabs does
                // not recreate fragments.
                viewPager.setOffscreenPageLimit(fragments.size());
                if (tabLayout != null) {
                  tabLayout.setupWithViewPager(viewPager);
                }
                // Start page: the last tab when goDevice is set, else page 1 when videos exist,
                // else goPage. Example: five fragments with goDevice true selects index 4.
                if (!goDevice) {
                  if (size > 0) {
                    viewPager.setCurrentItem(1);
                  } else {
                    viewPager.setCurrentItem(goPage);
                  }
                } else {
                  viewPager.setCurrentItem(fragments.size() - 1);
                }

                // Runs after the pager is set up, issuing its own query so the found files can be
                // grouped.
                filterDownloads();
                // Called only once the pager exists, because the dialog's confirm action selects a
                // page in it.
                showScanResult(devicePlayback);
              }
            });
    addSubscription(subscription);
  }

  @OnClick({R.id.ifva})
  public void onBackClick(View view) {

    if (view.getId() == R.id.ifva) {
      finish();

    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    DebugLog2.logDebug("=====position" + position);
    // The device tab (last) loads its folders on selection, as LocalTabsFragment does.
    if (position == fragments.size() - 1) {
      org.greenrobot.eventbus.EventBus.getDefault().post("folder_refersh");
    }
    // Page 1 re-runs the download filter only when the current title array has three entries.
    if (position != 0) {
      if (position == 1) {
        if (tabTitles.length == 3) {
          filterDownloads();
        }
      }
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  protected String pageName() {
    return null;
  }

  /**
   * Re-queries the local videos and forwards a non-null list to filterDownload; a null result is
   * dropped.
   */
  private void filterDownloads() {
    Subscription subscription =
        AppRepository.getInstance()
            .getLocalVideos(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<File>>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
              }

              @Override
              public void onNext(List<File> file) {
                if (file != null) {
                  filterDownload(file);
                }
              }
            });
    addSubscription(subscription);
  }

  /**
   * Asks the repository to group the files off the main thread, then walks the groups on the main
   * thread, matching each group name against two localized labels and reading the file-list size
   * of a match.
   */
  private void filterDownload(List<File> files) {
    Subscription subscription = AppRepository.getInstance().filterDownFiles(this, files)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<DownFileResult>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onNext(List<DownFileResult> downFileResults) {
            // Null results, null groups and null file lists are each skipped.
            if (downFileResults != null) {
              for (int i = 0; i < downFileResults.size(); i++) {
                if (downFileResults.get(i) != null) {
                  if (downFileResults.get(i).getName()
                      .equals(LocalizedStrings.getInstance().getString(138))) {
                    if (downFileResults.get(i).getFiles() != null) {
                      downFileResults.get(i).getFiles().size();
                    }
                  } else {
                    if (downFileResults.get(i).getName()
                        .equals(LocalizedStrings.getInstance().getString(461))) {
                      if (downFileResults.get(i).getFiles() != null) {
                        downFileResults.get(i).getFiles().size();
                      }
                    }
                  }
                }
              }
            }
          }
        });
    addSubscription(subscription);
  }

  @OnClick(R.id.iqqo)
  public void onclickToTask() {
    startActivity(new Intent(this, TaskPointActivity.class));
    tvDoingNum.setVisibility(View.GONE);
  }

  /**
   * Reads a scan count left in preferences (default -1); zero or negative does nothing. A positive
   * count is reported, reset to -1 so the same count cannot show twice, broadcast as REFRESH_SCAN,
   * and shown in a confirm dialog. Example: a stored 12 is formatted into the message, and
   * confirming with five fragments selects index 3, the music tab.
   */
  private void showScanResult(boolean showResult) {
    int size = PrefsUtil.getInt(this, "SCAN_SIZE", -1);
    if (size > 0) {
      StatsReporter.reportScanResult(1);
      PrefsUtil.putInt(this, "SCAN_SIZE", -1);
      RxBus.getInstance().post("REFRESH_SCAN");

      ConfirmDialog dialog =
          new ConfirmDialog(this, LocalizedStrings.getInstance().getString(111),
              String.format(LocalizedStrings.getInstance().getString(577), size + ""),
              LocalizedStrings.getInstance().getString(210));
      dialog.setListener(new ConfirmDialog.OnConfirmListener() {
        @Override
        public void onConfirm() {
          // size-2 is the music fragment, which always sits just before the folder tab.
          viewPager.setCurrentItem(fragments.size() - 2);
        }
      });
      dialog.show();
    }
  }

  /**
   * The badge shows only for a stored TASK_POINT above zero; a missing value reads as 0 and hides
   * it.
   */
  private void refreshTaskBadge() {
    int taskNum = PrefsUtil.getInt(ViewUtils.getAppContext(), "TASK_POINT", 0);
    tvDoingNum.setVisibility(taskNum <= 0 ? View.GONE : View.VISIBLE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Re-reads the task count whenever a launched screen returns a result.
    refreshTaskBadge();
  }
}
