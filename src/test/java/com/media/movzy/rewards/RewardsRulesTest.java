/*
 * Drives the invite screen and the rewards page against the local server that TestHost.start
 * brings up, and checks which invite codes are accepted. The helper invite builds InviteActivity,
 * waits for its own code to load, and can then submit a code and wait for the toast that answers
 * it. One test checks that a blank code sends nothing and the user's own code is refused. It then
 * activates three friends through the server and checks that interstitials are loaded but no
 * longer shown. The other test stops StandInServer to check the failure text, and always restarts
 * it.
 */
package com.media.movzy.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.ads.AdsJobTest;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.standin.StandInServer;
import com.media.movzy.ui.activity.InviteActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.fragment.RewardVideoFragment;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** J19 rules: which invite codes count, the full-invites state that ends interstitials, and a server that cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class RewardsRulesTest {

    private static Activity invite(String code) {
        // Read before the activity is built, so it reflects what earlier calls left in prefs.
        boolean stored = !PrefsUtil.getString(RuntimeEnvironment.getApplication(), "INVITE_CODE", "").isEmpty(); // then the count is asked too
        Activity a = Robolectric.buildActivity(InviteActivity.class, new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class)).setup().get();
        // In the unreachable-server test the code view reads "error", which also has a length, so
        // this wait still ends.
        TestHost.until(() -> RewardsJobTest.text(a, R.id.invite_code).length() > 0 && (!stored || RewardsJobTest.text(a, R.id.invite_count).length() > 0));
        // A null code only opens the screen, as unreachableServerShowsNoCode needs.
        if (code != null) {
            // Counted before the click so the wait below ends on the new answer's toast and not on
            // an older one.
            int toasts = ShadowToast.shownToastCount();
            ((EditText) a.findViewById(R.id.invite_input)).setText(code);
            a.findViewById(R.id.invite_submit).performClick();
            if (code.trim().isEmpty()) ShadowLooper.idleMainLooper(); // a blank code is not sent: no answer to wait for
            else TestHost.until(() -> ShadowToast.shownToastCount() > toasts);
        }
        return a;
    }

    @Test
    public void ownOrEmptyCodeIsRefusedAndThreeFriendsEndInterstitials() throws Exception {
        String server = TestHost.start();
        // The blank submit also yields the user's own code, read from the screen for the next
        // step.
        String mine = ((TextView) invite("   ").findViewById(R.id.invite_code)).getText().toString();
        assertEquals(0, ShadowToast.shownToastCount()); // a blank code is not sent
        invite(mine);
        assertEquals("You cannot use your own code", ShadowToast.getTextOfLatestToast());
        // Three distinct device numbers use one code: i = 2 gives deviceNo=friend02. Only opening
        // and closing the stream is needed, since the answer body is not read.
        for (int i = 1; i <= 3; i++) new URL(server + "/invite_active/?deviceNo=friend0" + i + "&invite_code=" + mine).openStream().close();

        // The fragment is then found by class, not by tab position.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GO_MAIN_INDEX", 3)).setup().get();
        View page = AdsJobTest.find(main.getSupportFragmentManager(), RewardVideoFragment.class).getView();
        TestHost.until(() -> (boolean) CacheUtils.getCache(main, "PRIORITY_SWITCH_STATUS", false) // the server's opening switch
                && page.findViewById(R.id.iapz).getVisibility() == View.GONE); // and the invite status (the full text shows from the start, the count until it comes)
        // Once the wait ends, the full text is shown and the count view is gone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iirz).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iapz).getVisibility());
        // The ad is loaded yet showAd returns false, so the full-invites state blocks showing
        // rather than loading.
        assertTrue(InterstitialAdManager.getInstance().isReady());
        assertFalse(InterstitialAdManager.getInstance().showAd(main, null));
    }

    @Test
    public void unreachableServerShowsNoCode() {
        // Started first so the app points at the server, which is then stopped and refuses
        // connections.
        TestHost.start();
        StandInServer.stop();
        try {
            assertEquals("error", ((TextView) invite(null).findViewById(R.id.invite_code)).getText().toString());
        } finally {
            // Restarted in finally so later tests in the same run find the server up even when the
            // assertion fails.
            StandInServer.start();
        }
    }
}
