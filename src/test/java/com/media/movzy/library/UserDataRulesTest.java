/*
 * Checks the rules UserDataManager applies to the account's stored copy, using two helpers that
 * write one playlist row or one cloud media row for user u1 straight through the manager or
 * VideoDao. The first test writes five playlist rows and reads them back through the load and
 * type-split methods. The second writes six media rows and compares the audio list, the video list
 * and the raw DAO query. The third steps through saving user info, logging out and saving again,
 * then runs a sync while logged out.
 */
package com.media.movzy.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.dao.VideoDao;
import com.media.movzy.mvc.model.LocalVideoBean;
import com.media.movzy.mvc.model.PlaylistBean;
import com.media.movzy.mvc.model.UserBean;
import com.media.movzy.mvc.user.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules UserDataManager keeps for the account's local copy: cleaning, type split, login state. */
@RunWith(RobolectricTestRunner.class)
public class UserDataRulesTest {

    @Test
    public void playlistsDropBrokenAndDuplicateRowsAndSplitByType() {
        playlist(2, "p1");
        playlist(2, "p1");
        playlist(1, "p9");
        playlist(2, "");
        playlist(-1, "p5");
        // Of five rows written, only p1 and p9 come back: the second p1, the row with a blank id
        // and the row with type -1 are not loaded.
        assertEquals(2, UserDataManager.loadPlaylists("u1").size());
        assertEquals("p1", UserDataManager.getFavoritePlaylists("u1").get(0).playlist_id); // own playlists (type 2)
        assertEquals("p9", UserDataManager.getCreatedPlaylists("u1").get(0).playlist_id); // saved ones (type 1)
        // The rows are kept per user, so a uid that was never written gets an empty list.
        assertEquals(0, UserDataManager.loadPlaylists("u2").size());
    }

    @Test
    public void cloudMediaIsDedupedRetypedAndFiltered() {
        video("a", "mp3");
        video("a", "mp3");
        video("a", "mp4");
        video("b", "wav");
        video("", "mp3");
        video("c", "folder");
        // Six rows go in and the DAO returns four, so not every insert is stored. The audio list
        // (2) and video list (1) add up to only three, so one stored row reaches neither list.
        assertEquals(2, UserDataManager.getLocalMp3List("u1").size());
        assertEquals(1, UserDataManager.getLocalMp4List("u1").size());
        assertEquals(4, VideoDao.queryVideosByUid("u1").size());
    }

    @Test
    public void loginNeedsFavouritePlaylistAndKeepsSyncFlags() {
        // A blank favourite playlist id is enough to keep the user logged out, even with a uid.
        UserDataManager.saveUserInfo("7", "", new UserBean());
        assertFalse(UserDataManager.isLoggedIn());
        UserBean first = new UserBean();
        first.isSuccess_Sync_Mydl = true;
        UserDataManager.saveUserInfo("7", "70", first);
        UserDataManager.logout(false);
        assertFalse(UserDataManager.isLoggedIn());
        // The new bean does not set the sync flag, yet the next read still reports it true: the
        // flag saved before logout(false) outlives the logout and the new save.
        UserDataManager.saveUserInfo("7", "70", new UserBean());
        assertTrue(UserDataManager.getPersonalInfo().isSuccess_Sync_Mydl);

        UserDataManager.logout(false);
        final int[] code = {0};
        UserDataManager.syncUserDataWithCallback(new ApiCallback3() {
            public void onSuccess(int c, String json) {
                code[0] = c;
            }

            public void onFailed(int c, String msg) {
                code[0] = c;
            }
        });
        // The callback sets code with no wait in between, so while logged out it has already run
        // by the time the sync call returns.
        assertEquals(200, code[0]);
    }

    static void playlist(int type, String id) {
        PlaylistBean pb = new PlaylistBean();
        pb.uid = "u1";
        pb.playlistType = type;
        pb.playlist_id = id;
        // The name is built from the id, so a blank id still gives the non-empty name "n".
        pb.name = "n" + id;
        UserDataManager.savePlaylist(pb);
    }

    static void video(String ytbid, String type) {
        LocalVideoBean v = new LocalVideoBean();
        v.uid = "u1";
        v.ytbid = ytbid;
        v.video_type = type;
        v.title = ytbid;
        // A fixed date keeps every row the same except for id and type, so only those two drive
        // the results above.
        v.date = "2024-01-01 00:00:00";
        VideoDao.insertVideo(v);
    }
}
