/*
 * Full-width bottom sheet for a music folder: one row plays the folder's songs from the first one,
 * another opens AddToPlaylistDialog with all of them. The rename row is hidden, and the remaining
 * row only closes the sheet.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.localplayer.Folder;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;

/**
 * Bottom sheet for a music folder: play all its songs, or add them all to a local playlist.
 */
public class FolderOptionsDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final Folder folder;

    /**
     * pageInfo and position are not used; this just delegates.
     */
    public FolderOptionsDialog(PageInfo pageInfo, Activity activity, Folder folder, int position) {
        this(activity, folder, position);
    }

    public FolderOptionsDialog(Activity activity, Folder folder, int position) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.folder = folder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.k23devotedly_next);
        ((TextView) findViewById(R.id.ikgj)).setText(folder.getName());
        ((TextView) findViewById(R.id.iris)).setText(LocalizedStrings.getInstance().getString(697));
        // Folders cannot be renamed from here, so that row is hidden.
        findViewById(R.id.icbq).setVisibility(View.GONE);
        // The rename row is left out, and it is hidden as well.
        for (int id : new int[]{R.id.iqab, R.id.iluw, R.id.iris}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        // Width and gravity are applied after super.show(), so they take effect on the window as
        // shown.
        super.show();
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = DeviceUtils.getScreenWidth(activity);
        win.setAttributes(params);
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any tap first closes the sheet; iris matches neither branch, so it does nothing more.
        if (v.getId() == R.id.iqab) {
            ActivityLauncher.playLocalMusic(activity, folder.getMusicList(), 0, 107, 3);
        } else if (v.getId() == R.id.iluw) {
            // No result callback is set, so the outcome of adding the songs is not reported back
            // to this sheet's caller.
            new AddToPlaylistDialog(activity, folder.getMusicList(), false).show();
        }
    }
}
