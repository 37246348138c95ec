/*
 * Hosts a library fragment under a toolbar with back and play icons and a banner slot. onCreate
 * sets the localized title, wires the icons, places MyLibraryFragment2 in its container and lets
 * MediaHelper set up the play icon. Every onResume asks BannerAdManager to fill the banner
 * container.
 */
package com.media.movzy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.mvc.ad.mopub.BannerAdManager;
import com.media.movzy.mvc.user.MediaHelper;
import com.media.movzy.ui.fragment.MyLibraryFragment2;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.LocalizedStrings;

public class MyLibraryActivity extends BaseActivity {
    @BindView(R.id.ifva)
    ImageView iv_back;


    @BindView(R.id.ikzp)
    TextView toolbar_title;


    @BindView(R.id.illz)
    ImageView iv_icon_play;

    @BindView(R.id.ifhw)
    LinearLayout banner_container;

    @Override
    protected void setViewText() {

    }

    /**
     * Starts this screen with an Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyLibraryActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_title.setText(LocalizedStrings.getInstance().getString(185));
        setupViews();
        // The play icon is handed over only after setupViews has attached its click listener.
        MediaHelper.showPlaybackIndicator(iv_icon_play);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d24rosary_player;
    }


    @Override
    protected String pageName() {
        return null;
    }

    private void setupViews() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_icon_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumePlayback();
            }
        });

        // A new fragment replaces whatever the container holds. commitAllowingStateLoss lets the
        // commit go through even after state has been saved, at the cost of losing that change if
        // the activity is restored.
        MyLibraryFragment2 playlistFragment = new MyLibraryFragment2();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ighv, playlistFragment);
        transaction.commitAllowingStateLoss();
    }

    public void resumePlayback() {
            // Hands off to ActivityLauncher with the fixed arguments 102 and 1.
            ActivityLauncher.resumePlayback(this, 102, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerAdManager.getInstance().showFirstBanner(banner_container);
    }
}
