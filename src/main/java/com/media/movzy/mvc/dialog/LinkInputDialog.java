/*
 * Modal dialog, centred at three quarters of screen width, with a text field for a link. Confirm
 * trims the text and rejects empty input with a toast. Otherwise it shows a loading dialog and
 * passes the link to MovzyApi.resetPassword. On success both the loading dialog and this dialog
 * close and a ResultDialog shows the link. On failure only the loading dialog closes, so this
 * dialog stays open for another try, and a toast appears only for code -2.
 */
package com.media.movzy.mvc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.ViewUtils;

public class LinkInputDialog extends Dialog implements View.OnClickListener {
        private Context context;
        private TextView confirmButton;
        private TextView cancelButton;
        private EditText linkInput;

        public LinkInputDialog(Context context) {
            super(context, R.style.NoBackGroundDialog);
            this.context = context;
            initDialog();
        }

        private void initDialog() {
            // Back and outside taps are ignored; cancel and a successful submit are the only ways
            // this dialog closes.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(context).inflate(R.layout.k13surety_link, null, false);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view);
            initViews(view);
        }

        private void initViews(View view) {
            confirmButton = view.findViewById(R.id.ilon);
            linkInput = view.findViewById(R.id.iqas);
            cancelButton = view.findViewById(R.id.igjg);
            TextView suggestText=view.findViewById(R.id.ikij);

            suggestText.setText(LocalizedStrings.getInstance().getString(399));
            confirmButton.setText(LocalizedStrings.getInstance().getString(518));
            cancelButton.setText(LocalizedStrings.getInstance().getString(637));

            confirmButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }

        /**
         * Null or empty text is ignored. Otherwise the field is filled and the cursor is placed
         * after the last character, so for "abc" the selection lands at index 3.
         */
        public void setLinkText(String text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (linkInput != null) {
                linkInput.setText(text);
                linkInput.setSelection(text.length());
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ilon:
                    submitLink();
                    break;
                case R.id.igjg:
                    dismiss();
                    break;
                default:
                    break;
            }
        }

        private void submitLink() {
            // Because of the trim, input made only of spaces counts as empty: it shows the toast
            // and sends no request.
            final String link = linkInput.getText().toString().trim();
            if (TextUtils.isEmpty(link)) {
                ToastUtils.showToast(LocalizedStrings.getInstance().getString(521));
                return;
            }
            // A fresh loading dialog is made for each submit and captured by the callback, so
            // either outcome can close that same instance.
            final LoadingDialog waitDialog = new LoadingDialog(context);
            waitDialog.setMessage(ViewUtils.getString(R.string.text_loading));
            waitDialog.show();
            MovzyApi.resetPassword(link, new ApiCallback3() {

                @Override
                public void onSuccess(int code, String message) {
                    dismissWaitDialog(waitDialog);
                    LinkInputDialog.this.dismiss();
                    // The ResultDialog receives the trimmed link. It ignores an empty message, but
                    // an empty link never reaches this point.
                    ResultDialog dialog = new ResultDialog(context);
                    dialog.setMessage(link);
                    dialog.show();
                }

                @Override
                public void onFailed(int code, String message) {
                    dismissWaitDialog(waitDialog);
                    // Failure codes other than -2 close the loading dialog and show nothing else.
                    if (code == -2) {
                        ToastUtils.showToast(LocalizedStrings.getInstance().getString(334));
                    }
                }
            });
        }

        /**
         * The isShowing check skips a wait dialog that is already closed, so it is not dismissed
         * twice.
         */
        private void dismissWaitDialog(LoadingDialog loadingDialog) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void show() {
            super.show();
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Same three-quarter width rule as the other centred dialogs: a 720 px screen gives
            // 720 / 4 * 3 = 540.
            params.width = DeviceUtils.getScreenWidth(context) / 4 * 3;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }

}
