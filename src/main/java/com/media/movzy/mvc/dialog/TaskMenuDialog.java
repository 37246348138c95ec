/*
 * Bottom sheet menu for a download task list, driven by the SongFilterParams given to setTask.
 * setTask copies the view flag, source and type, and sets the switch row's icon and label. Each
 * row tap sends stats chosen by source and type, closes the menu, and in some cases logs an event.
 * The sort row opens a reused SortDialog. The filter row opens TaskPointActivity for a result, but
 * only when the dialog was built from an Activity. setTask must run before show, since show reads
 * the task to decide which rows appear.
 */
package com.media.movzy.mvc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.ui.activity.TaskPointActivity;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.mvc.event.EventTracker;

public class TaskMenuDialog extends Dialog implements View.OnClickListener {
        /**
         * context is set by both constructors; activity only by the Activity one, and without it
         * the filter row cannot launch anything.
         */
        private Context context;
        private Activity activity;
        private LinearLayout settingsLayout;
        private LinearLayout pauseAllLayout;
        private LinearLayout startAllLayout;
        private LinearLayout refreshLayout;
        private LinearLayout batchLayout;
        private LinearLayout filterLayout;
        private LinearLayout switchLayout;
        private ImageView switchIcon;
        private TextView switchText;
        private View firstDivider;
        private View secondDivider;
        private View thirdDivider;
        private SongFilterParams task;
        /**
         * Local copy of the task's flag. Toggling it in onClick changes only this copy, not
         * task.isShowAllTask, and the switch icon and label are redrawn only by the next setTask.
         */
        private boolean showAllTask;
        private int source;
        private int type;
        /**
         * Created the first time the sort row is tapped and reused after that, so it keeps the
         * check state from its latest setTask.
         */
        private SortDialog sortDialog;

        public TaskMenuDialog(Context context) {
            super(context, R.style.NoBackGroundDialog);
            this.context = context;
            initDialog();
        }

        public TaskMenuDialog(Activity activity) {
            super(activity, R.style.NoBackGroundDialog);
            this.activity = activity;
            this.context = activity;
            initDialog();
        }

        /**
         * The task must not be null. refreshSwitchState uses views that the constructor has
         * already looked up.
         */
        public void setTask(SongFilterParams task) {
            this.task = task;
            this.showAllTask = task.isShowAllTask;
            this.source = task.source;
            this.type = task.type;
            refreshSwitchState();
        }

