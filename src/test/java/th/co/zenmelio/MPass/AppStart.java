/*
 * Drives the app's launch path with Robolectric's native graphics and reports where it settles.
 * The server's URL goes into the ServerAddress.SETTING system property before the splash activity
 * is built. Then each intent the current activity started is built and set up in turn. The final
 * activity's decor view supplies both the printed texts and the saved image.
 */
package th.co.zenmelio.MPass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import server.MPassServer;
import th.co.zenmelio.MPass.service.ServerAddress;
import th.co.zenmelio.MPass.ui.splashscreen.SplashScreenActivity;

/**
 * The README's start: Android's part under Robolectric, against the replacement server from
 * stubs/server, which it starts first. It launches SplashScreenActivity in
 * MainApplication, starts each activity the app asks for until the screen settles, then prints
 * the activity shown with the texts of its visible views and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MPassServer server = MPassServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.url());
        System.out.println("Replacement server: " + server.url());
        Activity shown = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // At most five hops; if activities keep starting, the one built last is what gets
        // reported.
        for (int hop = 0; hop < 5; hop++) {
            // Moves the main looper's clock two seconds on, so delayed posts such as a timed
            // screen change run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) break;
            // Built from the intent's component class name, so an intent with no explicit
            // component would throw here.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, next).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = shown.getWindow().getDecorView();
        System.out.println("Activity shown: " + shown.getClass().getName());
        printTexts(root);
        // Sized from the laid-out decor view; a zero width or height makes createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // Invisible or gone views are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
