package com.media.movzy.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.util.CacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** J09: downloads sync to the account's cloud music, which lists them and deletes a song from its menu and a selection, on the server and here. */
@RunWith(RobolectricTestRunner.class)
public class CloudMusicTest {

    @Test
    public void cloudMusicListsSyncedDownloadsAndDeletesSelection() throws Exception {
        TestHost.start();
        download("yt000000105", "Slow Rain");
        download("yt000000104", "Noche Azul");
        MainActivity main = MyLibraryTest.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestHost.until(() -> (boolean) CacheUtils.getCache(main, "PRIORITY_SWITCH_STATUS", false)); // the server's opening switch
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(4).select();
        ViewPager pager = main.findViewById(R.id.main_pager); // the host draws no frames, so the pager's slide to the tab is stepped here
        TestHost.until(() -> { pager.computeScroll(); return pager.getWidth() > 0 && pager.getScrollX() == 4 * pager.getWidth(); });
        TestHost.until(() -> main.getSupportFragmentManager().getFragments().size() > 4 && main.getSupportFragmentManager().getFragments().get(4).getView() != null);
        MyLibraryTest.login("cloud@example.com", "secret1");
        TestHost.until(() -> UserDataManager.getPersonalInfo().isSuccess_Sync_Mydl); // the downloads uploaded

        View lib = main.getSupportFragmentManager().getFragments().get(4).getView();
        TestHost.onScreen(lib.findViewById(R.id.ieiy)).performClick();
        Activity tabs = MyLibraryTest.open(shadowOf(main).getNextStartedActivity());
        RecyclerView songs = tabs.findViewById(R.id.ikgr);
        TestHost.until(() -> songs.getAdapter().getItemCount() > 0);
        assertEquals(2, songs.getAdapter().getItemCount());

        // with the server's switch off and download mode off, a song's menu holds two rows: its last deletes that song
        CacheUtils.putCache(tabs, "PRIORITY_SWITCH_STATUS", false);
        TestHost.onScreen(TestHost.onScreen(songs, 0).findViewById(R.id.ifae)).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.ijxs);
        TestHost.until(() -> menu.getChildCount() == 2);
        menu.performItemClick(TestHost.onScreen(menu.getChildAt(1)), 1, 1);
        TestHost.until(() -> songs.getAdapter().getItemCount() == 1);
        assertEquals(1, UserDataManager.getLocalMp3List(UserDataManager.getUid()).size());

        EventTracker.post("CloudMusic_BatchOperation_audio");
        TestHost.until(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Activity batch = MyLibraryTest.open(shadowOf(tabs).getNextStartedActivity());
        RecyclerView select = batch.findViewById(R.id.ikgr);
        TestHost.until(() -> select.getAdapter().getItemCount() > 0);
        assertEquals(1, select.getAdapter().getItemCount());
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        batch.findViewById(R.id.iluw).performClick(); // nothing selected yet: no confirmation
        assertSame(shown, ShadowDialog.getLatestDialog());
        TestHost.onScreen(batch.findViewById(R.id.ihgj)).performClick();
        TestHost.onScreen(batch.findViewById(R.id.iluw)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // its label is from the hidden string table, blank here, so the platform hides it
        TestHost.until(() -> select.getAdapter().getItemCount() == 0 && songs.getAdapter().getItemCount() == 0
                && UserDataManager.getLocalMp3List(UserDataManager.getUid()).isEmpty());
        assertEquals(0, select.getAdapter().getItemCount());
        assertEquals(0, songs.getAdapter().getItemCount());
        assertEquals(0, UserDataManager.getLocalMp3List(UserDataManager.getUid()).size());
    }

    @After
    public void closeAll() {
        new MyLibraryTest().closeAll();
    }

    /** A finished audio download, as the download job leaves it: the file and its row. */
    static void download(String yid, String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".mp3");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        DownloadItem item = new DownloadItem();
        item.setYoutubeId(yid + "mp3");
        item.setFileName(name + ".mp3");
        item.setAddress(f.getPath());
        item.setAudio(true);
        item.setDownStatus(8);
        LiteOrmHelper.getInstance().save(item);
    }
}
