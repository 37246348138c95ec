/*
 * Binds SettingsFragment's views by id and routes clicks on eight views to its onAction handler.
 * The constructor stores each required view on the fragment's fields. For each clickable id, it
 * keeps its own reference and attaches a debouncing listener that passes the clicked view on, so
 * onAction can branch on its id. The id ikja is both a field, mSwitchActivate, and a click target.
 * unbind clears the fragment's fields, detaches the eight listeners, and may be called once.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.media.movzy.ui.widget.SwitchButton;
import com.media.movzy.view.CircleImageView;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; a null value is how unbind detects a second call.
     */
    private SettingsFragment target;

    /**
     * This field and the seven after it exist so unbind can remove the click listeners; each name
     * follows its bound id.
     */
    private View viewIkja;

    private View viewIogi;

    private View viewIcwq;

    private View viewIhny;

    private View viewIhxb;

    private View viewIowq;

    private View viewIrll;

    private View viewIbru;

    /**
     * Must run on the main thread. A missing id or a view of the wrong type makes the lookup throw
     * IllegalStateException naming the field or method, so every id here must exist in the
     * fragment's layout with the declared type.
     */
    @UiThread
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        // Found as a plain View so the same instance can be cast into mSwitchActivate and also
        // given the onAction listener.
        view = Utils.findRequiredView(source, R.id.ikja, "field 'mSwitchActivate' and method 'onAction'");
        target.mSwitchActivate = Utils.castView(view, R.id.ikja, "field 'mSwitchActivate'", SwitchCompat.class);
        viewIkja = view;
        // Passes the clicked view rather than an id, so onAction reads getId() itself. The
        // debouncing listener drops a repeat click posted before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.iqhs, "field 'switchButton'", SwitchButton.class);
        target.switchQuick = Utils.findRequiredViewAsType(source, R.id.ilko, "field 'switchQuick'", SwitchButton.class);
        // view_down_dot and ly_ads_isshow are stored as plain Views, since the fragment only
        // changes their visibility.
        target.view_down_dot = Utils.findRequiredView(source, R.id.ibkh, "field 'view_down_dot'");
        target.ly_ads_isshow = Utils.findRequiredView(source, R.id.iosw, "field 'ly_ads_isshow'");
        target.rl_cloud_music = Utils.findRequiredViewAsType(source, R.id.ieiy, "field 'rl_cloud_music'", RelativeLayout.class);
        target.rl_pro_info = Utils.findRequiredViewAsType(source, R.id.iabb, "field 'rl_pro_info'", RelativeLayout.class);
        target.tv_cloud_music_size = Utils.findRequiredViewAsType(source, R.id.ibhi, "field 'tv_cloud_music_size'", TextView.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.ileq, "field 'tv_user_name'", TextView.class);
        target.tv_cloud_m = Utils.findRequiredViewAsType(source, R.id.iiyq, "field 'tv_cloud_m'", TextView.class);
        target.tv_power_bg = Utils.findRequiredViewAsType(source, R.id.ieqp, "field 'tv_power_bg'", TextView.class);
        target.tv_pro = Utils.findRequiredViewAsType(source, R.id.ibfl, "field 'tv_pro'", TextView.class);
        // tv_login, tv_sign_out and ll_login are bound here and looked up again in
        // SettingsFragment.initViews, which gives the first two its own onClick listener.
        target.tv_login = Utils.findRequiredViewAsType(source, R.id.ihqa, "field 'tv_login'", TextView.class);
        target.tv_sign_out = Utils.findRequiredViewAsType(source, R.id.ieki, "field 'tv_sign_out'", TextView.class);
        target.ll_login = Utils.findRequiredViewAsType(source, R.id.inun, "field 'll_login'", LinearLayout.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.iqsy, "field 'tv_search'", TextView.class);
        target.civ_user_head = Utils.findRequiredViewAsType(source, R.id.igjf, "field 'civ_user_head'", CircleImageView.class);
        target.rl_quick = Utils.findRequiredViewAsType(source, R.id.iglw, "field 'rl_quick'", RelativeLayout.class);
        // The remaining click targets have no field and exist only to call onAction.
        view = Utils.findRequiredView(source, R.id.iogi, "method 'onAction'");
        viewIogi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.icwq, "method 'onAction'");
        viewIcwq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ihny, "method 'onAction'");
        viewIhny = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ihxb, "method 'onAction'");
        viewIhxb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iowq, "method 'onAction'");
        viewIowq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.irll, "method 'onAction'");
        viewIrll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibru, "method 'onAction'");
        viewIbru = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
    }

    /**
     * Throws IllegalStateException on a second call because the first call nulls target.
     */
    @Override
    @CallSuper
    public void unbind() {
        SettingsFragment target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this, the fragment holds no view references, so later code that touches them must
        // null-check first, as refreshLoginState does.
        this.target = null;
        target.mSwitchActivate = null;
        target.switchButton = null;
        target.switchQuick = null;
        target.view_down_dot = null;
        target.ly_ads_isshow = null;
        target.rl_cloud_music = null;
        target.rl_pro_info = null;
        target.tv_cloud_music_size = null;
        target.tv_user_name = null;
        target.tv_cloud_m = null;
        target.tv_power_bg = null;
        target.tv_pro = null;
        target.tv_login = null;
        target.tv_sign_out = null;
        target.ll_login = null;
        target.tv_search = null;
        target.civ_user_head = null;
        target.rl_quick = null;

        // Each anonymous listener holds target, so removing them keeps the views from keeping the
        // fragment reachable.
        viewIkja.setOnClickListener(null);
        viewIkja = null;

        viewIogi.setOnClickListener(null);
        viewIogi = null;

        viewIcwq.setOnClickListener(null);
        viewIcwq = null;

        viewIhny.setOnClickListener(null);
        viewIhny = null;

        viewIhxb.setOnClickListener(null);
        viewIhxb = null;

        viewIowq.setOnClickListener(null);
        viewIowq = null;

        viewIrll.setOnClickListener(null);
        viewIrll = null;

        viewIbru.setOnClickListener(null);
        viewIbru = null;
    }
}
