/*
 * Bottom sheet that offers sorting by date or by name. setTask marks the current choice with a
 * check image based on the task's sortStatus. A tap on either row closes the sheet and logs an
 * analytics event; sortStatus itself is not changed here. show stretches the window to full screen
 * width and anchors it at the bottom.
 */
package com.media.movzy.mvc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.media.movzy.R;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.util.DeviceUtils;

public class SortDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout dateLayout;
    private ImageView dateCheck;
    private LinearLayout nameLayout;
    private ImageView nameCheck;
    private SongFilterParams task;

    public SortDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        initDialog();
    }

    /**
     * The task must not be null. The check views already exist because the constructor ran
     * initViews.
     */
    public void setTask(SongFilterParams task) {
        this.task = task;
        // Status 101 shows only the date check and 102 only the name check. Any other value leaves
        // both checks as they were, which right after construction is the layout's own state.
        if (task.sortStatus == 101) {
            dateCheck.setVisibility(View.VISIBLE);
            nameCheck.setVisibility(View.GONE);
        } else if (task.sortStatus == 102) {
            dateCheck.setVisibility(View.GONE);
            nameCheck.setVisibility(View.VISIBLE);
        }
    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.v0tracking_offset, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {

        dateLayout = view.findViewById(R.id.iqyq);
        dateCheck = view.findViewById(R.id.iahb);

        nameLayout = view.findViewById(R.id.ifzv);
        nameCheck = view.findViewById(R.id.ijac);

        dateLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iqyq) {
            // Neither row updates the check marks, so they change only on the next setTask call.
            dismiss();
            EventTracker.logEvent("DownloadPageFra_Sort_Date");
        }  else if (i == R.id.ifzv) {
            dismiss();
            EventTracker.logEvent("DownloadPageFra_Sort_Name");
        }

    }

    @Override
    public void show() {
        // The window animation, full width and bottom gravity are applied after super.show(),
        // matching the other bottom sheets.
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DeviceUtils.getScreenWidth(context);
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }
}
