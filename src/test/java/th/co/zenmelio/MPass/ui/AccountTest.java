/*
 * Drives the account screens end to end through the AppTest helpers: the landing page, the setup
 * screen's log-in, sign-up, forgotten-password and PIN fragments, the optional fingerprint step,
 * the payment terms and the PIN login screen. Each test walks one path by tapping views and typing
 * into fields. It then checks the alert shown, the fragment tagged in R.id.container, the next
 * started activity, and the state in UserManager, SharePrefManager or the test server. pinPage
 * builds on setupFromLanding, and acceptTerms expects a terms screen to have been started for a
 * result.
 */
package th.co.zenmelio.MPass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import th.co.zenmelio.MPass.AppTest;
import th.co.zenmelio.MPass.R;
import th.co.zenmelio.MPass.manager.SharePrefManager;
import th.co.zenmelio.MPass.manager.UserManager;
import th.co.zenmelio.MPass.ui.landing.LandingActivity;
import th.co.zenmelio.MPass.ui.login.LoginActivity;
import th.co.zenmelio.MPass.ui.main.MainActivity;
import th.co.zenmelio.MPass.ui.mpass.MPassActivity;
import th.co.zenmelio.MPass.ui.register.RegisterMPassActivity;
import th.co.zenmelio.MPass.ui.setup.SetupActivity;
import th.co.zenmelio.MPass.ui.term.TermConditionActivity;

public class AccountTest extends AppTest {

    /**
     * Returns the fragment now filling R.id.container; the tests read its tag ("welcome", "pin",
     * "forgot_pwd", "touch_id") to tell which setup step is on screen. The cast assumes an
     * AppCompatActivity.
     */
    private static Fragment shown(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }


    /**
     * Launches the app, taps one landing button and returns the screen that tap started.
     */
    private Activity setupFromLanding(int button) {
        Activity landing = launch();
        tap(landing, button);
        return next(landing);
    }

