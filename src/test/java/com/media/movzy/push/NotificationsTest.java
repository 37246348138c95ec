/*
 * Robolectric tests that drive the app's NotificationHelper and its connectivity receiver, then
 * read back what the shadow NotificationManager and shadow Application recorded. A posted
 * notification is checked by inflating its RemoteViews through shade and reading labels with text;
 * a tap target is checked through the PendingIntent's saved intent. Activity launching, draining
 * and teardown are borrowed from PushTest, whose static OPEN list closeAll empties after each
 * test. networkChange swaps the active network, discards earlier service starts and then
 * broadcasts CONNECTIVITY_ACTION, so the start it returns belongs to that broadcast alone.
 */
package com.media.movzy.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.downservice.DownloadFileService;
import com.media.movzy.ui.activity.LocalPlayerActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.SearchActivity;
import com.media.movzy.ui.notifications.NotificationConstants;
import com.media.movzy.ui.notifications.NotificationHelper;
import com.media.movzy.ui.notifications.NotificationReceiver;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.NetworkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** J22: the quick-search bar and a finished download's notification open their screens, their and the playback notification's views apply; network changes drive downloads. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager keeps every notify call, so getNotification(id) returns the last
     * notification posted under that id, or null if none was posted.
     */
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void quickSearchBarOpensSearchOnlyWhenSwitchedOn() throws Exception {
        TestHost.start();
        PushTest.open(new Intent(app, MainActivity.class));
        // The wait puts the setting checks below after start-up has loaded the server's config.
        TestHost.until(() -> (boolean) CacheUtils.getCache(app, "PRIORITY_SWITCH_STATUS", false)); // the server's opening switch
        NotificationHelper.getInstance(app).showQuickSearchNotification(); // switch still off (2)
        assertNull(shadowOf(nm).getNotification(321));
        // Storing 1 turns the quick-search setting on, so the second call posts under id 321 while
        // the first posted nothing.
        CacheUtils.putCache(app, "NOTIFI_QUICK_SEARCH", 1);
        NotificationHelper.getInstance(app).showQuickSearchNotification();
        Notification bar = shadowOf(nm).getNotification(321);
        // shade throws if the layout holds a view RemoteViews cannot inflate, so this also proves
        // the bar can render.
        assertNotNull(shade(bar.contentView).findViewById(R.id.iqcz));
        // From API 26 a notification whose channel does not exist is not shown, so the channel
        // must have been created before posting.
        assertNotNull(nm.getNotificationChannel(bar.getChannelId()));

        // Clears the starts queued by MainActivity's launch, so the next() below returns the start
        // caused by the button.
        PushTest.drain();
        Intent button = new Intent(app, NotificationReceiver.class).setAction(NotificationConstants.ACTION_LOCAL_MUSIC);
        // FLAG_NO_CREATE returns a PendingIntent only if the bar already created one with request
        // code 101 and an equal intent; otherwise it returns null and send throws, which fails the
        // test.
        PendingIntent.getBroadcast(app, 101, button, PendingIntent.FLAG_NO_CREATE).send();
        // The button does not open search directly: the receiver starts MainActivity, and only
        // opening that activity starts SearchActivity.
        Intent main = PushTest.next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        PushTest.open(main);
        assertEquals(SearchActivity.class.getName(), PushTest.next().getComponent().getClassName());
    }

    @Test
    public void finishedDownloadNotificationOpensTheFileInThePlayer() throws Exception {
        NotificationHelper.getInstance(app).showDownloadNotification("Slow Rain", 0, "/sdcard/Download/Slow Rain.mp3");
        Notification done = shadowOf(nm).getNotification(123888);
        assertNotNull(nm.getNotificationChannel(done.getChannelId()));
        // getSavedIntent returns the intent the PendingIntent wraps, so the tap target is read
        // without sending it.
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(LocalPlayerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("/sdcard/Download/Slow Rain.mp3", tap.getStringExtra("PATH_LOCAL"));
        NotificationHelper.getInstance(app).showMessageNotification("Slow Rain.mp3", 7, null); // a system download's end
        // The notification is posted under the id passed in, 7, and its custom view shows the file
        // name in igug.
        assertEquals("Slow Rain.mp3", text(shade(shadowOf(nm).getNotification(7).contentView), R.id.igug));
    }

    @Test
    public void playbackNotificationViewsApply() {
        NotificationHelper.getInstance(app).showPlayingNotification(true, "/sdcard/Music/Slow Rain.mp3", "Slow Rain", "Low Tide", MainActivity.class);
        Notification n = shadowOf(nm).getNotification(123);
        // The collapsed and the expanded view must both carry the title and the artist.
        for (RemoteViews v : new RemoteViews[]{n.contentView, n.bigContentView}) {
            View shown = shade(v);
            assertEquals("Slow Rain", text(shown, R.id.ieez));
            assertEquals("Low Tide", text(shown, R.id.ijio));
        }
    }

    /** A notification's custom views applied as the shade does: a view a RemoteViews may not inflate throws. */
    public static View shade(RemoteViews views) {
        // The FrameLayout serves only as the parent that apply needs for layout params; the
        // inflated view is returned unattached.
        return views.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    public static String text(View root, int id) {
        // Throws if the id is missing from the tree or its view is not a TextView, which fails the
        // calling test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void networkChangesResumeOrPauseDownloads() {
        // Wi-Fi starts the download service with ALL_START; a type of -1 makes networkChange clear
        // the active network, which gives NOTWORK.
        assertEquals("ALL_START", networkChange(ConnectivityManager.TYPE_WIFI).getAction());
        assertNull(networkChange(ConnectivityManager.TYPE_MOBILE)); // mobile data: downloads left as they are
        assertEquals("NOTWORK", networkChange(-1).getAction());
    }

    @Test
    public void connectedSsidWithWifiOff() {
        // Subclassing WifiManager with the default binder stub lets this one method be replaced
        // without a real Wi-Fi service behind it.
        WifiManager off = new WifiManager(app, new android.net.wifi.IWifiManager.Default(), android.os.Looper.getMainLooper()) {
            @Override
            public List<WifiConfiguration> getConfiguredNetworks() {
                return null; // what the platform answers while Wi-Fi is off
            }
        };
        // Every later getSystemService(WIFI_SERVICE) in the app now returns the override, so
        // NetworkUtils finds no saved networks.
        shadowOf(app).setSystemService(Context.WIFI_SERVICE, off);
        assertEquals("<unknown ssid>", NetworkUtils.getConnectedSsid()); // the connection's own, with no saved list to look in
    }

    private Intent networkChange(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network at all, which is how the disconnected case is
        // produced.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        while (shadowOf(app).getNextStartedService() != null) ;
        // The loop above pops every earlier started service, so the getNextStartedService after
        // the idle sees only a start caused by this broadcast; setPackage limits delivery to this
        // app's receivers.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(); // delivers the broadcast; on mobile data nothing may start, so no condition to wait for
        Intent started = shadowOf(app).getNextStartedService();
        // Any service the receiver starts must be the download service; null is returned as is for
        // the mobile-data case.
        if (started != null) assertEquals(DownloadFileService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @After
    public void closeAll() {
        // A fresh PushTest works here because OPEN is static: the activities opened through
        // PushTest.open are closed and the list is cleared for the next test.
        new PushTest().closeAll();
    }
}
