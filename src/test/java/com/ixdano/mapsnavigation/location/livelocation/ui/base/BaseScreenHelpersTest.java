/*
 * Tests the shared base activity and fragment behaviour through MainTabbedActivity: adding and
 * replacing fragments in the container, the single progress dialog, toasts, work deferred after
 * state is saved, and how the dependency component survives recreation. Each test builds its own
 * activity. The last test plants a Timber tree to read the component log lines and removes it in
 * finally, so other tests do not collect messages.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.ixdano.mapsnavigation.location.livelocation.R;
import com.ixdano.mapsnavigation.location.livelocation.ui.view2.MainTabbedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenHelpersTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fragmentsGoIntoTheContainerAndReplaceKeepsTheBackStackRule() {
        MainTabbedActivity a = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
        FragmentManager fm = a.getSupportFragmentManager();
        BaseFragment one = new BaseFragment(), two = new BaseFragment(), three = new BaseFragment();
        // The plain add puts one in without a back-stack entry; the second call adds two with an
        // animation and, through its true flag, with one back-stack entry.
        a.addFragment(one);
        a.addFragment(two, true, R.anim.ad_icon_animation, 0, 0, 0);
        idle();
        // Fragments land in fl_container, so their id is the container id.
        assertEquals(R.id.fl_container, two.getId());
        assertEquals(1, fm.getBackStackEntryCount());
        // Replacing with false adds no back-stack entry, takes one out of the container and tags
        // three with its class name.
        a.replaceFragment(three, false, R.anim.ad_icon_animation, R.anim.ad_icon_animation);
        idle();
        assertFalse(one.isAdded());
        assertSame(three, fm.findFragmentByTag(BaseFragment.class.getName()));
        // The fragment gets the activity's component rather than building its own.
        assertSame(a.activityComponent(), three.activityComponent());

        three.displayProgressDialog("one");
        ProgressDialog shown = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A second call while a dialog is showing keeps the first dialog and its message.
        three.displayProgressDialog("two");
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals("one", shadowOf(shown).getMessage());
        assertFalse(shadowOf(shown).isCancelable());
        three.cancelProgressDialog();
        assertFalse(shown.isShowing());
        three.displayToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneProgressDialogAtATimeAndToasts() {
        MainTabbedActivity a = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
        a.displayProgressDialog("first");
        ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
        a.displayProgressDialog("second");
        assertSame(first, ShadowDialog.getLatestDialog());
        a.cancelProgressDialog();
        assertFalse(first.isShowing());
        // After cancel, a new call builds a new dialog instance.
        a.displayProgressDialog("third");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(first, ShadowDialog.getLatestDialog());

        a.displayLongToast("long");
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // An IOException is reported with the fixed network message.
        a.networkError(new java.io.IOException());
        assertEquals("Network error. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postOnResumeWaitsForResumeOnceStateIsSaved() {
        ActivityController<MainTabbedActivity> c = Robolectric.buildActivity(MainTabbedActivity.class).setup();
        List<String> ran = new ArrayList<>();
        // While the activity is resumed, the runnable runs at once.
        c.get().postOnResume(() -> ran.add("now"));
        assertEquals(List.of("now"), ran);
        // After state is saved, the work is held back, and it runs once on the next resume.
        c.pause().saveInstanceState(new Bundle()).stop();
        c.get().postOnResume(() -> ran.add("later"));
        assertEquals(1, ran.size());
        c.restart().start().resume();
        assertEquals(List.of("now", "later"), ran);
        // Once the activity is resumed again, posts run immediately and the earlier one is not
        // repeated.
        c.get().postOnResume(() -> ran.add("again"));
        assertEquals(List.of("now", "later", "again"), ran);
    }

    @Test
    public void recreatedScreenReusesItsComponentsAndPresenterNeedsAView() {
        List<String> log = new ArrayList<>();
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                log.add(message);
            }
        });
        try {
            ActivityController<MainTabbedActivity> c = Robolectric.buildActivity(MainTabbedActivity.class).setup();
            // recreate() acts like a configuration change, so the new activity reuses the saved
            // component, as the log line confirms.
            c.recreate();
            MainTabbedActivity b = c.get();
            assertNotNull(b.activityComponent());
            assertTrue(log.stream().anyMatch(m -> m.startsWith("Reusing ConfigPersistentComponent")));
            b.mPresenter.checkViewAttached();
            // A real destroy, unlike a configuration change, clears the component and detaches the
            // view, so checkViewAttached throws.
            c.pause().stop().destroy();
            assertTrue(log.stream().anyMatch(m -> m.startsWith("Clearing ConfigPersistentComponent")));
            assertThrows(MvpPresenter.ViewNotAttachedException.class, b.mPresenter::checkViewAttached);
        } finally {
            // Removing the tree keeps it from logging in later tests.
            Timber.uprootAll();
        }
    }
}
