/*
 * Full-width bottom sheet for one local song, using the same sheet layout as the file and folder
 * dialogs. The play row starts playback of a one-song list. The fileActions flag decides what the
 * other rows do. When it is set, delete and rename pass the song's local path to the listener.
 * Otherwise the second row opens AddToPlaylistDialog, and the rename row is hidden. Each tap
 * closes the sheet first.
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
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for one local song: play it; for a downloaded file (fileActions) delete or rename
 * it through the listener, otherwise add it to a local playlist.
 */
public class MusicOptionsDialog extends Dialog implements View.OnClickListener {

    public interface MusicOptionsDialogListener {
        void onDelete(String path);

        void onRename(String path);
    }

    private final Activity activity;
    private final LocalMusic music;
    private final boolean fileActions;
    private final int source;
    private final int pageType;
    private MusicOptionsDialogListener listener;

    /**
     * pageInfo is dropped; the other arguments go to the main constructor.
     */
    public MusicOptionsDialog(PageInfo pageInfo, Activity activity, LocalMusic music, boolean fileActions, int source, int pageType) {
        this(activity, music, fileActions, source, pageType);
    }

    public MusicOptionsDialog(Activity activity, LocalMusic music, boolean fileActions, int source, int pageType) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.music = music;
        this.fileActions = fileActions;
        this.source = source;
        this.pageType = pageType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.k23devotedly_next);
        ((TextView) findViewById(R.id.ikgj)).setText(String.format(LocalizedStrings.getInstance().getString(160), "" + music.getName()));
        ((TextView) findViewById(R.id.iris)).setText(LocalizedStrings.getInstance().getString(697));
        // Rename is available only for downloaded files, matching the check in onClick.
        findViewById(R.id.icbq).setVisibility(fileActions ? View.VISIBLE : View.GONE);
        for (int id : new int[]{R.id.iqab, R.id.iluw, R.id.icbq, R.id.iris}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setListener(MusicOptionsDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Window width and gravity are set after super.show(), so they apply to the window as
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
        // A new one-song list is built on each tap, for playback or for adding to a playlist.
        List<LocalMusic> list = new ArrayList<>();
        list.add(music);
        int id = v.getId();
        if (id == R.id.iqab) {
            // Playback starts at index 0 and passes on the stored source and pageType.
            ActivityLauncher.playLocalMusic(activity, list, 0, source, pageType);
        } else if (id == R.id.iluw) {
            // The iluw row has two meanings: add to a playlist for ordinary songs, and delete for
            // downloaded files, which needs a listener.
            if (!fileActions) {
                new AddToPlaylistDialog(activity, list, false).show();
            } else if (listener != null) {
                listener.onDelete(music.getLocalPath());
            }
        } else if (id == R.id.icbq && listener != null) {
            listener.onRename(music.getLocalPath());
        }
    }
}
