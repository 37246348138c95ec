/*
 * Shows the about screen: once the activity is created it fills in the version label and reports
 * that the screen was shown. Clicks wired up by AboutFragment_ViewBinding report which row was
 * tapped, then open the policy page or an in-app browser on the service address.
 * createBackgroundDialog reads a cached choice index, offers a single-choice list from a string
 * array, and on confirm writes the picked index back under the same cache key and toasts its
 * label. The picked index is kept in a field that the list listener writes and the confirm button
 * reads.
 */
package com.media.movzy.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.movzy.R;
import com.media.movzy.base.BaseFragment;
import com.media.movzy.mvc.activity.BrowserActivity;
import com.media.movzy.ui.activity.PageActivity;
import com.media.movzy.ui.activity.PageType;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.AppInfo;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ViewUtils;

public class AboutFragment extends BaseFragment {
    @BindView(R.id.iaoz)
    TextView tv_version;
    @BindView(R.id.ipeq)
    View policy;
    @BindView(R.id.illk)
    View mUpdate;
    @BindView(R.id.ieob)
    ImageView imgLogo;

    private int modeA = 0;
    private int modeB = 0;
    long lastClickTime = 0;

    /**
     * Index last picked in the background dialog. It starts at 1 and is what the confirm button
     * saves, so confirming without tapping a row stores 1.
     */
    int backgroundPlayChoice = 1;

    @OnClick({R.id.ieob, R.id.ijer})
    public void onOpenBackGroundPlay(View v) {
        switch (v.getId()) {
            case R.id.ieob:

                break;
            case R.id.ijer:

                break;
        }
    }


    private AlertDialog createBackgroundDialog() {
        // The cached value is cast to int, with 1 when nothing is stored. It also preselects that
        // row in the list below.
        int backgroundCacheType = (int) CacheUtils.getCache(ViewUtils.getAppContext(), "SUPER_VIP_TEST", 1);
        // Final copy of the starting index so the confirm listener can fall back to it.
        final int backgroundStartChoice = backgroundCacheType;
        final String[] backgroundChoices = getResources().getStringArray(R.array.back_choices);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(LocalizedStrings.getInstance().getString(668))
                .setCancelable(false)
                .setSingleChoiceItems(backgroundChoices, backgroundCacheType, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        backgroundPlayChoice = which;
                    }
                })
                .setPositiveButton(LocalizedStrings.getInstance().getString(598), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // If the choice is -1 it is replaced by the preselected index before being
                        // saved and used to index backgroundChoices. For example, a start of 2
                        // with a choice of -1 saves 2.
                        switch (backgroundPlayChoice) {
                            case -1:
                                backgroundPlayChoice = backgroundStartChoice;
                                break;
                        }
                        // The choice is saved first, then shown by appending its label from
                        // backgroundChoices to the localized prefix.
                        CacheUtils.putCache(getContext(), "SUPER_VIP_TEST", backgroundPlayChoice);
                        ToastUtils.showToast(getContext(), LocalizedStrings.getInstance().getString(207) + backgroundChoices[backgroundPlayChoice]);
                    }
                })
                .setNegativeButton(LocalizedStrings.getInstance().getString(589), null)
                .create();
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.s19gaspard_page;
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Prefixes the version name from AppInfo with "V".
        tv_version.setText("V"+ AppInfo.getVersionName(getContext()));
        StatsReporter.reportAboutShow();
    }

    @OnClick({R.id.ipeq, R.id.illk, R.id.iokw})
    public void onClickAction(View v) {
        // The policy row reports "1" and opens the policy page. The update row reports "2" and
        // does nothing else. The third id opens BrowserActivity with the service string under
        // "BUNDLE_URL".
        switch (v.getId()) {
            case R.id.ipeq:
                StatsReporter.reportAboutClick("1");
                ActivityLauncher.openPolicy(getActivity());
                break;
            case R.id.illk:
                StatsReporter.reportAboutClick("2");
                break;
            case R.id.iokw:

                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("BUNDLE_URL", ViewUtils.getString(R.string.Service));
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Builds a PageActivity intent carrying the POLICY page type value, plus a nested Bundle that
     * holds the bold app name as the title under "BUNDLE_KEY_ARGS".
     */
    private void openPolicy(Context context) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_TITLE", ViewUtils.getString(R.string.app_name_bold));
        Intent gotoWebIntent = new Intent(context, PageActivity.class);
        gotoWebIntent.putExtra("BUNDLE_KEY_PAGE", PageType.POLICY.getValue());
        gotoWebIntent.putExtra("BUNDLE_KEY_ARGS", args);
        context.startActivity(gotoWebIntent);
    }
}
