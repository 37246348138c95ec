// Stand-in for the com.calsavex ad SDK core (not served): the video view inside the ad player.
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) { super(context); }
}
