/*
 * Modal prompt, centred at three quarters of the screen width, that offers to open the login
 * screen. Confirm closes it and starts LoginActivity2, passing the email stored by setEmail as an
 * extra when there is one, then reports the click. Cancel only closes and reports. Each show also
 * reports a show event.
 */
package com.media.movzy.mvc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.mvc.activity.LoginActivity2;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;

public class EmailDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView confirmButton;
	private TextView cancelButton;
	private String email;

	public EmailDialog(Context context) {
		super(context, R.style.NoBackGroundDialog);
		this.context = context;
		initDialog();
	}

	private void initDialog() {
		// Neither back nor an outside tap closes it, so the two buttons are the only way out.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(context).inflate(R.layout.m1skip_with,
				null, false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		initViews(view);
	}

	private void initViews(View view) {
		confirmButton = view.findViewById(R.id.ilon);
		cancelButton = view.findViewById(R.id.igjg);

		TextView titleText=view.findViewById(R.id.ikkz);
		TextView suggestText=view.findViewById(R.id.ikij);

		titleText.setText(LocalizedStrings.getInstance().getString(335));
		suggestText.setText(LocalizedStrings.getInstance().getString(336));

		cancelButton.setText(LocalizedStrings.getInstance().getString(637));
        confirmButton.setText(LocalizedStrings.getInstance().getString(328));


		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Null or empty input is ignored and any earlier email is kept, so an empty call does not
	 * clear it.
	 */
	public void setEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return;
		}
		this.email = email;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ilon:
			this.dismiss();
			// The EMAIL_ACCOUNT extra is added only when an email is stored; otherwise the login
			// screen gets no such key.
			Intent intent = new Intent(context, LoginActivity2.class);
			if (!TextUtils.isEmpty(email)) {
				intent.putExtra("EMAIL_ACCOUNT", email);
			}
			context.startActivity(intent);
			StatsReporter.reportEmailDialogClick(2, 1);
			break;
		case R.id.igjg:
			this.dismiss();
			StatsReporter.reportEmailDialogClick(2, 2);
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
		// The division runs before the multiplication. A 1080 px screen gives 1080 / 4 = 270,
		// times 3 = 810. The remainder is dropped first, so 1081 px also gives 810.
		params.width = DeviceUtils.getScreenWidth(context) / 4 * 3;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
		// Reported on every show, so showing the same dialog twice sends two show reports.
		StatsReporter.reportEmailDialogShow(2);
	}

}
