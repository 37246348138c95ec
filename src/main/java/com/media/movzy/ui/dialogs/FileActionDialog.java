/*
 * Full-width bottom sheet for one downloaded file, built on the same sheet layout as the other
 * option dialogs. The play row builds a one-song LocalMusic list from the file's name and address
 * and starts local playback. Delete, rename and the remaining row pass the file's address to the
 * listener. Every tap closes the sheet first.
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
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PageInfo;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for one downloaded file (same layout as LocalFileOptionsDialog): play it, delete
 * it or rename it. The listener gets the file path; cancel calls onDismiss. Rename is offered
 * when showRename is true.
 */
public class FileActionDialog extends Dialog implements View.OnClickListener {

    /**
     * Each method receives the DownloadItem's address, not its file name.
     */
    public interface FileActionListener {
        void onDelete(String path);

        void onRename(String path);

        void onDismiss(String path);
    }

    private final Activity activity;
    private final DownloadItem item;
    /**
     * Passed on to playLocalMusic when the play row is tapped.
     */
    private final int source;
    private FileActionListener listener;

    /**
     * pageInfo and position are not stored; this simply delegates to the main constructor.
     */
    public FileActionDialog(PageInfo pageInfo, Activity activity, DownloadItem item, boolean showRename, int position, int source) {
        this(activity, item, showRename, position, source);
    }

    public FileActionDialog(Activity activity, DownloadItem item, boolean showRename, int position, int source) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.item = item;
        this.source = source;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The header text is string 160 formatted with the file name; a null name appears as
        // "null" because of the "" concatenation.
        setContentView(R.layout.k23devotedly_next);
        ((TextView) findViewById(R.id.ikgj)).setText(String.format(LocalizedStrings.getInstance().getString(160), "" + item.getFileName()));
        ((TextView) findViewById(R.id.ijeu)).setText(LocalizedStrings.getInstance().getString(535));
        ((TextView) findViewById(R.id.ibpa)).setText(LocalizedStrings.getInstance().getString(661));
        ((TextView) findViewById(R.id.iris)).setText(LocalizedStrings.getInstance().getString(697));
        // When showRename is false the rename row is hidden, so it cannot be tapped.
        findViewById(R.id.icbq).setVisibility(showRename ? View.VISIBLE : View.GONE);
        // All four rows share this dialog's onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.iqab, R.id.iluw, R.id.icbq, R.id.iris}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setListener(FileActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The sheet spans the full screen width reported by DeviceUtils.
        params.width = DeviceUtils.getScreenWidth(activity);
        win.setAttributes(params);
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onClick(View v) {
        // Closing first means every choice, including play, leaves the sheet closed.
        dismiss();
        String path = item.getAddress();
        int id = v.getId();
        // The play row works even without a listener, since playback is started here directly.
        if (id == R.id.iqab) {
            List<LocalMusic> list = new ArrayList<>();
            LocalMusic music = new LocalMusic();
            music.setName(item.getFileName());
            music.setLocalPath(path);
            list.add(music);
            // Playback starts at index 0 of the one-song list, with the stored source and a fixed
            // final argument of 1.
            ActivityLauncher.playLocalMusic(activity, list, 0, source, 1);
        } else if (listener != null) {
            if (id == R.id.iluw) listener.onDelete(path);
            else if (id == R.id.icbq) listener.onRename(path);
            else listener.onDismiss(path);
        }
    }
}
