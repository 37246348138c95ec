/*
 * Launches the app on the Robolectric host and records its first screen. start builds MainActivity
 * and waits until the Movies tab's list, found by movieRows, has rows from the backend. It then
 * prints every visible text through printTexts and saves a PNG of the decor view.
 */
package com.media.movzy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.fragment.MovieHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start on the Robolectric host: App, then the launcher MainActivity. Prints the texts on the
 * screen and saves a screenshot to target/start.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Run before the activity is built, so its first requests already go to the host backend.
        TestHost.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = movieRows(activity);
        // Rows arrive from background requests, so the looper is stepped until the adapter has
        // any; a screenshot taken earlier would show an empty list.
        TestHost.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        View root = activity.getWindow().getDecorView();
        printTexts(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** The Movies tab's list of rows. */
    static RecyclerView movieRows(MainActivity activity) {
        // Only the MovieHomeFragment whose "param" argument is "movie" counts; the result is null
        // when none is attached yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MovieHomeFragment && "movie".equals(f.getArguments().getString("param"))) return f.getView().findViewById(R.id.ikgr);
        return null;
    }

    static void printTexts(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree; each level down
        // indents two more spaces.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent + "  ");
        }
    }
}
