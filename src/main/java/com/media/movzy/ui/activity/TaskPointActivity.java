/*
 * Shows the downloads in progress: onCreate writes 0 under TASK_POINT, sets the toolbar title from
 * localized string 556, and places a DownloadingFragment into the holder container.
 */
package com.media.movzy.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.ui.fragment.DownloadingFragment;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ViewUtils;

import java.util.List;

public class TaskPointActivity extends BaseActivity {

    @BindView(R.id.ilev)
    FrameLayout holder;

    @Override
    protected void setViewText() {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes 0 under TASK_POINT each time the screen is created.
        PrefsUtil.putValue(ViewUtils.getAppContext (),"TASK_POINT",0);
        initToolBar("" + LocalizedStrings.getInstance().getString(556));
        DownloadingFragment fragment = DownloadingFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ilev,fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Walks the list, skipping null entries and those with status 8, and calls isAudio on each
     * remaining item; a null or empty list does nothing.
     */
    private void checkDownloadedAudio(List<DownloadItem> downloads) {
        if (downloads != null && downloads.size() > 0) {
            for (int i = 0; i < downloads.size(); i++) {
                // 8 marks a finished download
                if(downloads.get(i)!=null && downloads.get(i).getDownStatus () != 8){
                    downloads.get(i).isAudio();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.q7sensitive_infinite;
    }

    @Override
    protected String pageName() {
        return null;
    }
}
