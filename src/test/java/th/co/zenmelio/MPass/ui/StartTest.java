/*
 * Robolectric tests of the splash screen's start-up routing and its update check, run without
 * AppTest's fixtures. startFromSplash builds the splash activity, advances the main looper and
 * returns the first activity the splash started. The screen that follows depends on the
 * UserManager login flag. An available update stops the start behind a dialog.
 */
package th.co.zenmelio.MPass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import th.co.zenmelio.MPass.R;
import th.co.zenmelio.MPass.manager.UserManager;
import th.co.zenmelio.MPass.ui.landing.LandingActivity;
import th.co.zenmelio.MPass.ui.login.LoginActivity;
import th.co.zenmelio.MPass.ui.splashscreen.SplashScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * setup runs create, start and resume. Advancing the looper 1600 ms lets any start the splash
     * posts with a delay run before the intent is read; null comes back if nothing was started.
     */
    private Intent startFromSplash() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesToLanding() {
        assertEquals(LandingActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void signedInGoesToLogin() {
        // With the login flag set, the splash goes to the PIN login instead of the landing screen.
        UserManager.INSTANCE.setUserLogin(true);
        assertEquals(LoginActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void availableUpdateBlocksTheStartUntilTheStoreOpens() {
        // Only create runs here, so the fake update manager can replace the real one before start
        // and resume trigger the update check.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).create();
        FakeAppUpdateManager store = new FakeAppUpdateManager(splash.get());
        // FakeAppUpdateManager reports an update with available version code 2.
        store.setUpdateAvailable(2);
        splash.get().appUpdateManager = store;
        splash.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so its close button is the way out, and that button
        // opens the app's store listing.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent listing = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals(Uri.parse("market://details?id=th.co.zenmelio.MPass"), listing.getData());

        // Pausing and resuming, as on return from the store, leaves the dialog showing, so the
        // start stays blocked.
        splash.pause().resume();
        assertTrue(dialog.isShowing());
    }
}
