/*
 * Shows a promotional pop-up built from one PromoResponse.DataBean. The constructor inflates the
 * layout, binds the five views and fills them from the data before the dialog is shown. The dialog
 * is the click listener for all five views: the icon, title, banner and right button each try to
 * open their matching URL in another app, and every click ends by dismissing the dialog. show()
 * sets the window's size and centre gravity only after the base class has shown the dialog.
 */
package com.media.movzy.ui.popwindow;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.PromoResponse;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ImageLoader;

public class PromoDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private Context context;
    ImageView iconView;
    TextView titleView;
    ImageView bannerView;
    TextView leftButton;
    TextView rightButton;
    /**
     * Kept for the dialog's lifetime so that click handling can read the URL fields after binding.
     * It must not be null, because bindData and onClick use it without checks.
     */
    private PromoResponse.DataBean promoData;

    public PromoDialog(Context context, PromoResponse.DataBean data) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        promoData = data;
        initDialog();
    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Inflating with a null parent means the layout root's own layout params are not applied
        // at this point; setContentView attaches the view afterwards.
        contentView = LayoutInflater.from(context).inflate(R.layout.n11forget_selection, null, false);
        // Android requires requestWindowFeature to run before setContentView adds content, so
        // these two calls cannot swap places.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);

        bindViews(contentView);
    }

    private void bindViews(View view) {
        iconView = view.findViewById(R.id.iebs);
        titleView = view.findViewById(R.id.iibl);
        bannerView = view.findViewById(R.id.iqea);
        leftButton = view.findViewById(R.id.ihcz);
        rightButton = view.findViewById(R.id.ipor);

        iconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        bindData();
    }

    private void bindData() {
        // Appending an empty string turns each value into a String, so a null getter result shows
        // as the literal text "null" instead of throwing.
        ImageLoader.loadImage(context, bannerView, promoData.getG_banner() + "");
        ImageLoader.loadImage(context, iconView, promoData.getG_icon() + "");
        titleView.setText(promoData.getG_title() + "");
        leftButton.setText(promoData.getG_button_left() + "");
        rightButton.setText(promoData.getG_button_right() + "");
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The sizes are given in dp, 266 wide by 298 high, and converted to pixels through
        // DeviceUtils.dpToPx for the current screen.
        params.width = (int) DeviceUtils.dpToPx(context, 266.0F);
        params.height = (int) DeviceUtils.dpToPx(context, 298.0F);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, and each case matches one of the ids bound in bindViews; the
        // left button has no URL of its own and only closes the dialog.
        switch (view.getId()) {
            case R.id.iibl:
                openUrl(promoData.getG_title_url());
                break;
            case R.id.iqea:
                openUrl(promoData.getG_banner_url());
                break;
            case R.id.iebs:
                openUrl(promoData.getG_icon_url());
                break;
            case R.id.ihcz:
                dismiss();
                break;
            case R.id.ipor:
                openUrl(promoData.getG_button_right_url());
                break;
            default:
                break;
        }
        // Runs after every branch, so any click on a bound view closes the dialog whether or not a
        // URL was opened.
        dismiss();
    }

    private void openUrl(String url) {
        // TextUtils.isEmpty treats null and "" alike, so no intent is built when a link is
        // missing.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // ACTION_VIEW lets the system pick an installed app that handles the URI's scheme,
            // such as a browser for http links.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles this URL; the click still just closes the dialog.
            }
        }
    }
}
