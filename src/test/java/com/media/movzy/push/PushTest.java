/*
 * Robolectric tests for push handling and the in-app message box. Pushes are injected through the
 * push library's openNotification and receiveMessage. The tests then follow the activity starts
 * those calls cause with started and next, and open each one with open, which runs the activity's
 * full setup and keeps its controller in the static OPEN list. closeAll pauses, stops and destroys
 * those activities newest first after each test, and NotificationsTest reuses all of these
 * helpers. badges reads the launcher-badge counts back from recorded broadcasts, and stored reads
 * the saved notices from AppRepository.
 */
package com.media.movzy.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.NoticeResponse;
import com.media.movzy.mvc.activity.DownloadListActivity;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.PlaylistDetailActivity;
import com.media.movzy.ui.activity.SearchActivity;
import com.media.movzy.ui.activity.SearchActivity3;
import com.media.movzy.ui.adapter.MessageListAdapter;
import com.media.movzy.util.PrefKeys;
import com.media.movzy.util.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** J22: pushes handed to the push service reach the app's receiver, which opens the screen each names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Static so that NotificationsTest shares it; entries stay in opening order, which the
     * message-box test relies on when it picks OPEN.size() - 2.
     */
    static final List<ActivityController<?>> OPEN = new ArrayList<>();

    @Test
    public void openedPushesOpenTheScreensTheyName() {
        TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        open(new Intent(app, MainActivity.class));
        // Discards the starts MainActivity queued while launching, so each next() below returns
        // the screen a push opened.
        drain();
        JPushInterface.openNotification(app, "Find it", "{\"flag\":\"search\",\"jobid\":\"j1\"}");
        // next waits for the push's start and open builds it, so getClass checks the activity
        // actually created, not just the intent.
        assertEquals(SearchActivity.class, open(next()).getClass());
        JPushInterface.openNotification(app, "Your videos", "{\"flag\":\"offlinevideo\"}");
        assertEquals(DownloadListActivity.class, open(next()).getClass());
        JPushInterface.openNotification(app, "Hello", null); // no extras: nothing to route
        JPushInterface.openNotification(app, "Hello", "{\"flag\":\"nosuchscreen\"}");
        // started idles the looper once and then finds no start, so neither of the two pushes
        // above opened a screen.
        assertNull(started());
    }

    @Test
    public void msgboxPushShowsTheServersNoticesInTheMessageBox() {
        TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        open(new Intent(app, MainActivity.class));
        drain();
        TestHost.until(() -> badges().equals(Arrays.asList(0))); // the launcher's start sets the badge: none stored
        PrefsUtil.putLong(app, PrefKeys.LAST_NOTICE_TIME_NEW, 1800000000L); // after every notice: none new, none stored
        // With the stored time after every notice, the box's fetch yields nothing, so the list
        // stays empty.
        RecyclerView list = openMessageBox(app);
        // OPEN holds the first MainActivity, the pushed MainActivity and SearchActivity3, so size
        // - 2 is the pushed launcher; recreating it must not route to the box a second time.
        OPEN.get(OPEN.size() - 2).recreate(); // the pushed launcher re-created (a rotation): its intent was routed
        assertNull(started());
        // The empty view is the second child of the list's parent; it turns visible once the fetch
        // answers with no notices.
        View empty = ((ViewGroup) list.getParent()).getChildAt(1);
        TestHost.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        TestHost.until(() -> badges().size() == 3); // both launchers' starts and the re-created one's
        // Later badges() calls see only the broadcasts sent from here on, which is why the check
        // below expects exactly two counts.
        shadowOf(app).clearBroadcastIntents();
        // A stored time of 0 makes the box fetch every notice the server holds, three here.
        PrefsUtil.putLong(app, PrefKeys.LAST_NOTICE_TIME_NEW, 0);
        list = openMessageBox(app);
        // An effectively final copy, because the lambda below cannot capture the reassigned list.
        RecyclerView shown = list;
        // Row 1 must also be laid out, because its view holder's text is read further down.
        TestHost.until(() -> shown.getAdapter().getItemCount() == 3 && shown.findViewHolderForAdapterPosition(1) != null);
        TestHost.until(() -> badges().equals(Arrays.asList(0, 0))); // the launcher's start, then the box's stored notices
        List<NoticeResponse.DataBean> notices = ((MessageListAdapter) list.getAdapter()).getItems();
        assertEquals("Nora Vale has new songs", notices.get(0).getText()); // newest first
        assertEquals("Chill Out", notices.get(1).getSongname());
        assertEquals("A new playlist for quiet evenings",
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ibji)).getText().toString());
        // The fetch moved the stored time from 0 to this value.
        assertEquals(1765100000L, PrefsUtil.getLong(app, PrefKeys.LAST_NOTICE_TIME_NEW, 0));

        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // read: opens the playlist it names
        Intent playlist = next();
        assertEquals(PlaylistDetailActivity.class.getName(), playlist.getComponent().getClassName());
        // The playlist id travels in the key_id extra.
        assertEquals("5003", playlist.getStringExtra("key_id"));
        // Polled because the flag is written asynchronously: the clicked notice's stored flag
        // becomes 1 while the first notice's stays 0.
        TestHost.until(() -> stored().get(1).getUnread() == 1);
        assertEquals(0, stored().get(0).getUnread());
        TestHost.until(() -> badges().equals(Arrays.asList(0, 0, 1))); // the badge counts notices stored with unread 1

        // Fetched again from the start: each notice is kept once, the read one still read.
        PrefsUtil.putLong(app, PrefKeys.LAST_NOTICE_TIME_NEW, 0);
        // A fetch from 0 again returns the same three notices; the checks below prove nothing is
        // stored twice and the clicked flag survives.
        RecyclerView again = openMessageBox(app);
        TestHost.until(() -> again.getAdapter().getItemCount() == 3);
        assertEquals(3, stored().size());
        assertEquals(1, stored().get(1).getUnread());
    }

    /** A msgbox push: MainActivity once, which shows the message box (SearchActivity3 hosting the list) and no more. */
    static RecyclerView openMessageBox(Application app) {
        // The flag msgbox selects the message box; the jobid travels along in the same extras.
        JPushInterface.openNotification(app, "News", "{\"flag\":\"msgbox\",\"jobid\":\"j2\"}");
        Intent main = next();
        // The push does not open the box directly; it starts MainActivity with this action, and
        // MainActivity then starts SearchActivity3.
        assertEquals("NOTIFY_TO_MSG_BOX", main.getAction());
        open(main);
        Intent box = next();
        assertEquals(SearchActivity3.class.getName(), box.getComponent().getClassName());
        FragmentActivity host = (FragmentActivity) open(box);
        // After the box there is no further start, so the box is shown exactly once.
        assertNull(started());
        // The list is the first child of the root view of the fragment in iizw; a change to that
        // layout breaks this cast.
        return (RecyclerView) ((ViewGroup) host.getSupportFragmentManager().findFragmentById(R.id.iizw).getView()).getChildAt(0);
    }

    /** The counts sent to the launcher's badge: this host has no home screen, so BadgeManager's fallback broadcast. */
    static List<Integer> badges() {
        List<Integer> counts = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // A default of -1 marks a badge broadcast that carried no count.
            if ("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM".equals(sent.getAction())) counts.add(sent.getIntExtra("notificationNum", -1));
        }
        return counts;
    }

    static List<NoticeResponse.DataBean> stored() {
        // toBlocking().first() blocks until the repository's Observable emits, and throws if it
        // completes without emitting.
        return AppRepository.getInstance().noticeList().toBlocking().first();
    }

    @Test
    public void customMessagesReachTheAppOnlyWhileItsMainScreenIsResumed() {
        TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        final List<String> got = new ArrayList<>();
        EventTracker.register(new String[]{"com.media.movzy.MESSAGE_RECEIVED_ACTION", "DownloadCloud_Refresh"}, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each push message is recorded as its message text plus its extras, and the
                // download-complete refresh as the word refresh.
                got.add(intent.getAction().equals("DownloadCloud_Refresh") ? "refresh" : intent.getStringExtra("message") + " " + intent.getStringExtra("extras"));
            }
        });
        JPushInterface.receiveMessage(app, "early", "{\"k\":1}"); // main screen not shown yet: dropped
        // Idling here makes the early message's handling finish before MainActivity is opened, so
        // it cannot count as arriving while the screen is resumed.
        ShadowLooper.idleMainLooper();
        open(new Intent(app, MainActivity.class));
        JPushInterface.receiveMessage(app, "one", "{\"k\":1}");
        JPushInterface.receiveMessage(app, "two", "{}");
        // Extras of {} and extras that are not JSON both reach the receiver as a null extras
        // string.
        JPushInterface.receiveMessage(app, "three", "not json");
        // The platform's download-complete broadcast reaches the app and comes out as
        // DownloadCloud_Refresh.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName()));
        // Waits for at least four entries; the exact string below then also shows that early was
        // dropped and that the order was kept.
        TestHost.until(() -> got.size() >= 4);
        assertEquals("[one {\"k\":1}, two null, three null, refresh]", got.toString());
    }

    static Intent next() {
        // A one-element array lets the lambda hand back the intent it polled.
        Intent[] got = new Intent[1];
        TestHost.until(() -> (got[0] = started()) != null);
        return got[0];
    }

    /** The next activity started once the main looper ran what is queued, or null. */
    static Intent started() {
        // Idling first runs posted work that may start an activity, so a start queued by a Handler
        // is not missed.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Calls started until it returns null, discarding every pending start along with the looper
     * work behind it.
     */
    static void drain() {
        while (started() != null) ;
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            // The class is looked up from the intent's component and the intent is passed on;
            // setup takes the activity through create, start and resume.
            ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            OPEN.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            // A component naming an unknown class fails the test instead of throwing a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    @After
    public void closeAll() {
        // Newest first, so a screen is closed before the one it was opened from.
        for (int i = OPEN.size() - 1; i >= 0; i--) OPEN.get(i).pause().stop().destroy();
        OPEN.clear();
    }
}
