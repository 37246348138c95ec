/*
 * Connects EditUserInfoFragment's eighteen view fields to views in the inflated layout by id, and
 * releases them again. The constructor assigns each field from the given root. unbind drops its
 * hold on the fragment first and then nulls every field, so the fragment keeps no views after
 * unbinding. Code that tests those fields for null, like the upload check in isLockScreen, then
 * sees them as gone.
 */
package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.movzy.R;
import com.media.movzy.view.CircleImageView;

public class EditUserInfoFragment_ViewBinding implements Unbinder {
    private EditUserInfoFragment target;

    @UiThread
    public EditUserInfoFragment_ViewBinding(EditUserInfoFragment target, View source) {
        // Stores the fragment so unbind can reach it later.
        this.target = target;

        // Each lookup fails at once if its id is missing from the layout or the view is not of the
        // requested type, so a layout lacking any of these ids cannot bind.
        target.ly_set_header = Utils.findRequiredViewAsType(source, R.id.iqxk, "field 'ly_set_header'", LinearLayout.class);
        target.ly_set_nickname = Utils.findRequiredViewAsType(source, R.id.iawq, "field 'ly_set_nickname'", LinearLayout.class);
        target.ly_set_gender = Utils.findRequiredViewAsType(source, R.id.ioak, "field 'ly_set_gender'", LinearLayout.class);
        target.ly_set_birthday = Utils.findRequiredViewAsType(source, R.id.iqal, "field 'ly_set_birthday'", LinearLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.iios, "field 'image'", CircleImageView.class);
        target.tv_birthady = Utils.findRequiredViewAsType(source, R.id.irhz, "field 'tv_birthady'", TextView.class);
        target.tv_gender = Utils.findRequiredViewAsType(source, R.id.ikxa, "field 'tv_gender'", TextView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.ilox, "field 'tv_nickname'", TextView.class);
        target.tv_email = Utils.findRequiredViewAsType(source, R.id.icnz, "field 'tv_email'", TextView.class);
        target.tv_switch_account = Utils.findRequiredViewAsType(source, R.id.iehl, "field 'tv_switch_account'", TextView.class);
        target.tv_sign_out = Utils.findRequiredViewAsType(source, R.id.ieki, "field 'tv_sign_out'", TextView.class);
        target.tv_bound = Utils.findRequiredViewAsType(source, R.id.iabn, "field 'tv_bound'", TextView.class);
        target.tv_email_title = Utils.findRequiredViewAsType(source, R.id.ibjz, "field 'tv_email_title'", TextView.class);
        target.tv_google_title = Utils.findRequiredViewAsType(source, R.id.iarj, "field 'tv_google_title'", TextView.class);
        target.tv_birthday_title = Utils.findRequiredViewAsType(source, R.id.iqpx, "field 'tv_birthday_title'", TextView.class);
        target.tv_gender_title = Utils.findRequiredViewAsType(source, R.id.ifng, "field 'tv_gender_title'", TextView.class);
        target.tv_nickname_title = Utils.findRequiredViewAsType(source, R.id.irqo, "field 'tv_nickname_title'", TextView.class);
        target.tv_pro_title = Utils.findRequiredViewAsType(source, R.id.igau, "field 'tv_pro_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditUserInfoFragment target = this.target;
        // The target reference is cleared before the fields, so a second unbind throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields nulled here are the same set bound in the constructor; a field added to one
        // list must be added to the other.
        target.ly_set_header = null;
        target.ly_set_nickname = null;
        target.ly_set_gender = null;
        target.ly_set_birthday = null;
        target.image = null;
        target.tv_birthady = null;
        target.tv_gender = null;
        target.tv_nickname = null;
        target.tv_email = null;
        target.tv_switch_account = null;
        target.tv_sign_out = null;
        target.tv_bound = null;
        target.tv_email_title = null;
        target.tv_google_title = null;
        target.tv_birthday_title = null;
        target.tv_gender_title = null;
        target.tv_nickname_title = null;
        target.tv_pro_title = null;
    }
}
