/*
 * Builds and shows the app's dialogs: two custom-layout confirm dialogs, AlertDialog text-input
 * prompts, and song-list dialogs. The custom dialogs inflate a layout, fill its views, attach
 * listeners, size the window with DeviceUtils.dpToPx and then show. The input dialogs report back
 * through TextInputCallback. The listener interfaces declared here let callers receive button
 * results.
 */
package com.media.movzy.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.media.movzy.R;
import com.media.movzy.data.bean.Song;
import com.media.movzy.ui.popwindow.PlaylistDialog;
import com.media.movzy.ui.popwindow.SongDownloadDialog;

import java.util.List;

public class DialogUtils {

	private static View mView;

	/**
	 * Adds a third button callback to the two from TwoActionListener.
	 */
	public interface ThreeActionListener extends TwoActionListener{
		void onTertiaryAction();
	}
	public interface TwoActionListener{
		void onPrimaryAction();
		void onSecondaryAction();
	}
	public interface ViewClickListener{
		void onViewClick(View view);
	}

	/**
	 * onCancel gets the dialog that was cancelled. onConfirm gets the text as it stands when the
	 * positive button is pressed.
	 */
	public interface TextInputCallback {
		void onCancel(DialogInterface dialog);

		void onConfirm(String text);
	}

	public interface PosClickListener {
		void onPosClickListener();
	}

