/*
 * Shows a bottom-sheet dialog of actions for one imported song file. The constructor inflates the
 * layout, binds the views and builds the title from the file name before the dialog is shown.
 * show() then stretches the window to the screen width and anchors it at the bottom. A tap on the
 * play view builds a one-item local playlist and starts playback, while the other two action views
 * dismiss the dialog and pass the file and its list position back through OnFileActionListener.
 * When a PageInfo is supplied, each tap is first reported to StatsReporter with that page's
 * fields.
 */
package com.media.movzy.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.media.movzy.util.StatsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 导入的歌曲文件option弹框
 */

public class LocalFileOptionsDialog extends Dialog implements View.OnClickListener {

    TextView titleView;   //歌曲标题
    View playButton; //播放
    View removeButton;
    View extraButton;
    TextView cancelText;

    /**
     * File that every action works on; its name builds the title, and for play its name and path
     * fill the LocalMusic entry.
     */
    private File file;

    private OnFileActionListener listener;
    /**
     * List position of the file, handed back unchanged to the listener so the caller can find its
     * row.
     */
    private int position;
    /**
     * Passed straight to ActivityLauncher.playLocalMusic when playback starts.
     */
    private final int groupId;
    private Context context;
    /**
     * Zero shows the localized title format; any other value shows the name after a fixed
     * "Podcast:" prefix.
     */
    private int isPodcast = 0; // 是否播客

    /**
     * Null when the shorter constructor is used, and then no click is reported.
     */
    PageInfo pageInfo;

    public void setListener(OnFileActionListener listener) {
        this.listener = listener;
    }


    public LocalFileOptionsDialog(Context context, File file, int position, int isPodcast, int groupId) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.file = file;
        this.position = position;
        this.isPodcast = isPodcast;
        this.groupId = groupId;
        initDialog();
    }

    public LocalFileOptionsDialog(PageInfo pageInfo, Context context, File file, int position, int isPodcast, int groupId) {
        // The delegated constructor has already bound the views, so pageInfo is set afterwards; it
        // is only read at click time.
        this(context, file, position, isPodcast, groupId);
        this.pageInfo = pageInfo;
    }


    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        //设置弹窗布局视图
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.k23devotedly_next, null, false);
        // requestWindowFeature has to run before setContentView, because Android rejects a feature
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        bindViews(view);
    }

    private void bindViews(View root) {
        titleView = root.findViewById(R.id.ikgj);
        playButton = root.findViewById(R.id.iqab);    //播放
        removeButton = root.findViewById(R.id.iluw);
        extraButton = root.findViewById(R.id.icbq);
        cancelText = root.findViewById(R.id.iris);
        TextView deleteTxt = root.findViewById(R.id.ijeu);
        TextView listTitleTxt = root.findViewById(R.id.ibpa);
        deleteTxt.setText(LocalizedStrings.getInstance().getString(535));
        listTitleTxt.setText(LocalizedStrings.getInstance().getString(661));

        String name = file.getName();
        // Keeps only the text after the "=ytb" marker. For "abc=ytbSong.mp3" the marker starts at
        // 3, so index is 7 and the title shows "Song.mp3". If nothing follows the marker, the full
        // name is kept.
        if (!TextUtils.isEmpty(name) && name.contains("=ytb")) {
            int index = name.indexOf("=ytb") + 4;
            if (name.length() > index) {
                name = name.substring(index, name.length());
            }
        }

        if (isPodcast == 0) {
            titleView.setText(String.format(LocalizedStrings.getInstance().getString(160), "" + name)); //设置标题文本
        } else {
            titleView.setText("Podcast:" + name);
        }


        // These three views get the click handler; the cancel text only gets its label here.
        playButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);

        cancelText.setText(LocalizedStrings.getInstance().getString(697));
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are applied after super.show() on every call, which sets the full
        // screen width and bottom-center gravity.
        Window win = getWindow();
        win.setWindowAnimations(R.style.mypopwindow_anim_style); //设置窗口动画
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = DeviceUtils.getScreenWidth(context);
        win.setAttributes(layoutParams);
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 底部显示
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iqab:   // 播放
                if (pageInfo != null) {
                    StatsReporter.reportPageAction(pageInfo.source, pageInfo.pagetype, 9, pageInfo.cardtype, pageInfo.name);
                }

                // The dialog closes first, and its fields stay readable for the work that follows.
                if (isShowing()) {
                    dismiss();
                }

                List<LocalMusic> list = new ArrayList<>();
                // If the file is null or no longer exists, the list stays empty, but
                // playLocalMusic is still called with index 0.
                if (file != null && file.exists()) {
                    LocalMusic localMusic = new LocalMusic();
                    localMusic.setName(file.getName());
                    localMusic.setLocalPath(file.getPath());
                    list.add(localMusic);
                }

                //跳转到播放界面
                ActivityLauncher.playLocalMusic(context, list, 0, groupId, 1);
                break;
            case R.id.iluw:
                if (pageInfo != null) {
                    StatsReporter.reportPageAction(pageInfo.source, pageInfo.pagetype, 11, pageInfo.cardtype, pageInfo.name);
                }

                if (isShowing()) {
                    dismiss();
                }
                // The listener is optional; without one the tap only closes the dialog.
                if (listener != null) {
                    listener.onFileChosen(file, position);
                }
                break;
            case R.id.icbq:
                if (pageInfo != null) {
                    StatsReporter.reportPageAction(pageInfo.source, pageInfo.pagetype, 12, pageInfo.cardtype, pageInfo.name);
                }

                if (isShowing()) {
                    dismiss();
                }

                if (listener != null) {
                    listener.onFileDiscarded(file, position);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Callback for the two non-play actions; both receive the same file and position the dialog
     * was built with.
     */
    public interface OnFileActionListener {

        void onFileChosen(File path, int position);

        void onFileDiscarded(File file, int position);
    }

}