        private void initDialog() {
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            View view = LayoutInflater.from(context).inflate(R.layout.a3auto_expand, null, false);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view);
            initViews(view);
        }

        private void initViews(View view) {
            settingsLayout = view.findViewById(R.id.ieqg);
            filterLayout = view.findViewById(R.id.ipcp);
            batchLayout = view.findViewById(R.id.igzo);
            switchLayout = view.findViewById(R.id.ilic);
            switchIcon = view.findViewById(R.id.ilex);
            switchText = view.findViewById(R.id.ibcj);
            pauseAllLayout = view.findViewById(R.id.iaga);
            startAllLayout = view.findViewById(R.id.ipib);
            refreshLayout = view.findViewById(R.id.ioaw);

            firstDivider = view.findViewById(R.id.iboj);
            secondDivider = view.findViewById(R.id.ibow);
            thirdDivider = view.findViewById(R.id.ibok);

            // These two lookups go through the dialog, not through view. They work because
            // setContentView has already attached the inflated view.
            TextView pauseAllText = findViewById(R.id.ifsf);
            TextView downloadSettingText= findViewById(R.id.irqw);

            pauseAllText.setText(LocalizedStrings.getInstance().getString(423));
            downloadSettingText.setText(LocalizedStrings.getInstance().getString(264));

            settingsLayout.setOnClickListener(this);
            batchLayout.setOnClickListener(this);
            switchLayout.setOnClickListener(this);
            pauseAllLayout.setOnClickListener(this);
            startAllLayout.setOnClickListener(this);
            refreshLayout.setOnClickListener(this);
            filterLayout.setOnClickListener(this);
        }

        /**
         * Hides pause all, start all, the switch row and the three dividers. The dividers sit
         * inside the pauseAllLayout null check, so they are hidden only when that row was found.
         */
        public void hideExtraItems() {
            if (pauseAllLayout != null) {
                pauseAllLayout.setVisibility(View.GONE);
                firstDivider.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
                thirdDivider.setVisibility(View.GONE);
            }
            if (startAllLayout != null) {
                startAllLayout.setVisibility(View.GONE);
            }
            if (switchLayout != null) {
                switchLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Chooses one icon and localized label for a true flag and another pair for false, so call
         * it after showAllTask changes.
         */
        private void refreshSwitchState() {
            if (showAllTask) {
                switchIcon.setImageResource(R.mipmap.s21wishes_concerted);
                switchText.setText(LocalizedStrings.getInstance().getString(268));
            } else {
                switchIcon.setImageResource(R.mipmap.e16click_settings);
                switchText.setText(LocalizedStrings.getInstance().getString(452));
            }
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            // Pause all reports only for source 2: type 0 sends (2, 4, 20, 2) and type 1 sends (2,
            // 5, 20, 1). Every source still dismisses and logs the event.
            if (i == R.id.iaga) {
                if (source == 2 && type == 0) {//english:pause all
                    StatsReporter.reportDownloadPageAction(source, 4, 20, 2, "");
                } else if (source == 2 && type == 1) {
                    StatsReporter.reportDownloadPageAction(source, 5, 20, 1, "");
                }
                this.dismiss();
                EventTracker.logEvent("DownloadPageFra_PauseAllTask");
            } else if (i == R.id.ieqg) {//english:sort
                // The sort row reports for source 2 or 107 whatever the type, closes this menu,
                // then shows the sort sheet with the same task.
                if (source == 2) {
                    StatsReporter.reportDownloadPageAction(source, 4, 14, 2, "");
                } else if (source == 107) {
                    StatsReporter.reportClickEvent(55, "", "", false, "");
                }
                this.dismiss();
                if (sortDialog == null) {
                    sortDialog = new SortDialog(context);
                }
                sortDialog.setTask(task);
                sortDialog.show();
            } else if (i == R.id.igzo) {//english:batch operation
                // Batch operation uses the same source split as sort, with action 17 or click
                // event 56, then closes and logs.
                if (source == 2) {
                    StatsReporter.reportDownloadPageAction(source, 4, 17, 2, "");
                } else if (source == 107) {
                    StatsReporter.reportClickEvent(56, "", "", false, "");
                }
                dismiss();
                EventTracker.logEvent("DownloadPageFra_BatchOperation");
            } else if (i == R.id.ilic) {//english:switch task view
                // The toggle happens before reporting, so the report uses the new state. Starting
                // from false with source 2 and type 0, the flag becomes true and action 19 is
                // sent; toggling back sends 18.
                showAllTask = !showAllTask;
                if (source == 2 && type == 0) {
                    if (showAllTask) {
                        StatsReporter.reportDownloadPageAction(source, 4, 19, 2, "");
                    } else {
                        StatsReporter.reportDownloadPageAction(source, 4, 18, 2, "");
                    }
                } else if (source == 2 && type == 1) {
                    if (showAllTask) {
                        StatsReporter.reportDownloadPageAction(source, 5, 19, 1, "");
                    } else {
                        StatsReporter.reportDownloadPageAction(source, 5, 18, 1, "");
                    }
                }
                dismiss();
                EventTracker.logEvent("DownloadPageFra_ChangeTaskUI");
            } else if (i == R.id.ioaw) {//english:refresh
                // Refresh reports action 22 for source 2, split by type as in pause all, or click
                // event 57 for source 107.
                if (source == 2 && type == 0) {
                    StatsReporter.reportDownloadPageAction(source, 4, 22, 2, "");
                } else if (source == 2 && type == 1) {
                    StatsReporter.reportDownloadPageAction(source, 5, 22, 1, "");
                } else if (source == 107) {
                    StatsReporter.reportClickEvent(57, "", "", false, "");
                }
                dismiss();
                EventTracker.logEvent("DownloadPageFra_Refresh");
            } else if (i == R.id.ipcp) {
                // Reports click 61 for any source. Without an Activity the menu only closes.
                // Otherwise request code 101 comes back through that activity's onActivityResult.
                StatsReporter.reportClickEvent(61, "", "", false, "");
                dismiss();
                if (activity != null) {
                    activity.startActivityForResult(new Intent(context, TaskPointActivity.class), 101);
                }
            } else if (i == R.id.ipib) {//english:start all
                // Same pattern as pause all, with action 21.
                if (source == 2 && type == 0) {
                    StatsReporter.reportDownloadPageAction(source, 4, 21, 2, "");
                } else if (source == 2 && type == 1) {
                    StatsReporter.reportDownloadPageAction(source, 5, 21, 1, "");
                }
                dismiss();
                EventTracker.logEvent("DownloadPageFra_StartAllTask");
            }
        }

        @Override
        public void show() {
            // Rows are adjusted after super.show(), and task must already be set here, or reading
            // its fields throws.
            super.show();
            Window window = getWindow();
            window.setWindowAnimations(R.style.mypopwindow_anim_style);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DeviceUtils.getScreenWidth(context);
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // The filter row shows only when youtubeId equals "flag_filter". TextUtils.equals
            // treats a null youtubeId as not equal, so the row hides.
            if (TextUtils.equals(task.youtubeId, "flag_filter")) {
                filterLayout.setVisibility(View.VISIBLE);
            } else {
                filterLayout.setVisibility(View.GONE);
            }
            // showType 1 hides the batch and sort rows. Other values leave them untouched, so rows
            // hidden by an earlier show stay hidden when the same dialog is shown again.
            if (task.showType == 1 ) {
                batchLayout.setVisibility(View.GONE);
                settingsLayout.setVisibility(View.GONE);
            }
        }

}
