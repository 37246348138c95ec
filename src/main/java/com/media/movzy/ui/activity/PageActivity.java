/*
 * Turns a PageType ordinal from the launching intent into one of seven fragment classes and places
 * it in the page-host container. The optional args bundle becomes that fragment's arguments and
 * supplies the title. The page field keeps the shown fragment so onBackPressed can ask it whether
 * to stay. The back view goes through onBackPressed rather than finish(), so the same check
 * applies to both.
 */
package com.media.movzy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.base.BaseFragment;
import com.media.movzy.ui.fragment.AboutFragment;
import com.media.movzy.ui.fragment.AgreementFragment;
import com.media.movzy.ui.fragment.EditUserInfoFragment;
import com.media.movzy.ui.fragment.FavoriteFragment;
import com.media.movzy.ui.fragment.FeedbackFragment;
import com.media.movzy.ui.fragment.SettingsFragment;
import com.media.movzy.ui.fragment.TagPlaylistFragment;

/**
 * Shows the page named by the "BUNDLE_KEY_PAGE" extra (a PageType value). The "BUNDLE_KEY_ARGS"
 * bundle becomes the page fragment's arguments; its "BUNDLE_KEY_TITLE" is the title.
 */
public class PageActivity extends BaseActivity {

    private Fragment page;

    /**
     * start() puts no BUNDLE_KEY_ARGS, so pages opened this way get an empty arguments bundle and
     * a null title.
     */
    public static void start(Context context, int pageType) {
        context.startActivity(new Intent(context, PageActivity.class).putExtra("BUNDLE_KEY_PAGE", pageType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        if (args == null) args = new Bundle();
        ((TextView) findViewById(R.id.ikzp)).setText(args.getString("BUNDLE_KEY_TITLE"));
        findViewById(R.id.ifva).setOnClickListener(v -> onBackPressed());
        // The int indexes PageType.values(), so it must be an ordinal from getValue(). For
        // example, 2 gives SETTING, which is also the fallback when the extra is absent. Any value
        // outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        page = newPage(PageType.values()[getIntent().getIntExtra("BUNDLE_KEY_PAGE", PageType.SETTING.getValue())]);
        page.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.iqeo, page).commitAllowingStateLoss();
    }

    /**
     * SETTING has no case of its own and falls to the default. Any type added later without a case
     * would open SettingsFragment too.
     */
    private static Fragment newPage(PageType type) {
        switch (type) {
            case TAGDETAIL: return new TagPlaylistFragment();
            case POLICY: return new AgreementFragment();
            case PLAYLIST: return new FavoriteFragment();
            case PROFILE: return new EditUserInfoFragment();
            case ABOUT: return new AboutFragment();
            case FEEDBACK: return new FeedbackFragment();
            default: return new SettingsFragment();
        }
    }

    /** A page may keep the user (the profile page uploads its form here) by returning true. */
    @Override
    public void onBackPressed() {
        // A page that is not a BaseFragment never holds the user back.
        if (!(page instanceof BaseFragment) || !((BaseFragment) page).isLockScreen()) {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_page_host;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }
}
