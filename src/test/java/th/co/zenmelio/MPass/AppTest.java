package th.co.zenmelio.MPass;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import server.MPassServer;
import th.co.zenmelio.MPass.manager.UserManager;
import th.co.zenmelio.MPass.service.ServerAddress;
import th.co.zenmelio.MPass.ui.splashscreen.SplashScreenActivity;

/**
 * The app against the replacement server, started from its launcher activity, with what a user
 * does: start, follow the screens the app opens, type, tap, read alerts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MPassServer server;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server = MPassServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
        controllers.clear();
    }

    /** Stored as after a setup on this device: ID, password, PIN. */
    protected static void signedIn(String id, String password, String pin) {
        UserManager.INSTANCE.setUserLogin(true);
        UserManager.INSTANCE.setUserId(id);
        UserManager.INSTANCE.setUserPass(password);
        UserManager.INSTANCE.setUserPin(pin);
    }

    /** Logs in with the PIN, terms already accepted, and opens the main screen. */
    protected static Activity mainScreen() {
        return mainScreen("1101700203451", "secret123");
    }

    protected static Activity mainScreen(String id, String password) {
        signedIn(id, password, "123456");
        th.co.zenmelio.MPass.manager.SharePrefManager.INSTANCE.stampAcceptTermsConditions();
        Activity login = launch();
        typePin(login, "123456");
        waitUntil(() -> startedActivity(login) != null);
        Activity main = next(login);
        waitUntil(() -> true);
        return main;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main thread and the app's network calls run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle(50);
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** Starts the app as Android does and opens the screen the splash goes to. */
    protected static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle(1600);
        return next(splash);
    }

    /** Opens the activity that this one started. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            idle(300);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the device: Android makes the activity again from its saved state. */
    protected static Activity rotate(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity);
        controller.recreate();
        controllers.put(controller.get(), controller);
        idle(300);
        return controller.get();
    }

    /** Answers yes to the permission that the activity asked for last. */
    protected static void allow(Activity activity, String permission) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue("not asked for " + permission, asked != null && asked.requestedPermissions[0].equals(permission));
        shadowOf(activity.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idle(300);
    }

    protected static String startedActivity(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps the view once it shows and listens, as a user waits for a screen to be ready. */
    protected static void tap(Activity activity, int id) {
        waitUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).hasOnClickListeners());
        View view = activity.findViewById(id);
        assertTrue("too small to tap", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        idle(1100);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the field, which says while empty what it takes. */
    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertTrue("a field that does not say what it takes", field.getHint() != null && field.getHint().length() > 0);
        field.setText(text);
    }

    /** Taps a choice field, which says what to choose, and picks the item at this index. */
    protected static void choose(Activity activity, int field, int index) {
        tap(activity, field);
        assertTrue("a choice that does not say what to choose", ((TextView) activity.findViewById(field)).getHint().length() > 0);
        pick(index);
    }

    /** Taps the keys of the activity's PIN keypad. */
    protected static void typePin(Activity activity, String pin) {
        View keyPad = activity.findViewById(R.id.keyPad);
        float density = activity.getResources().getDisplayMetrics().density;
        float top = 32 * density;
        float keyWidth = keyPad.getWidth() / 3f;
        float keyHeight = (keyPad.getHeight() - top) / 4f;
        for (char digit : pin.toCharArray()) {
            int index = digit == '0' ? 10 : digit - '1';
            float x = keyWidth * (index % 3 + 0.5f);
            float y = top + keyHeight * (index / 3 + 0.5f);
            long now = SystemClock.uptimeMillis();
            keyPad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            keyPad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            idle(250);
        }
        idle(400);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the alert on screen, or null when none shows. */
    protected static String alert() {
        Dialog dialog = dialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(R.id.tvMessage);
        return message == null ? null : message.getText().toString();
    }

    /** Picks the item at this index of the list dialog on screen. */
    protected static void pick(int index) {
        android.view.View[] list = new android.view.View[1];
        waitUntil(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                android.view.View found = find(shown.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
                if (shown.isShowing() && found != null) list[0] = found;
            }
            return list[0] != null;
        });
        ((androidx.recyclerview.widget.RecyclerView) list[0]).findViewHolderForAdapterPosition(index).itemView.performClick();
        idle(300);
    }

    private static android.view.View find(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void closeAlert() {
        TextView close = dialog().findViewById(R.id.btnClose);
        assertTrue("a button with no word", close.getText().length() > 0);
        close.performClick();
        idle(600);
    }
}
