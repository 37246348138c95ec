/*
 * Modal centred dialog with confirm and cancel buttons. While building its views, it decides from
 * two stored flags whether to show a priority label, and it reports a show event, so that event
 * fires at construction rather than at show(). Confirm closes the dialog, calls the
 * ConfirmCallback from setListener with (1, 1) when one is set, and reports click 2. Cancel closes
 * it and reports click 1.
 */
package com.media.movzy.mvc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.mvc.api.ConfirmCallback;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;

public class PreferenceDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView firstOption;
	private TextView priorityLabel;
	private ConfirmCallback listener;

	public PreferenceDialog(Context context) {
		super(context, R.style.NoBackGroundDialog);
		this.context = context;
		initDialog();
	}

	/**
	 * May stay unset; confirm then only dismisses and reports.
	 */
	public void setListener(ConfirmCallback listener) {
		this.listener = listener;
	}

	private void initDialog() {
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.l18collection_prefers, null, false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		initViews(view);
	}

	private void initViews(View view) {
		firstOption = view.findViewById(R.id.iibl);
		priorityLabel = view.findViewById(R.id.insj);
		confirmButton = view.findViewById(R.id.ilon);
		cancelButton = view.findViewById(R.id.ijfv);

		cancelButton.setText(LocalizedStrings.getInstance().getString(589));

        confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		firstOption.setText(LocalizedStrings.getInstance().getString(532));

        priorityLabel.setText(LocalizedStrings.getInstance().getString(232));

		// The label is visible when either the DOWNLOAD_MODE preference or the cached
		// PRIORITY_SWITCH_STATUS flag is true. It is GONE, taking no space, only when both are
		// false, and each defaults to false when absent.
		boolean isDownloadModel = PrefsUtil.getBoolean(context,
				"DOWNLOAD_MODE", false);
		// The cast unboxes whatever the cache returns, so this key must hold a Boolean or the
		// default; any other stored type throws ClassCastException here.
		boolean isPriorityModel = (Boolean) CacheUtils.getCache(context,
				"PRIORITY_SWITCH_STATUS",
				false);
		if (isDownloadModel || isPriorityModel) {
			priorityLabel.setVisibility(View.VISIBLE);
		} else {
			priorityLabel.setVisibility(View.GONE);
		}
		StatsReporter.reportPreferenceDialogShow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ilon:
			// Dismiss runs before the callback, so the listener always sees the dialog already
			// closed.
			this.dismiss();
			if (listener != null) {
                listener.onConfirm(1, 1);
			}
			StatsReporter.reportPreferenceDialogClick(2);
			break;
		case R.id.ijfv:
			this.dismiss();
			StatsReporter.reportPreferenceDialogClick(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = DeviceUtils.getScreenWidth(context) / 4 * 3;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
	}

}
