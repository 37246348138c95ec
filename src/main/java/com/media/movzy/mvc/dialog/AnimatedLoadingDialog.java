/*
 * Wraps a frameless dialog around a frame animation. The constructor inflates the layout and keeps
 * the image's animated background, and show and dismiss start and stop that animation around the
 * window.
 */
package com.media.movzy.mvc.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.media.movzy.R;

public class AnimatedLoadingDialog extends Dialog {

	private AnimationDrawable frameAnimation;

	public AnimatedLoadingDialog(Context context) {
		super(context, R.style.progress_dialog_no_frame);
		initView();
	}

	private void initView(){
		setContentView(View.inflate(getContext(), R.layout.o12decreases_minimum, null));
		ImageView circleMide=findViewById(R.id.iiuf);
		// The cast expects the image background from the layout to be an AnimationDrawable; any
		// other drawable makes the constructor throw ClassCastException.
		frameAnimation=(AnimationDrawable)circleMide.getBackground();
	}

	@Override
	public void show() {
		frameAnimation.start();
		super.show();
	}

	@SuppressLint("NewApi")
	@Override
	public void dismiss() {
		frameAnimation.stop();
		super.dismiss();
	}

}
