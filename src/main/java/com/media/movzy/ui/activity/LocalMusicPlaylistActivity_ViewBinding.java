/*
 * Binds LocalMusicPlaylistActivity's views by resource id onto its fields and routes clicks on the
 * save view and the right-hand text to onClickListener. Every lookup is required, so the
 * activity's layout must already be set when the constructor runs. unbind reverses the binding by
 * nulling the fields and detaching both click listeners, and it may run only once.
 */
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class LocalMusicPlaylistActivity_ViewBinding implements Unbinder {
    private LocalMusicPlaylistActivity target;

    /**
     * Kept apart from the activity's fields so unbind can still detach the listeners after those
     * fields are nulled.
     */
    private View viewSavePlayList;
    private View viewRightText;

    @UiThread
    public LocalMusicPlaylistActivity_ViewBinding(LocalMusicPlaylistActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalMusicPlaylistActivity_ViewBinding(final LocalMusicPlaylistActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the exception thrown if id iqoa is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.iqoa, "field 'savePlayList' and method 'onClickListener'");
        target.savePlayList = view;
        viewSavePlayList = view;
        // The debouncing listener ignores a rapid second click, so a double tap calls
        // onClickListener once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.iagr, "field 'listView'", RecyclerView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.infy, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.iggo, "field 'tvRightText' and method 'onClickListener'");
        // castView fails with the given description if the view found for iggo is not a TextView.
        target.tvRightText = Utils.castView(view, R.id.iggo, "field 'tvRightText'", TextView.class);
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        target.tv_add_list = Utils.findRequiredViewAsType(source, R.id.igof, "field 'tv_add_list'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalMusicPlaylistActivity target = this.target;
        // A second unbind throws instead of passing silently, because target was set to null by
        // the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.savePlayList = null;
        target.listView = null;
        target.checkBox = null;
        target.tvRightText = null;
        target.tv_add_list = null;
        // The listeners are anonymous classes that capture target, so removing them stops the
        // views from holding the activity.
        viewSavePlayList.setOnClickListener(null);
        viewSavePlayList = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
    }
}