	/**
	 *  显示两个button的dialog
	 */
	public static void showTwoButtonDialog(final Activity activity, final View.OnClickListener onAClickListener, final View.OnClickListener onBClickListener) {
		// Showing a window on a null or finishing activity is skipped. Showing one on a finishing
		// activity would fail with a bad window token.
		if (activity != null && !activity.isFinishing()) {
			final Dialog dialog = new Dialog(activity, R.style.NoBackGroundDialog);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			View contentView = LayoutInflater.from(activity).inflate(R.layout.o0shovel_loop, null);
			// The no-title feature must be requested before setContentView adds content, or
			// Android throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(contentView);

			TextView title = contentView.findViewById(R.id.iibl);
			TextView msg = contentView.findViewById(R.id.ikkc);
			// The texts come from LocalizedStrings by numeric key, not from Android string
			// resources.
			title.setText(LocalizedStrings.getInstance().getString(212));
			msg.setText(LocalizedStrings.getInstance().getString(140));

			TextView btb = contentView.findViewById(R.id.iqsh);
			btb.setText(LocalizedStrings.getInstance().getString(303));
			TextView bta = contentView.findViewById(R.id.ihwi);
			bta.setText(LocalizedStrings.getInstance().getString(589));
			// The view btb runs onAClickListener and bta runs onBClickListener. Each listener runs
			// before the dialog is dismissed.
			btb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onAClickListener.onClick(view);
					dialog.dismiss();
				}
			});
			bta.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBClickListener.onClick(view);
					dialog.dismiss();
				}
			});

			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// The width is 293 dp turned into pixels. The cast drops the fraction left after
			// dpToPx's +0.5.
			lp.width = (int) (DeviceUtils.dpToPx(activity, 293));
			window.setAttributes(lp);
			dialog.show();

		}

	}

	/**
	 * 引导弹窗
	 *
	 * @param title            标题  为空时 不显示标题
	 * @param isOptionViewHigh 是否引导用户选择选项二
	 * @param desc             描述信息
	 * @param optionTwoTitle   选项二的文字
	 * @param optionOneTitle   选项一的文字
	 * @param click1           选项一的点击事件
	 * @param click2           选项二的点击事件
	 */
	public static Dialog showGuideDialog(final Context context, String title, boolean isOptionViewHigh, String desc, String optionTwoTitle, String optionOneTitle, View.OnClickListener click1, View.OnClickListener click2) {
		if (context != null) {
			final Dialog dialog = new Dialog(context, R.style.NoBackGroundDialog);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			View contentView = LayoutInflater.from(context).inflate(R.layout.p17state_guide, null);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(contentView);

			TextView tvReject = contentView.findViewById(R.id.ilon);
			tvReject.setText(optionOneTitle);
			TextView tvConfirm = contentView.findViewById(R.id.ijfv);
			tvConfirm.setText(optionTwoTitle);
			TextView tvMsg = contentView.findViewById(R.id.inqp);
			tvMsg.setText(desc);
			TextView tvTitle = contentView.findViewById(R.id.iibl);
			// With a title, the message sits left-aligned under it. Without one, the title view is
			// GONE and the message is centred.
			if (!TextUtils.isEmpty(title)) {
				tvTitle.setText(title);
				tvTitle.setVisibility(View.VISIBLE);
				tvMsg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

			} else {
				tvMsg.setGravity(Gravity.CENTER);
				tvTitle.setVisibility(View.GONE);
			}
			// isOptionViewHigh swaps the two background drawables and text colours between the
			// option buttons, so the highlighted look moves from the confirm view to the reject
			// view.
			if (!isOptionViewHigh) {
				tvConfirm.setBackgroundResource(R.drawable.u18morsels_from);
				tvReject.setBackgroundResource(R.drawable.i23cellular_initial);
				tvReject.setTextColor(context.getResources().getColor(R.color.ckv));
				tvConfirm.setTextColor(context.getResources().getColor(R.color.ckb));
			} else {
				tvReject.setBackgroundResource(R.drawable.u18morsels_from);
				tvReject.setTextColor(context.getResources().getColor(R.color.ckb));
				tvConfirm.setBackgroundResource(R.drawable.i23cellular_initial);
				tvConfirm.setTextColor(context.getResources().getColor(R.color.ckv));
			}
			// These listeners are attached as-is and do not dismiss the dialog. The caller uses
			// the returned Dialog to close it.
			tvReject.setOnClickListener(click1);
			tvConfirm.setOnClickListener(click2);

			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = (int) (DeviceUtils.dpToPx(context, 293));
			// Without a title the dialog is 145 dp tall, and with one it is 180 dp.
			if (TextUtils.isEmpty(title)) {
				lp.height = (int) DeviceUtils.dpToPx(context, 145);
			} else {
				lp.height = (int) (DeviceUtils.dpToPx(context, 180));
			}
			window.setAttributes(lp);
			dialog.show();
			return dialog;
		}
		// null is returned only when context is null.
		return null;
	}

	/**
	 * 不带标题的dialog
	 */
	public static Dialog showSimpleDialog(Context context, String desc, String optionTwoTitle, String optionOneTitle, View.OnClickListener click1, View.OnClickListener click2) {
		// The title is always hidden and isOptionViewHigh is true. Watch the argument order:
		// optionTwoTitle comes before optionOneTitle, while click1 still belongs to option one.
		return showGuideDialog(context, null, true, desc, optionTwoTitle, optionOneTitle, click1, click2);
	}

	/**
	 * 带输入框的dialog
	 */
	public static AlertDialog showEditDialog(Context context, int titleId, String holderText, int confirmTextId, int cancelTextId, TextInputCallback listener) {
		EditText editText = new EditText(context);
		// Concatenating with "" always gives a String, and a null holderText becomes the text
		// "null".
		editText.setText(holderText + "");//需要设置默认文字
		editText.setCursorVisible(true);
		editText.setSingleLine(true);
		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The cursor is placed after the last character of the text set above.
		editText.setSelection((holderText + "").length());//这句话改变光标到最后一个
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(context);
		inputDialog.setTitle(titleId)
				.setView(editText, 30, 10, 30, 10)
				.setPositiveButton(confirmTextId, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null listener is allowed. The button still closes the dialog through
						// AlertDialog's own button handling.
						if (listener != null) {
							listener.onConfirm(editText.getText().toString());
						}
					}
				}).setNegativeButton(cancelTextId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onCancel(dialog);
				}
			}
		});
		AlertDialog alertDialog = inputDialog.create();
		// getButton returns the buttons only once the dialog has been shown, so the colouring must
		// come after show().
		alertDialog.show();
		//设置字体颜色
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
		return alertDialog;
	}

	/**
	 * Same flow as showEditDialog, but the title and button labels are given as strings instead of
	 * resource ids.
	 */
	public static AlertDialog showEditDialogWithText(Context context, String title, String holderText, String btnOne, String btnTwo, TextInputCallback listener) {
		EditText editText = new EditText(context);
		editText.setText(holderText + "");//需要设置默认文字
		editText.setCursorVisible(true);
		editText.setSingleLine(true);
		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		editText.setSelection((holderText + "").length());//这句话改变光标到最后一个
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(context);
		inputDialog.setTitle(title)
				.setView(editText, 30, 10, 30, 10)
				.setPositiveButton(btnOne, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onConfirm(editText.getText().toString());
						}
					}
				}).setNegativeButton(btnTwo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onCancel(dialog);
				}
			}
		});
		AlertDialog alertDialog = inputDialog.create();
		alertDialog.show();
		//设置字体颜色
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
		return alertDialog;
	}

	public static void showListPopup(Context context, List<Song> arvwList, int currentIndex) {
		// A new PlaylistDialog is built from the song list and current index on each call.
		PlaylistDialog playlistDialog = new PlaylistDialog(context, arvwList,currentIndex);
		if (!playlistDialog.isShowing()) {
			playlistDialog.show();
		}
	}

	public static void showPopupWindow(Context context, List<Song> arvwList, int currentIndex) {
		// A new SongDownloadDialog is built from the song list and index on each call.
		SongDownloadDialog dialog = new SongDownloadDialog(context, arvwList,currentIndex);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void showPopupWindowWithCallback(Context context, List<Song> arvwList, int currentIndex, PosClickListener listener) {
		// Same as showPopupWindow, but the listener is handed to the dialog's constructor.
		SongDownloadDialog dialog = new SongDownloadDialog(context, arvwList,currentIndex,listener);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
