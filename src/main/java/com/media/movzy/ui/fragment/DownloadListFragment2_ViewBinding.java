// Generated code from Butter Knife. Do not modify!
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.media.movzy.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds five views of the DownloadListFragment2 layout into its fields and clears them again on
 * unbind; each instance serves one bind and one unbind.
 */
public class DownloadListFragment2_ViewBinding implements Unbinder {
  private DownloadListFragment2 target;

  @UiThread
  public DownloadListFragment2_ViewBinding(DownloadListFragment2 target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or has another
    // type, so the layout must keep all five ids.
    target.tv_available = Utils.findRequiredViewAsType(source, R.id.inge, "field 'tv_available'", TextView.class);
    target.tv_used = Utils.findRequiredViewAsType(source, R.id.ijvc, "field 'tv_used'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.irph, "field 'listView'", ExpandableListView.class);
    target.down_progress = Utils.findRequiredViewAsType(source, R.id.ihev, "field 'down_progress'", ProgressBar.class);
    target.ly_botton_view = Utils.findRequiredViewAsType(source, R.id.ihzg, "field 'ly_botton_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadListFragment2 target = this.target;
    // A second unbind throws, because target is cleared on the first call; clearing it is what
    // lets a repeat call be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its views once they are gone.
    target.tv_available = null;
    target.tv_used = null;
    target.listView = null;
    target.down_progress = null;
    target.ly_botton_view = null;
  }
}