    /** Accepts the payment terms the screen asks for, and hands the result back. */
    private static void acceptTerms(Activity caller) {
        // Peeks at the pending for-result request and keeps its intent, so the result can later be
        // handed back against that same request.
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        Activity terms = next(caller);
        assertEquals(TermConditionActivity.class, terms.getClass());
        // The first tap, with the box unchecked, must be refused with the require_term_condition
        // alert; only after the box is checked does a second tap finish the terms screen.
        tap(terms, R.id.btnAccept);
        assertEquals(terms.getString(R.string.require_term_condition), alert());
        closeAlert();
        ((CheckBox) terms.findViewById(R.id.checkBoxAcceptTerm)).setChecked(true);
        tap(terms, R.id.btnAccept);
        assertTrue(terms.isFinishing());
        // Delivers RESULT_OK to the caller in place of the terms screen returning; the idle lets
        // the caller act on it.
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, null);
        idle(400);
    }

    @Test
    public void landingKeepsTheChosenLanguageAndOpensItsFourScreens() {
        Activity landing = launch();
        assertEquals(LandingActivity.class, landing.getClass());
        ((ViewGroup) landing.findViewById(R.id.languageSwitcher)).getChildAt(1).performClick();
        idle(300);
        assertEquals("en", UserManager.INSTANCE.getDeviceLanguage());

        landing = launch();
        assertEquals("Log in", text(landing, R.id.btnLogin));
        // buttons and screens are paired by index: log-in and register both open SetupActivity,
        // the branch button opens MPassActivity and the last button opens RegisterMPassActivity.
        int[] buttons = {R.id.btnLogin, R.id.btnRegister, R.id.btnMPassBranch, R.id.btnRegisterMPass};
        Class<?>[] screens = {SetupActivity.class, SetupActivity.class, MPassActivity.class, RegisterMPassActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(landing, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logInWithIdAndPasswordLeadsToThePinPage() {
        Activity setup = setupFromLanding(R.id.btnLogin);
        // A wrong password for a known ID gives the incorrect_data alert. The right one reaches
        // the "pin" fragment and loads the accounts, the first with smart card ID
        // 2000123456789012.
        type(setup, R.id.userId, "1101700203451");
        type(setup, R.id.userPass, "wrong");
        tap(setup, R.id.btnLogin);
        waitUntil(() -> alert() != null);
        assertEquals(setup.getString(R.string.incorrect_data), alert());
        closeAlert();

        type(setup, R.id.userPass, "secret123");
        tap(setup, R.id.btnLogin);
        waitUntil(() -> "pin".equals(shown(setup).getTag()));
        assertEquals("2000123456789012", UserManager.INSTANCE.getUserAccount().get(0).getSmartCardID());
    }

    @Test
    public void registerChecksTheFormThenSignsUpAndLogsIn() {
        Activity setup = setupFromLanding(R.id.btnRegister);
        // Each tap probes one check. An empty form gives no_text, the password "abc" gives
        // format_invalid, and differing passwords give pin_code_invalid; only the matching entry
        // reaches the server.
        tap(setup, R.id.btnLogin);
        assertEquals(setup.getString(R.string.no_text), alert());
        closeAlert();
        type(setup, R.id.userTag, "2000555544443333");
        type(setup, R.id.userId, "1209900456781");
        type(setup, R.id.userPass, "abc");
        type(setup, R.id.userPassConfirm, "abc");
        tap(setup, R.id.btnLogin);
        assertEquals(setup.getString(R.string.format_invalid), alert());
        closeAlert();
        type(setup, R.id.userPass, "newpass1");
        type(setup, R.id.userPassConfirm, "newpass2");
        tap(setup, R.id.btnLogin);
        assertEquals(setup.getString(R.string.pin_code_invalid), alert());
        closeAlert();

        type(setup, R.id.userPassConfirm, "newpass1");
        tap(setup, R.id.btnLogin);
        waitUntil(() -> "pin".equals(shown(setup).getTag()));
        assertEquals("newpass1", server.customers.get("1209900456781").password);
        assertEquals("1209900456781", UserManager.INSTANCE.getUserId());
    }

    @Test
    public void forgotPasswordSetsANewOneAndFillsItIn() {
        Activity welcome = setupFromLanding(R.id.btnLogin);
        tap(welcome, R.id.btnForgotPassword);
        // Rotating mid-flow checks that the forgot-password fragment survives the configuration
        // change.
        Activity setup = rotate(welcome);
        assertEquals("forgot_pwd", shown(setup).getTag());
        type(setup, R.id.userId, "1101700203451");
        type(setup, R.id.pswNew, "another1");
        type(setup, R.id.pswConfirm, "another1");
        tap(setup, R.id.btnConfirm);
        waitUntil(() -> alert() != null);
        assertEquals(setup.getString(R.string.set_new_pass_success), alert());
        closeAlert();
        // After the success alert the screen returns to the welcome fragment with the new password
        // already filled in, so a plain log-in tap reaches the PIN step.
        idle(700);

        assertEquals("welcome", shown(setup).getTag());
        assertEquals("another1", text(setup, R.id.userPass));
        tap(setup, R.id.btnLogin);
        waitUntil(() -> "pin".equals(shown(setup).getTag()));
    }

    /**
     * Logs in as the seeded customer and returns the setup screen once it shows the PIN fragment;
     * the PIN and fingerprint tests share it.
     */
    private Activity pinPage() {
        Activity setup = setupFromLanding(R.id.btnLogin);
        type(setup, R.id.userId, "1101700203451");
        type(setup, R.id.userPass, "secret123");
        tap(setup, R.id.btnLogin);
        waitUntil(() -> "pin".equals(shown(setup).getTag()));
        return setup;
    }

    @Test
    public void pinIsSetTwiceThenThePaymentTermsLeadToTheMainScreen() {
        Activity setup = pinPage();
        assertEquals(setup.getString(R.string.set_pin_code), text(setup, R.id.textSetPinCode));
        // 246810 then 246811 do not match, so the alert shows and the user stays logged out. The
        // first entry is kept, so a single further 246810 completes the pair.
        typePin(setup, "246810");
        typePin(setup, "246811");
        assertEquals(setup.getString(R.string.pin_code_invalid), alert());
        closeAlert();
        assertFalse(UserManager.INSTANCE.getUserLogin());

        typePin(setup, "246810");
        assertEquals("246810", UserManager.INSTANCE.getUserPin());
        assertTrue(UserManager.INSTANCE.getUserLogin());
        acceptTerms(setup);
        assertFalse(SharePrefManager.INSTANCE.isRequireAcceptTermsConditions());
        idle(400);
        assertEquals(MainActivity.class.getName(), startedActivity(setup));
    }

    private static ShadowFingerprintManager reader() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    /**
     * Reports a fingerprint feature, detected hardware and an enrolled finger, which the setup
     * flow needs before it shows the touch_id step.
     */
    private static void fingerprintReader() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        reader().setIsHardwareDetected(true);
        reader().setHasEnrolledFingerprints(true);
    }

    @Test
    public void touchIdIsEnabledWithAnAcceptedFinger() {
        fingerprintReader();
        Activity setup = pinPage();
        typePin(setup, "135790");
        typePin(setup, "135790");
        idle(400);
        assertEquals("touch_id", shown(setup).getTag());
        tap(setup, R.id.btnNeed);
        // The accepted scan turns touch ID on and moves to the terms screen, not the main screen,
        // because the terms are still unaccepted.
        reader().authenticationSucceeds();
        idle(400);
        assertTrue(UserManager.INSTANCE.getSetTouchId());
        assertEquals(TermConditionActivity.class.getName(), startedActivity(setup));
    }

    @Test
    public void touchIdCanBeSkipped() {
        fingerprintReader();
        Activity setup = pinPage();
        typePin(setup, "135790");
        typePin(setup, "135790");
        idle(400);
        tap(setup, R.id.btnNoNeed);
        assertFalse(UserManager.INSTANCE.getSetTouchId());
        acceptTerms(setup);
        assertEquals(MainActivity.class.getName(), startedActivity(setup));
    }

    @Test
    public void fingerprintLogsInFromTheLoginScreen() {
        fingerprintReader();
        // Starts signed in with a PIN and touch ID on, so launch gives the login screen; the long
        // idle gives it time before the reader reports a match.
        signedIn("1101700203451", "secret123", "123456");
        UserManager.INSTANCE.setSetTouchId(true);
        Activity login = launch();
        idle(1600);
        reader().authenticationSucceeds();
        idle(400);
        assertEquals(TermConditionActivity.class.getName(), startedActivity(login));
    }

    @Test
    public void anotherUserLogsInWithIdAndPassword() {
        signedIn("1101700203451", "secret123", "123456");
        Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());
        tap(login, R.id.btnLoginOther);
        Activity setup = next(login);
        assertEquals(SetupActivity.class, setup.getClass());
        assertEquals("welcome", shown(setup).getTag());
        type(setup, R.id.userId, "3100500123456");
        type(setup, R.id.userPass, "pass4567");
        tap(setup, R.id.btnLogin);
        waitUntil(() -> "pin".equals(shown(setup).getTag()));

        // After another user logs in, the relaunched login screen refuses the earlier user's PIN
        // 123456 and starts nothing.
        login = launch();
        typePin(login, "123456");
        assertEquals(login.getString(R.string.password_in_correct), alert());
        assertNull(startedActivity(login));
    }
}
