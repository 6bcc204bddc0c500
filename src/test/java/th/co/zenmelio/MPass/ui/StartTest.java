package th.co.zenmelio.MPass.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import th.co.zenmelio.MPass.manager.UserManager;
import th.co.zenmelio.MPass.ui.landing.LandingActivity;
import th.co.zenmelio.MPass.ui.login.LoginActivity;
import th.co.zenmelio.MPass.ui.splashscreen.SplashScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
        UserManager.INSTANCE.setUserLogin(true);
        assertEquals(LoginActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }
}
