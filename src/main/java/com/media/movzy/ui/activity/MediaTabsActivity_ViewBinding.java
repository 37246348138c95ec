/*
 * Binds MediaTabsActivity's fields to views found by id and wires five clickable views to back,
 * titlePlay, gosearch, audioClick and videoClick through debouncing listeners. The two header
 * views behind audioClick and videoClick have no field on the activity and are kept only here, so
 * their listeners can be removed. The constructor needs every id to be present under the source
 * view. unbind clears the eight fields and the five listeners and throws if it is called a second
 * time.
 */
package com.media.movzy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.movzy.R;

public class MediaTabsActivity_ViewBinding implements Unbinder {
    private MediaTabsActivity target;

    /**
     * One reference per clickable view, kept so unbind can clear each listener, including those on
     * views with no activity field.
     */
    private View viewAudio;
    private View viewBack;
    private View viewVideo;
    private View viewTitlePlay;
    private View viewGosearch;

    @UiThread
    public MediaTabsActivity_ViewBinding(MediaTabsActivity target) {
        // Uses the window's decor view as the root for every lookup below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MediaTabsActivity_ViewBinding(final MediaTabsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds the view and checks its class, throwing with the
        // quoted description if the id is missing or the type differs.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.ilgf, "field 'viewPager'", ViewPager.class);
        target.audio_line = Utils.findRequiredView(source, R.id.iazu, "field 'audio_line'");
        target.video_line = Utils.findRequiredView(source, R.id.iaec, "field 'video_line'");
        // iv_back is a plain View, so it needs no cast step, unlike iv_title_play and tv_gosearch.
        view = Utils.findRequiredView(source, R.id.ifva, "field 'iv_back' and method 'back'");
        target.iv_back = view;
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.ioog, "field 'iv_title_play' and method 'titlePlay'");
        // castView checks that the view found for ioog is an ImageView before it is assigned.
        target.iv_title_play = Utils.castView(view, R.id.ioog, "field 'iv_title_play'", ImageView.class);
        viewTitlePlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.titlePlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.ijpq, "field 'tv_gosearch' and method 'gosearch'");
        target.tv_gosearch = Utils.castView(view, R.id.ijpq, "field 'tv_gosearch'", TextView.class);
        viewGosearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gosearch();
            }
        });

        target.tvAudio = Utils.findRequiredViewAsType(source, R.id.ijsu, "field 'tvAudio'", TextView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.icov, "field 'tvVideo'", TextView.class);
        // Only a click listener is bound here, so the description names just the method and no
        // field is set.
        view = Utils.findRequiredView(source, R.id.ifqz, "method 'audioClick'");
        viewAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.audioClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iiyo, "method 'videoClick'");
        viewVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.videoClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaTabsActivity target = this.target;
        // Guards against a second unbind, since target is nulled below on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later call reaches the guard above.
        this.target = null;

        target.viewPager = null;
        target.audio_line = null;
        target.video_line = null;
        target.iv_back = null;
        target.iv_title_play = null;
        target.tv_gosearch = null;


        target.tvAudio = null;
        target.tvVideo = null;

        // Each anonymous listener captures target, so detaching them stops the views from keeping
        // the activity reachable.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTitlePlay.setOnClickListener(null);
        viewTitlePlay = null;
        viewGosearch.setOnClickListener(null);
        viewGosearch = null;
        viewAudio.setOnClickListener(null);
        viewAudio = null;
        viewVideo.setOnClickListener(null);
        viewVideo = null;


    }
}
