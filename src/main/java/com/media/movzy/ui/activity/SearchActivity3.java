/*
 * Hosts a fragment named by class in the launch intent under a transparent status bar and a
 * search-style header. start packs a title and fragment class name into the intent; onCreate
 * instantiates that fragment into the container and hides the toolbar when no title is given. When
 * the hosted fragment is LocalTabsFragment and LOCAL_OR_SQLITE is unset, storage permission is
 * requested, and a bus event can request it again. A grant may post a scan-start event and, on the
 * first run only, scan and build a playlist whose size is stored as SCAN_SIZE for LocalTabActivity
 * to show.
 */
package com.media.movzy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.base.BaseMainActivity;
import com.media.movzy.data.AppRepository;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.ui.fragment.LocalTabsFragment;
import com.media.movzy.ui.widget.ClearEditText;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PermissionHelper;
import com.media.movzy.util.PrefsUtil;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchActivity3 extends BaseMainActivity {

  /**
   * Intent extra key for the header title; a null or empty value hides the toolbar.
   */
  public static final String TITLE_KEY = "key_title";
  /**
   * Intent extra key holding the fully qualified fragment class to instantiate.
   */
  public static final String CLASS_KEY = "key_class";
  @BindView(R.id.ifju)
  Toolbar toolbar;
  @BindView(R.id.ilbv)
  ClearEditText et_search;
  @BindView(R.id.ibqy)
  View iv_search_downdoad;
  @BindView(R.id.inlz)
  TextView tv_search_context;
  @BindView(R.id.ijfv)
  TextView tv_cancel;

  private String title;
  private String className;

  /**
   * Both extras end up in the fragment's arguments, since the whole extras bundle is passed on.
   */
  public static void start(Context context, String title, String className) {
    Intent intent = new Intent(context, SearchActivity3.class);
    intent.putExtra(TITLE_KEY, title);
    intent.putExtra(CLASS_KEY, className);
    context.startActivity(intent);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // Placed before super.onCreate, since window features must be requested before content is
    // added.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    // On Lollipop and newer the layout extends under a transparent status bar drawn by the window.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }
    super.onCreate(savedInstanceState);
    title = getIntent().getStringExtra(TITLE_KEY);
    className = getIntent().getStringExtra(CLASS_KEY);
    iv_search_downdoad.setVisibility(View.GONE);

    addFragment(getIntent().getExtras(), className);
    // Null and empty titles both hide the toolbar; the permission branch runs only when a title is
    // present.
    if (title == null || TextUtils.isEmpty(title)) {
      toolbar.setVisibility(View.GONE);
    } else {
      if (className.equals(LocalTabsFragment.class.getName())) {
        if (!PrefsUtil.getBoolean(SearchActivity3.this, "LOCAL_OR_SQLITE", false)) {
          PermissionHelper.requestPermission(SearchActivity3.this, 2, scanListener);
        }
      }
    }
    // ORs in the underline flag so the paint's existing flags are kept.
    tv_search_context.getPaint().setFlags(
        tv_search_context.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.g19reload_reachable;
  }

  @Override
  protected void initData() {
    tv_search_context.setText(LocalizedStrings.getInstance().getString(105));
    tv_cancel.setText(
        LocalizedStrings.getInstance().getString(589));
    et_search.setHint(LocalizedStrings.getInstance().getString(105));
  }

  @Override
  protected Subscription getInitialSubscription() {
    // Every bus event passes through doOnNext on the main thread; only the matching string
    // re-requests permission with request code 2.
    return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
      @Override
      public void call(Object o) {
        if (o.equals("download_sd_permiss_new")) {
          PermissionHelper.requestPermission(SearchActivity3.this, 2, scanListener);
        }
      }
    }).subscribe(RxBus.defaultHandler());
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected String getPageName() {
    return null;
  }

  /**
   * Does nothing when extras or class name is missing; otherwise replaces the container's fragment
   * with one created from the class name and commits even after state is saved, so the change can
   * be lost if the activity is restored.
   */
  private void addFragment(Bundle extra, String fragmentClass) {

    if (extra == null || TextUtils.isEmpty(fragmentClass)) {
      return;
    }
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.replace(R.id.iizw,
        Fragment.instantiate(this, fragmentClass, extra));
    ft.commitAllowingStateLoss();
  }

  /**
   * Used by the initial request, the bus-triggered request and the result callback alike. On a
   * grant it posts the scan-start event unless LOCAL_OR_SQLITE is set, and calls handleHomeKey
   * while SCAN_FIRST_TIME2 is true (its default).
   */
  private PermissionHelper.PermissionCallback scanListener =
      new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {
          if (!PrefsUtil.getBoolean(SearchActivity3.this, "LOCAL_OR_SQLITE", false)) {
            EventBus.getDefault().post("onDownLoadListScanStart_me");
          }
          if (PrefsUtil.getBoolean(SearchActivity3.this, "SCAN_FIRST_TIME2", true)) {
            handleHomeKey();
          }
        }
      };

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Routes the system's permission result through PermissionHelper with the same listener as the
    // request.
    PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
        scanListener);
  }

  /**
   * Clears the first-run flag before scanning so a later grant does not scan again.
   */
  private void handleHomeKey() {
    PrefsUtil.putBoolean(App.getInstance(), "SCAN_FIRST_TIME2", false);
    AppRepository.getInstance().scanAndCreatePlayList(1, App.getInstance())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<LocalMusic>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onNext(List<LocalMusic> localMusics) {
            // The count is later read and reset by LocalTabActivity.showScanResult. Example: 20
            // found items store 20; a null list stores 0, which raises no dialog.
            PrefsUtil.putInt(App.getInstance(), "SCAN_SIZE",
                localMusics == null ? 0 : localMusics.size());
            RxBus.getInstance().post("REFRESH_SCAN");
          }
        });
  }
}
