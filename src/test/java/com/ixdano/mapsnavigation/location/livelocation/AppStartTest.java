/*
 * Launches the app the way the home screen does, by resolving the package's launch intent and
 * building whatever activity it names, then checks the toolbar title, the five tab titles and the
 * foreground tracker. It also renders the decor view into a bitmap in native graphics mode, writes
 * it as a PNG and prints every visible non-empty text, so the start screen can be inspected after
 * the run. The tracker is checked on both sides: active after setup() resumes the activity, and
 * inactive after pause and stop.
 */
package com.ixdano.mapsnavigation.location.livelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as a user opens it, saves the screen to target/screen.png and prints its texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void appStartsOnTheFiveTabs() throws Exception {
        // The cast holds only if the manifest names AppDelegate as the application class, and its
        // component must already exist before any activity starts.
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        assertNotNull(app.getMApplicationComponent());
        // Resolving the launcher from the manifest keeps the test on the declared entry screen
        // rather than a hard-coded class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, resume and the first layout, which both the tracker check
        // and the bitmap size below rely on.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();
        assertTrue(ForegroundTracker.Companion.isApplicationActive());
        assertEquals("Hello", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(List.of("NAVIGATION", "NEARBY", "STREET VIEW", "COMPASS", "SPEED"), titles);

        View screen = activity.getWindow().getDecorView();
        // The decor view has a size only after setup() has laid it out; a width or height of zero
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there or
        // the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(screen);
        controller.pause().stop();
        assertFalse(ForegroundTracker.Companion.isApplicationActive());
    }

    /**
     * Walks the view tree depth first, parent before children, and prints only TextViews that are
     * shown and hold text; buttons count too, since they are TextViews.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
