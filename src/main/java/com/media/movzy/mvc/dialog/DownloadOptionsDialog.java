/*
 * Bottom sheet with two rows, download all and batch operation. setTask copies the media type; a
 * tap on either row logs an analytics event and sends a stats report chosen by that type, then
 * closes the sheet. Neither branch does anything beyond those tracking calls and dismiss. The
 * constructor builds the view, and show stretches the window to screen width and pins it to the
 * bottom.
 */
package com.media.movzy.mvc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;

public class DownloadOptionsDialog  extends Dialog implements View.OnClickListener {
        private Context context;
        private LinearLayout downloadAllLayout;
        private LinearLayout batchLayout;
        private TextView downloadAllText;
        private TextView batchText;
        private SongFilterParams task;
        private int source;
        private int type;
        private SortDialog sortDialog;

        public DownloadOptionsDialog(Context context) {
            super(context, R.style.NoBackGroundDialog);
            this.context = context;
            initDialog();
        }

        /**
         * The task must not be null. Type is only read at click time, so call this before the user
         * can tap; otherwise type stays 0 and the audio variant of each event is logged.
         */
        public void setTask(SongFilterParams task) {
            this.task = task;
            this.source = task.source;
            this.type = task.type;
        }

        private void initDialog() {
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            View view = LayoutInflater.from(context).inflate(R.layout.n3attributed_path, null, false);
            // Android needs window features requested before content is set, so this call has to
            // stay ahead of setContentView or it throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view);
            initViews(view);
        }

        private void initViews(View view) {
            downloadAllText = view.findViewById(R.id.inan);
            batchText = view.findViewById(R.id.inaj);

            // Labels come from the localized string table by numeric key, not from Android string
            // resources.
            downloadAllText.setText(LocalizedStrings.getInstance().getString(146));
            batchText.setText(LocalizedStrings.getInstance().getString(412));

            downloadAllLayout = view.findViewById(R.id.ihin);
            batchLayout = view.findViewById(R.id.igzo);

            downloadAllLayout.setOnClickListener(this);
            batchLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.ihin) {//english:download all
                // Type 1 logs the video event and reports (2, 4), and type 0 logs the audio event
                // and reports (1, 4). Any other type records nothing but still dismisses.
                if (type == 1) {
                    EventTracker.logEvent("CloudMusic_DownloadAll_Video");

                    StatsReporter.reportCloudMusicMenuClick(2,4);
                } else if (type == 0) {
                    EventTracker.logEvent("CloudMusic_DownloadAll_audio");

                    StatsReporter.reportCloudMusicMenuClick(1,4);
                }
                dismiss();

            }else if (i == R.id.igzo) {//english:batch operation
                // Same split as download all, with second report argument 5 in place of 4.
                if (type == 1) {
                    EventTracker.logEvent("CloudMusic_BatchOperation_Video");

                    StatsReporter.reportCloudMusicMenuClick(2,5);
                } else if (type == 0) {
                    EventTracker.logEvent("CloudMusic_BatchOperation_audio");

                    StatsReporter.reportCloudMusicMenuClick(1,5);
                }
                dismiss();
            }
        }

        @Override
        public void show() {
            super.show();
            // The window is resized after super.show(). Width becomes the full screen width,
            // height keeps what the window already had, and gravity anchors the sheet at the
            // bottom centre.
            Window window = getWindow();
            window.setWindowAnimations(R.style.mypopwindow_anim_style);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DeviceUtils.getScreenWidth(context);
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }

}
