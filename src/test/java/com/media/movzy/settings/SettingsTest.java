/*
 * Covers the settings page reached from a movie home banner, and the pages it leads to. open
 * builds PageActivity from a given intent and waits until one of its fragments has a view. The
 * main test finds the "Settings" banner cover and opens settings. It toggles two switches, then
 * reopens the page to check that the switches are kept and drive one notification. It then clears
 * a filled cache folder through the confirm dialog and follows about to the agreement page. The
 * other tests check that feedback needs text before it is sent, and that LockService, restarted
 * after its end, runs in the foreground. bannerCover and size are helpers: the first finds a
 * banner cover by name, the second sums file bytes.
 */
package com.media.movzy.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.base.App;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.PageActivity;
import com.media.movzy.ui.fragment.MovieHomeFragment;
import com.media.movzy.ui.services.LockService;
import com.media.movzy.ui.widget.SwitchButton;
import com.media.movzy.util.CacheUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J18: settings from the start screen: switches kept, cache cleared, about/agreement pages, feedback sent. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Always builds PageActivity with the intent as given, so callers pass the intents that
     * earlier screens started.
     */
    private static Activity open(Intent intent) {
        PageActivity a = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        TestHost.until(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null)); // the page is laid out
        return a;
    }

    @Test
    public void settingsKeepSwitchesClearCacheAndOpenPages() throws Exception {
        TestHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The switch must arrive first, because the iglw row checked below depends on it.
        TestHost.until(() -> (boolean) CacheUtils.getCache(main, "PRIORITY_SWITCH_STATUS", false)); // the server's opening switch
        // bannerCover throws until the banner exists, so the throw is turned into false and the
        // wait keeps polling.
        TestHost.until(() -> { // the movie home shows its banner
            try {
                return bannerCover(main, "Settings") != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        // Drains every queued start, so the intent read after the banner click is the settings
        // one.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the tabs started while loading
        }
        bannerCover(main, "Settings").performClick(); // the movie home's type-4 banner
        // Kept so settings can be reopened from the same intent below.
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        Activity settings = open(settingsIntent);
        assertEquals(App.getAppContext().getString(R.string.action_settings), ((TextView) settings.findViewById(R.id.ikzp)).getText().toString());

        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.iglw).getVisibility()); // with the server's opening switch
        assertTrue(TestHost.shown(settings.findViewById(R.id.iqhs)) && TestHost.shown(settings.findViewById(R.id.ilko)));
        // These two clicks turn iqhs off and ilko on, as the reopened page shows.
        settings.findViewById(R.id.iqhs).performClick();
        settings.findViewById(R.id.ilko).performClick();
        android.app.NotificationManager nm = (android.app.NotificationManager) settings.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // After the two clicks, exactly one notification is posted.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // A fresh activity from the same intent shows that the switch states come from storage,
        // not from the first page's memory.
        Activity again = open(settingsIntent);
        assertFalse(((SwitchButton) again.findViewById(R.id.iqhs)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.ilko)).isChecked());
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.iglw).getVisibility());
        // The default passed is 1, so reading 2 proves a value was stored.
        assertEquals(2, CacheUtils.getCache(again, "USER_SELF_SHOW_LOCK", 1));
        // Turning ilko off again removes the notification.
        again.findViewById(R.id.ilko).performClick();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertEquals(2, CacheUtils.getCache(again, "NOTIFI_QUICK_SEARCH", 2));

        // Writes 4096 bytes under the cache's exo_media folder so that clearing has something to
        // remove.
        File dir = new File(again.getCacheDir(), "exo_media");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "part.bin"));
        out.write(new byte[4096]);
        out.close();
        again.findViewById(R.id.irll).requestRectangleOnScreen(new Rect(0, 0, 320, 48), true); // scrolled to, as a user does
        assertTrue(TestHost.shown(again.findViewById(R.id.irll)));
        again.findViewById(R.id.irll).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clicks are only sent after the confirm button is laid out.
        TestHost.until(() -> confirm.findViewById(R.id.dialog_confirm).isLaidOut()); // the dialog is drawn
        assertTrue(TestHost.shown(confirm.findViewById(R.id.dialog_confirm)));
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // size counts only file bytes, so an emptied folder that still exists gives 0.
        assertEquals(0, size(dir));
        assertEquals(App.getAppContext().getString(R.string.setting_delete_success), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(); // lets the click debounce reset before the next click
        again.findViewById(R.id.icwq).requestRectangleOnScreen(new Rect(0, 0, 320, 48), true);
        assertTrue(TestHost.shown(again.findViewById(R.id.icwq)));
        again.findViewById(R.id.icwq).performClick();
        // The about page opens from the intent that settings started, read from its own queue.
        Activity about = open(shadowOf(again).getNextStartedActivity());
        assertTrue(((TextView) about.findViewById(R.id.iaoz)).getText().toString().startsWith("V"));
        assertTrue(TestHost.shown(about.findViewById(R.id.ipeq)));
        about.findViewById(R.id.ipeq).performClick();
        Activity policy = open(shadowOf(about).getNextStartedActivity());
        // Reads the URL the WebView last loaded, which must equal the Agreement string.
        String agreement = shadowOf((android.webkit.WebView) policy.findViewById(R.id.iori)).getLastLoadedUrl();
        assertEquals(App.getAppContext().getString(R.string.Agreement), agreement);
        // TestHost.page fetches that URL, so the agreement page must really be served.
        assertTrue(TestHost.page(agreement).contains("<h1>Agreement</h1>")); // the page ships
    }

    @Test
    public void feedbackNeedsTextThenReachesServer() {
        TestHost.start();
        // The FEEDBACK page value in BUNDLE_KEY_PAGE selects the feedback page inside
        // PageActivity.
        Activity fb = open(new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("BUNDLE_KEY_PAGE", com.media.movzy.ui.activity.PageType.FEEDBACK.getValue()));
        ((EditText) fb.findViewById(R.id.iicl)).setText("me@example.com");
        assertTrue(TestHost.shown(fb.findViewById(R.id.iaxj)));
        // Only the contact field is filled, so the submit is refused with a toast and the page
        // stays open.
        fb.findViewById(R.id.iaxj).performClick();
        assertEquals(fb.getString(R.string.please_enter_your_advice), ShadowToast.getTextOfLatestToast());
        assertFalse(fb.isFinishing());
        ShadowLooper.idleMainLooper(); // lets the click debounce reset before the next click
        ((EditText) fb.findViewById(R.id.ipwo)).setText("Songs stop at 30s");
        fb.findViewById(R.id.iaxj).performClick();
        // The page finishes on submit, before the server's answer toast arrives.
        assertTrue(fb.isFinishing());
        // Waits for any toast other than the refusal, which is the server's answer.
        TestHost.until(() -> !fb.getString(R.string.please_enter_your_advice).equals(ShadowToast.getTextOfLatestToast())); // the server's answer
        assertEquals(fb.getString(R.string.submit_feedback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockServiceStartedAgainAfterItsEndRunsInTheForeground() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Start id 1 and then destroy; the service is expected to queue a start of itself.
        Robolectric.buildService(LockService.class).create().startCommand(0, 1).destroy(); // starts itself again
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), again.getComponent().getClassName());
        // Built from that queued intent with start id 2, as the system would deliver it.
        LockService restarted = Robolectric.buildService(LockService.class, again).create().startCommand(0, 2).get();
        assertNotNull(shadowOf(restarted).getLastForegroundNotification()); // as a start with startForegroundService requires
    }

    /** The cover of the movie home's banner page with this name, laid out as on a screen. */
    public static View bannerCover(MainActivity main, String name) {
        // Only a MovieHomeFragment with a view is searched; others are skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MovieHomeFragment) || f.getView() == null) continue;
            RecyclerView rv = f.getView().findViewById(R.id.ikgr);
            // Measuring at 1080 wide, up to 4000 high, and laying out creates the banner row so
            // that it can be found.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, 4000);
            // The banner pager is the first child of iaix.
            ViewPager pager = (ViewPager) ((ViewGroup) rv.findViewById(R.id.iaix)).getChildAt(0);
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                // A ViewPager only keeps pages near the current one as children, so each index is
                // made current and laid out in turn before its children are scanned.
                pager.setCurrentItem(i, false);
                pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
                pager.layout(0, 0, 1080, 400);
                for (int c = 0; c < pager.getChildCount(); c++) {
                    View page = pager.getChildAt(c);
                    // Matches a page by its irca text and returns that page's ipin view.
                    if (name.equals(((TextView) page.findViewById(R.id.irca)).getText().toString())) return page.findViewById(R.id.ipin);
                }
            }
        }
        // Thrown when no page matches, and caught by the polling wait in the main test.
        throw new AssertionError("no banner " + name);
    }

    /**
     * Sums bytes recursively: a missing or unlistable path has no file length and a null listing,
     * so it adds 0.
     */
    private static long size(File f) {
        if (f.isFile()) return f.length();
        long n = 0;
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) n += size(k);
        return n;
    }
}
