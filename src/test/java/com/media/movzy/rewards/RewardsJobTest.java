/*
 * One Robolectric test of the Rewards tab. MainActivity opens on it, a rewarded video buys ad-free
 * time that holds interstitials back, and invite codes are issued, redeemed and counted. server is
 * set from TestHost.start at the start of the test and then used by call, which lets the test act
 * as another device by fetching a URL on that server. openInvite builds InviteActivity from the
 * tab's intent, waits until its code is loaded, and also waits for the invite count when a code
 * was stored on an earlier visit. When given a code, it submits that code and waits for the
 * resulting toast.
 */
package com.media.movzy.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.mvc.ad.mopub.RewardedVideoManager;
import com.media.movzy.ui.activity.InviteActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.fragment.RewardVideoFragment;
import com.media.movzy.ui.popwindow.MessageDialog;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** J19: the Rewards tab: a watched rewarded video buys ad-free time; invite codes are issued, redeemed and counted by the server. */
@RunWith(RobolectricTestRunner.class)
public class RewardsJobTest {
    /**
     * Null until the test assigns it; call must come after that.
     */
    private String server;

    /** Another device talking to the stand-in server directly. */
    private String call(String path) throws Exception {
        try (InputStream in = new URL(server + path).openStream()) {
            // The \A delimiter makes the whole body one token; an empty body makes next throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static RewardVideoFragment rewards(MainActivity main) {
        // Returns the first RewardVideoFragment attached to MainActivity, or null if none is.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof RewardVideoFragment) return (RewardVideoFragment) f;
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Activity openInvite(Intent intent, String code) {
        // A code saved by an earlier visit means the screen also requests the count, so the wait
        // below includes it.
        boolean stored = !PrefsUtil.getString(RuntimeEnvironment.getApplication(), "INVITE_CODE", "").isEmpty(); // then the count is asked too
        Activity a = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        TestHost.until(() -> text(a, R.id.invite_code).length() > 0 && (!stored || text(a, R.id.invite_count).length() > 0));
        if (code != null) {
            // The count is taken before submitting, so the wait is for this submission's toast.
            int toasts = ShadowToast.shownToastCount();
            ((EditText) a.findViewById(R.id.invite_input)).setText(code);
            assertTrue(TestHost.shown(a.findViewById(R.id.invite_submit)));
            a.findViewById(R.id.invite_submit).performClick();
            TestHost.until(() -> ShadowToast.shownToastCount() > toasts);
        }
        return a;
    }

    @Test
    public void watchRewardedVideoThenRedeemAndShareInvites() throws Exception {
        server = TestHost.start();
        // Index 3 opens MainActivity on the Rewards tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GO_MAIN_INDEX", 3)).setup().get();
        TestHost.until(() -> (boolean) CacheUtils.getCache(main, "PRIORITY_SWITCH_STATUS", false) // the server's opening switch
                && RewardedVideoManager.getInstance().isVideoReady()
                && rewards(main).getView().findViewById(R.id.iapz).getVisibility() == View.GONE); // and the invite status: the count shows until it comes
        View page = rewards(main).getView();
        assertEquals(View.GONE, page.findViewById(R.id.iapz).getVisibility()); // nobody invited yet

        CacheUtils.putCache(main, "ADTIME_TIME_NEW4", 1.5f); // hours of ad-free time per video, as the config sends it
        assertTrue(TestHost.shown(page.findViewById(R.id.irbp)));
        // irbp starts the rewarded video; its reward is confirmed in a MessageDialog.
        page.findViewById(R.id.irbp).performClick();
        TestHost.until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(StatsReporter.getEvents().contains("reportVideoEvent[3]"));
        assertFalse(InterstitialAdManager.isRewardTimeExpired(main));
        assertTrue(InterstitialAdManager.getInstance().isReady());
        // Reward time is running and an interstitial is ready, yet showAd returns false.
        assertFalse(InterstitialAdManager.getInstance().showAd(main, null)); // the reward holds interstitials back

        // The regex pulls the invite_code value out of the JSON body; if the field were absent,
        // replaceAll would return the whole body.
        String friend = call("/invite_code_dealt/?deviceNo=friend01").replaceAll(".*\"invite_code\":\"(\\w+)\".*", "$1");
        assertTrue(TestHost.shown(page.findViewById(R.id.iiwu)));
        page.findViewById(R.id.iiwu).performClick();
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        // An unknown code is rejected, while the screen still shows this device's own code.
        Activity a = openInvite(invite, "mz999999");
        String mine = ((TextView) a.findViewById(R.id.invite_code)).getText().toString();
        // This device's code is MZ plus six digits and differs from the friend's.
        assertTrue(mine.matches("MZ\\d{6}") && !mine.equals(friend));
        assertEquals("Invalid invite code", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsUtil.getBoolean(a, "ALREADY_INVITED", false));

        // The friend's code with surrounding spaces and in lower case is still accepted.
        openInvite(invite, "  " + friend.toLowerCase() + " ");
        assertEquals("Invite accepted", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsUtil.getBoolean(a, "ALREADY_INVITED", false));
        // The server now counts one active invite on the friend's code.
        assertTrue(call("/check_invited_coins/?invite_code=" + friend).contains("\"history_active_count\":1"));

        call("/invite_active/?deviceNo=friend02&invite_code=" + mine); // a friend redeems this device's code
        // Reopening without a code only loads the status: one friend counted, and 24 VIP hours
        // stored.
        a = openInvite(invite, null);
        assertEquals("1", ((TextView) a.findViewById(R.id.invite_count)).getText().toString());
        assertEquals(24, PrefsUtil.getInt(a, "GP_TIME_VIP_HOURS", 0));
        openInvite(invite, null); // a second visit with no new friend adds nothing
        assertEquals(24, PrefsUtil.getInt(a, "GP_TIME_VIP_HOURS", 0));
        // Marking the fragment visible makes it reload the invite status, which then shows 1 of 3.
        rewards(main).setUserVisibleHint(true);
        TestHost.until(() -> "(1/3)".equals(((TextView) page.findViewById(R.id.iapz)).getText().toString()));
        assertEquals("(1/3)", ((TextView) page.findViewById(R.id.iapz)).getText().toString());
    }
}
