/*
 * Lists four share targets under the video's name. Tapping one dismisses the dialog and hands the
 * video's YouTube id to the matching ShareUtils call; the Facebook callback manager is passed
 * through for the first target only.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.media.movzy.R;
import com.media.movzy.data.bean.VideoDetail;
import com.media.movzy.util.ShareUtils;

/**
 * Share targets for one video: Facebook, Messenger, SMS or e-mail, all with the video link.
 */
public class VideoShareDialog extends Dialog {

    public VideoShareDialog(final Activity activity, final CallbackManager callbackManager, final VideoDetail.DataBean video) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        ((TextView) findViewById(R.id.dialog_title)).setText(video.getName());
        ListView list = findViewById(R.id.dialog_list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{
                activity.getString(R.string.dialog_share_facebook), activity.getString(R.string.dialog_share_messenger),
                activity.getString(R.string.dialog_share_sms), activity.getString(R.string.dialog_share_email)}));
        // Row positions follow the label array order: 0 is Facebook, 1 is Messenger, 2 is SMS, and
        // the default branch takes row 3, e-mail.
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            String youtubeId = video.getYoutube_id();
            switch (position) {
                case 0:
                    ShareUtils.shareVideoToFacebook(activity, callbackManager, youtubeId, null);
                    break;
                case 1:
                    // Messenger is the only target given a full link, SHARE_VIDEO_URL followed by
                    // the id; the other targets receive the bare id.
                    ShareUtils.shareToMessenger(activity, ShareUtils.SHARE_VIDEO_URL + youtubeId);
                    break;
                case 2:
                    ShareUtils.shareVideoBySms(activity, youtubeId);
                    break;
                default:
                    ShareUtils.shareVideoByEmail(activity, youtubeId);
                    break;
            }
        });
    }
}
