/*
 * Drives account flows as a user would, across real activities on the Robolectric host, against
 * the backend that TestHost.start brings up. open builds each screen from an intent, records its
 * controller in OPEN and waits for it to lay out or finish. next reads the intent a screen
 * started, so each step opens whatever screen the previous click asked for. closeAll destroys
 * every recorded screen after each test. The tests cover e-mail login with an unknown account, a
 * wrong password and a good one; Google login with profile edits kept by the server; and the
 * forgot-password form followed by the terms page.
 */
package com.media.movzy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.movzy.R;
import com.media.movzy.TestHost;
import com.media.movzy.mvc.activity.LoginActivity;
import com.media.movzy.mvc.activity.LoginActivity2;
import com.media.movzy.mvc.dialog.EmailDialog;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.settings.SettingsTest;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.PageActivity;
import com.media.movzy.ui.activity.PageType;
import com.media.movzy.ui.fragment.EditUserInfoFragment;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.CacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J17: e-mail login from the library tab, the user in library and settings, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Static so that the static helper open can record controllers; closeAll empties it after
     * every test.
     */
    static final List<ActivityController<?>> OPEN = new ArrayList<>();

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The class is taken from the intent's component name, so any intent returned by next
            // can be opened without knowing its type; a name that is not on the classpath becomes
            // an AssertionError.
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            OPEN.add(c);
            // A screen that finishes during setup never lays out, so isFinishing also ends the
            // wait instead of running into the 30 s limit.
            TestHost.until(() -> c.get().isFinishing() || c.get().getWindow().getDecorView().isLaidOut()); // the screen is drawn, or done at once
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Object root, int id) {
        // Looks the id up in an Activity, a Dialog or a View, whichever root is given; the found
        // view must be a TextView or the cast fails.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    public static int icon(Activity a, int id) {
        // Returns the resource id Robolectric recorded when the drawable was created, so it can be
        // compared with R.drawable values.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void emailLogin(Activity login2, String email, String pwd, BooleanSupplier answered) {
        ((EditText) login2.findViewById(R.id.iqas)).setText(email);
        ((EditText) login2.findViewById(R.id.ilra)).setText(pwd);
        // The button must show whole before the tap, because a clipped button would still accept
        // performClick even though a user could not reach it.
        assertTrue(TestHost.shown(login2.findViewById(R.id.ihqa)));
        login2.findViewById(R.id.ihqa).performClick();
        // The login request answers asynchronously, so each caller passes what the screen looks
        // like once the answer has arrived.
        TestHost.until(answered);
    }

    @After
    public void closeAll() {
        // Destroys the latest screen first and then those under it, as a back stack unwinds.
        for (int i = OPEN.size() - 1; i >= 0; i--) OPEN.get(i).pause().stop().destroy();
        OPEN.clear();
    }

    @Test
    public void emailLoginShowsUserInLibraryAndSettingsThenLogout() {
        TestHost.start();
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Defaulting to false means an unset flag keeps the loop waiting.
        TestHost.until(() -> (boolean) CacheUtils.getCache(main, "PRIORITY_SWITCH_STATUS", false)); // the server's opening switch
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(4).select();
        ViewPager pager = main.findViewById(R.id.main_pager); // the host draws no frames, so the pager's slide to the tab is stepped here
        // The fifth page starts at scrollX 4 × width, for example 2880 for a 720 px pager;
        // computeScroll advances the scroller on each step.
        TestHost.until(() -> { pager.computeScroll(); return pager.getWidth() > 0 && pager.getScrollX() == 4 * pager.getWidth(); });
        // The fragment's view exists only once the pager has created that page, so the lookup
        // waits for it.
        TestHost.until(() -> main.getSupportFragmentManager().getFragments().get(4).getView() != null);
        View lib = main.getSupportFragmentManager().getFragments().get(4).getView();
        while (next(main) != null) {
            // screens the tabs started while loading
        }
        assertTrue(TestHost.shown(lib.findViewById(R.id.ihqa)));
        lib.findViewById(R.id.ihqa).performClick();
        // next(main) is the intent this click started; open builds that screen as the system
        // would.
        Activity login = open(next(main));
        assertTrue(TestHost.shown(login.findViewById(R.id.ipac)));
        login.findViewById(R.id.ipac).performClick();
        Activity login2 = open(next(login));

        // An address the backend doesn't know is answered with an EmailDialog, which ends the
        // wait.
        emailLogin(login2, "nobody@example.com", "secret1", () -> ShadowDialog.getLatestDialog() instanceof EmailDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof EmailDialog);
        assertTrue(TestHost.shown(ShadowDialog.getLatestDialog().findViewById(R.id.ilon)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ilon).performClick(); // back to the form with the address kept
        // The dialog's button starts another screen that carries the typed address under
        // EMAIL_ACCOUNT_KEY.
        assertEquals("nobody@example.com", next(login2).getStringExtra(LoginActivity2.EMAIL_ACCOUNT_KEY));
        emailLogin(login2, "demo@example.com", "wrong1", () -> login2.findViewById(R.id.ifix).getVisibility() == View.GONE); // the click shows both marks, the answer hides the e-mail's
        assertEquals(View.GONE, login2.findViewById(R.id.ifix).getVisibility()); // the password is marked, not the e-mail
        // The icon of view ilqh after a failed attempt; after the good login it changes to a
        // different resource, checked below.
        assertEquals(R.drawable.i14delay_week, icon(login2, R.id.ilqh));
        assertFalse(UserDataManager.isLoggedIn());

        // Waits both for the login screen to finish and for the library page to show the user's
        // name, since the page updates only after the login answer.
        emailLogin(login2, "demo@example.com", "demo123", () -> login.isFinishing() && "Demo User".equals(text(lib, R.id.ileq)));
        assertTrue(UserDataManager.isLoggedIn());
        assertEquals(R.drawable.h19slider_overlay, icon(login2, R.id.ilqh));
        assertTrue(login2.isFinishing() && login.isFinishing());
        assertEquals("Demo User", text(lib, R.id.ileq));

        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(0).select();
        // bannerCover finds the "Settings" entry on the first tab; its click starts the screen
        // that next then reads.
        SettingsTest.bannerCover(main, "Settings").performClick();
        Activity settings = open(next(main));
        assertEquals("Demo User", text(settings, R.id.ileq));
        settings.findViewById(R.id.ieki).requestRectangleOnScreen(new Rect(0, 0, 320, 48), true); // scrolled to, as a user does
        assertTrue(TestHost.shown(settings.findViewById(R.id.ieki)));
        settings.findViewById(R.id.ieki).performClick();
        // Confirms the dialog opened by ieki; logout then clears the login state, and the settings
        // screen shows ihqa again.
        ShadowDialog.getLatestDialog().findViewById(R.id.ilon).performClick();
        TestHost.until(() -> !UserDataManager.isLoggedIn() && settings.findViewById(R.id.ihqa).getVisibility() == View.VISIBLE);
        assertFalse(UserDataManager.isLoggedIn());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ihqa).getVisibility());
    }

    @Test
    public void googleLoginThenProfileKeptAfterRestart() throws Exception {
        TestHost.start();
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestHost.until(() -> (boolean) CacheUtils.getCache(main, "PRIORITY_SWITCH_STATUS", false)); // the server's opening switch
        // Opens the login screen directly, with source "2", instead of reaching it from a tab.
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("source", "2"));
        assertTrue(TestHost.shown(login.findViewById(R.id.iexs)));
        login.findViewById(R.id.iexs).performClick();
        Intent signIn = next(login);
        Activity hubActivity = open(signIn);
        // No system delivers the sign-in result on the host, so the sign-in screen's result code
        // and data are handed to login by hand, as onActivityResult would receive them.
        shadowOf(login).receiveResult(signIn, shadowOf(hubActivity).getResultCode(), shadowOf(hubActivity).getResultIntent());
        TestHost.until(() -> UserDataManager.isLoggedIn() && login.isFinishing());
        assertTrue(UserDataManager.isLoggedIn());
        assertTrue(login.isFinishing());
        assertEquals("Local User", UserDataManager.getPersonalInfo().user_name);

        Intent profile = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("BUNDLE_KEY_PAGE", PageType.PROFILE.getValue());
        Activity page = open(profile);
        assertTrue(TestHost.shown(page.findViewById(R.id.iawq)));
        page.findViewById(R.id.iawq).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.dialog_input)).setText("   ");
        // A nickname of only spaces is refused: the shown name stays as before.
        nick.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("Local User", text(page, R.id.ilox));
        page.findViewById(R.id.iawq).performClick();
        nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.dialog_input)).setText("Rita");
        nick.findViewById(R.id.dialog_confirm).performClick();
        Bitmap face = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888); // as the crop screen hands it back
        ((AppCompatActivity) page).getSupportFragmentManager().findFragmentById(R.id.iqeo)
                .onActivityResult(EditUserInfoFragment.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra("data", face));
        page.onBackPressed();
        TestHost.until(() -> "Rita".equals(UserDataManager.getPersonalInfo().user_name)); // the server's copy, fetched after the upload
        assertEquals("Rita", UserDataManager.getPersonalInfo().user_name);
        // The avatar URL must serve an image: a Content-Type of image/jpeg shows that the cropped
        // bitmap was uploaded and stored.
        assertEquals("image/jpeg", new OkHttpClient().newCall(new Request.Builder().url(UserDataManager.getPersonalInfo().user_face).build()).execute().header("Content-Type"));
        // Opening the same intent again builds a fresh screen, which must read the kept name.
        Activity again = open(profile);
        assertEquals("Rita", text(again, R.id.ilox));
        assertTrue(TestHost.shown(again.findViewById(R.id.ieki)));
        again.findViewById(R.id.ieki).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ilon).performClick();
        assertFalse(UserDataManager.isLoggedIn());
        assertNull(GoogleSignIn.getLastSignedInAccount(again)); // logout also signs out of Google
        assertTrue(again.isFinishing());
    }

    @Test
    public void forgotPasswordChecksInputAndAccountThenTermsPage() {
        TestHost.start();
        Activity login2 = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity2.class));
        login2.findViewById(R.id.iivx).requestRectangleOnScreen(new Rect(0, 0, 1, 48), true); // scrolled to, as a user does
        assertTrue(TestHost.shown(login2.findViewById(R.id.iivx)));
        login2.findViewById(R.id.iivx).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.ilon).performClick();
        // Confirming with the address field empty shows localized string 521 as a toast.
        assertEquals(LocalizedStrings.getInstance().getString(521), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.iqas)).setText("nobody@example.com");
        form.findViewById(R.id.ilon).performClick();
        // While the request runs, a wait dialog is the latest dialog; the unknown address leaves
        // the form open.
        TestHost.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the wait dialog closes on the answer
        assertTrue(form.isShowing());
        ((EditText) form.findViewById(R.id.iqas)).setText(" demo@example.com ");
        form.findViewById(R.id.ilon).performClick();
        // A known address, even with spaces around it, is found and the form closes.
        TestHost.until(() -> !form.isShowing());
        assertFalse(form.isShowing());
        LocalizedStrings ls = LocalizedStrings.getInstance();
        assertEquals(ls.getString(541) + " demo@example.com " + ls.getString(519), text(ShadowDialog.getLatestDialog(), R.id.inqp));

        Activity about = open(new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("BUNDLE_KEY_PAGE", PageType.ABOUT.getValue()));
        assertTrue(TestHost.shown(about.findViewById(R.id.iokw)));
        about.findViewById(R.id.iokw).performClick();
        WebView page = open(next(about)).findViewById(R.id.ipji);
        // The web view loads the URL held in the Service string resource, an asset page that
        // TestHost.page reads back.
        assertEquals(about.getString(R.string.Service), shadowOf(page).getLastLoadedUrl());
        assertTrue(TestHost.page(shadowOf(page).getLastLoadedUrl()).contains("<h1>Terms of Service</h1>")); // the page ships
    }
}
