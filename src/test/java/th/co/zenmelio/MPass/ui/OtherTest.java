/*
 * Robolectric tests of the app's "other" tab and the settings screens it reaches. Each test drives
 * the real activities through helpers inherited from AppTest, then checks the intents started, the
 * dialogs shown and the values left in the UserManager singleton. otherTab is the shared entry
 * point: it opens the main screen and switches its bottom navigation to the other tab before any
 * button is tapped. Started intents are read with getNextStartedActivity, which hands out each
 * recorded intent once, so the order of taps and reads matters.
 */
package th.co.zenmelio.MPass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import androidx.appcompat.widget.SwitchCompat;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import th.co.zenmelio.MPass.AppTest;
import th.co.zenmelio.MPass.R;
import th.co.zenmelio.MPass.manager.UserManager;
import th.co.zenmelio.MPass.ui.login.LoginActivity;
import th.co.zenmelio.MPass.ui.main.MainActivity;
import th.co.zenmelio.MPass.ui.setting.ResetPinActivity;
import th.co.zenmelio.MPass.ui.setting.SettingActivity;
import th.co.zenmelio.MPass.ui.web.WebActivity;

public class OtherTest extends AppTest {

    /**
     * Returns the main activity itself, because the other tab is hosted inside it. The pause lets
     * the tab switch settle before the caller looks up the tab's buttons.
     */
    private static Activity otherTab() {
        Activity main = mainScreen();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_other);
        idle(500);
        return main;
    }


    @Test
    public void webLinksOpenInTheWebScreen() {
        Activity main = otherTab();
        // buttons and urls are parallel arrays: entry i of one pairs with entry i of the other.
        // Both must keep the same order, and the loop bound comes from buttons.
        int[] buttons = {R.id.btnNews, R.id.btnFaq, R.id.btnTerm};
        String[] urls = {"https://www.tollcard.example/mnews", "https://www.tollcard.example/thailand/mfaq",
                "https://docs.google.com/gview?embedded=true&url=http://www.tollcard.example/MpassApi/files/Term_and_Condition_MPass_Card_Full.pdf"};
        for (int i = 0; i < buttons.length; i++) {
            tap(main, buttons[i]);
            // Each tap is read straight after it, so the intent checked is the one that tap
            // started.
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("URL"));
        }
    }

    @Test
    public void callTheContactCentreAfterThePermission() {
        Activity main = otherTab();
        // The first round runs without the call permission, so confirming only requests
        // CALL_PHONE, which the next assertion reads back.
        tap(main, R.id.btnContact);
        dialog().findViewById(R.id.btnYes).performClick();
        idle(300);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Granting the permission on the application shadow lets the second confirmation go on to
        // place the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(main, R.id.btnContact);
        dialog().findViewById(R.id.btnYes).performClick();
        idle(300);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5550100"), call.getData());
    }

    @Test
    public void logOutGoesToLoginWhereThePinStillOpensTheMainScreen() {
        Activity main = otherTab();
        tap(main, R.id.btnLogout);
        dialog().findViewById(R.id.btnYes).performClick();
        idle(300);
        // The login flag is cleared as soon as the logout is confirmed.
        assertFalse(UserManager.INSTANCE.getUserLogin());
        Activity login = next(main);
        assertEquals(LoginActivity.class, login.getClass());

        // The stored PIN is kept after logout, so entering it on the login screen still starts the
        // next activity.
        typePin(login, "123456");
        waitUntil(() -> startedActivity(login) != null);
    }

    @Test
    public void settingsChangeTheLanguageTouchIdAndNotifications() {
        Activity main = mainScreen();
        tap(main, R.id.btnSetting);
        Activity settings = next(main);
        assertEquals(SettingActivity.class, settings.getClass());
        // The version label is built from a formatted string resource, here filled with version
        // 5.0.5.
        assertEquals(settings.getString(R.string.m_pass_powered_by, "5.0.5"), text(settings, R.id.appVersion));

        SwitchCompat notification = settings.findViewById(R.id.switchNotification);
        // Turning the switch off is written to UserManager at once, with no separate save step.
        notification.setChecked(false);
        assertFalse(UserManager.INSTANCE.getSetNotification());

        SwitchCompat touchId = settings.findViewById(R.id.switchTouchId);
        assertSame(settings.findViewById(R.id.btnTouchId), touchId.getParent());
        // The Touch ID switch sits inside the btnTouchId row and is not shown, yet it can still be
        // checked from code.
        assertFalse(touchId.isShown());
        touchId.setChecked(true);
        idle(500);
        // Checking it opens a dialog. Closing that dialog unchecks the switch and leaves the Touch
        // ID setting off.
        dialog().findViewById(R.id.btnClose).performClick();
        idle(1100);
        assertFalse(touchId.isChecked());
        assertFalse(UserManager.INSTANCE.getSetTouchId());

        ((ViewGroup) settings.findViewById(R.id.languageSwitcher)).getChildAt(1).performClick();
        idle(300);
        // The second child of the language switcher selects English, stored as "en".
        assertEquals("en", UserManager.INSTANCE.getDeviceLanguage());
        // Finishing the settings screen after a language change restarts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TASK. A settings screen built afterwards shows English labels.
        settings.finish();
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity english = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Notifications", text(english, R.id.switchNotification));
        assertEquals("Set a new PIN", text(english, R.id.btnSetNewPasscode));
    }

    @Test
    public void resetPinAsksTheCurrentPinThenTheNewOneTwice() {
        Activity main = mainScreen();
        tap(main, R.id.btnSetting);
        Activity settings = next(main);
        tap(settings, R.id.btnSetNewPasscode);
        Activity reset = next(settings);
        assertEquals(ResetPinActivity.class, reset.getClass());

        // Trace: 999999 is refused as the wrong current PIN. Then 123456 passes, 654321 is taken
        // as the new PIN, and 654320 fails to match it, so the invalid alert shows and the stored
        // PIN stays 123456.
        typePin(reset, "999999");
        assertEquals(reset.getString(R.string.pass_code_incorrect), alert());
        closeAlert();
        typePin(reset, "123456");
        typePin(reset, "654321");
        typePin(reset, "654320");
        assertEquals(reset.getString(R.string.pin_code_invalid), alert());
        closeAlert();
        assertEquals("123456", UserManager.INSTANCE.getUserPin());
        // After a mismatch the screen stays on the confirmation step, so entering 654321 once more
        // saves it and finishes the activity.
        typePin(reset, "654321");
        assertEquals("654321", UserManager.INSTANCE.getUserPin());
        assertTrue(reset.isFinishing());
    }
}
