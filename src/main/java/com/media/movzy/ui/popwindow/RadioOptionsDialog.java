/*
 * Shows a bottom sheet for one radio station whose single possible row starts playback of that
 * station. The title is filled with the station name through a localized format string. The row is
 * added only when the DOWNLOAD_MODE preference or the cached PRIORITY_SWITCH_STATUS flag is true;
 * otherwise the list stays empty. Tapping the row launches playback, tells the listener, logs a
 * stats event whose form depends on radioType, and dismisses.
 */
package com.media.movzy.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.MenuItem2;
import com.media.movzy.data.bean.PlaylistInfoResponse;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.ui.adapter.IconTextAdapter;
import com.media.movzy.ui.fragment.ContentFragment;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;

import java.util.ArrayList;

public class RadioOptionsDialog extends Dialog {

    ListView listView;
    ArrayList<MenuItem2> options;
    TextView titleView;
    private Activity activity;
    private int mode;
    /**
     * A value of 1 logs the click together with the station name; any other value logs a tab event
     * with ContentFragment.pageTag instead.
     */
    private final int radioType;
    private final RadioStation radio;
    private SongFilterParams callback;

    private PlaylistInfoResponse responseData;
    private IconTextAdapter optionsAdapter;
    private RadioOptionListener listener;
    private PopupWindow popupWindow;
    private int sourceType = 0;
    private String sourceTag = "";
    private static final int requestCode = 67;

    /**
     * The menu is built in the constructor, so both flags are read once at that point and not when
     * the dialog is shown.
     */
    public RadioOptionsDialog(Activity activity, RadioStation data, int radioType) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.radio = data;
        this.radioType = radioType;
        setupDialog();
    }

    public void setCallback(SongFilterParams callback) {
        this.callback = callback;
    }

    private void setupDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.w24devotedly_exempt, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.icox);
        listView = rootView.findViewById(R.id.ijxs);
        loadOptions();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void show() {
        super.show();
        final Window window = this.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style); //设置窗口弹出动画
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = DeviceUtils.getScreenWidth(activity);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
    }

    private void loadOptions() {
        buildOptions();
    }

    private void buildOptions() {
        if (radio != null) {
            // Format string 587 receives the station name; with a null radio, the title keeps the
            // layout's text.
            titleView.setText(String.format(LocalizedStrings.getInstance().getString(587), radio.radio_name));
        }
        options = new ArrayList<>(5);

        boolean settingStatus = PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false);
        // Either flag is enough to add the row; the cached value is cast to Boolean, with false as
        // the default.
        if (settingStatus || (Boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false)) {
            MenuItem2 option = new MenuItem2();
            option.setResId(R.drawable.p4insertion_reachable);
            option.setText(LocalizedStrings.getInstance().getString(458));
            options.add(option);
        }
        bindOptionList();
    }

    private void bindOptionList() {
        optionsAdapter = new IconTextAdapter(activity, options);
        listView.setAdapter(optionsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the only row there can be, and it exists only when one of the
                // flags was set.
                if (position == 0) {
                    // setListener must have been called before the row is tapped, because the
                    // listener is used directly on the next line.
                    ActivityLauncher.playRadio(activity, radio, "", 0, 0, 117, 4);
                    listener.onOptionSelected();
                    // radioType decides which stats call records this play.
                    if (radioType == 1) {
                        StatsReporter.logEvent(3, 6, "", "", radio.radio_name);

                    } else {
                        StatsReporter.logTabEvent(3, 6, "", ContentFragment.pageTag);
                    }
                    dismiss();
                }
            }
        });
    }


    public void setListener(RadioOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Of these callbacks, this dialog calls only onOptionSelected.
     */
    public interface RadioOptionListener {
        void onOptionSelected();

        void onStateChanged(boolean isRemoved);

        void onCancel();
    }
}
