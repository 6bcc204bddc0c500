/*
 * Covers MainActivity's tabs and home screen against the test server: navigation and exit, the
 * popup and the news, the card balance and usage list, reload and card paging, renaming a card,
 * the profile photo and the shortcuts. homeWithUsage adds a wait for the usage list to fill. One
 * test installs an RxJavaPlugins assembly hook to hold back a login reply, and letRepliesThrough
 * resets it after every test. The profile tests play the picker, camera and cropper activities by
 * hand and check the saved file.
 */
package th.co.zenmelio.MPass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.CompletableSubject;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Response;
import server.MPassServer;
import th.co.zenmelio.MPass.AppTest;
import th.co.zenmelio.MPass.R;
import th.co.zenmelio.MPass.data.login.ResponseLoginEnvelop;
import th.co.zenmelio.MPass.manager.UserManager;
import th.co.zenmelio.MPass.ui.main.MainActivity;
import th.co.zenmelio.MPass.ui.news.NewsActivity;
import th.co.zenmelio.MPass.ui.topup.TopupFragment;
import th.co.zenmelio.MPass.view.NonSwipeViewPager;

/**
 * Native graphics mode makes Bitmap compress and decode work on real pixels, which the photo tests
 * need to read back the cropped size.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest extends AppTest {

    private static RecyclerView usage(Activity main) {
        return main.findViewById(R.id.recyclerView);
    }

    /**
     * Returns the main screen once its usage list has at least one row, since the rows arrive from
     * the server after start.
     */
    private static Activity homeWithUsage() {
        Activity main = mainScreen();
        waitUntil(() -> usage(main) != null && usage(main).getAdapter().getItemCount() > 0);
        return main;
    }

    /**
     * The idle after switching lets the tab's fragment build its views.
     */
    private static void select(Activity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle(500);
    }

    @Test
    public void fiveTabsOpenAndBackTwiceExits() {
        Activity main = mainScreen();
        NonSwipeViewPager pager = main.findViewById(R.id.nonSwipeViewPager);
        int[] items = {R.id.navigation_topup, R.id.navigation_usage, R.id.navigation_farecheck, R.id.navigation_other, R.id.navigation_home};
        int[] shown = {R.id.recyclerViewTopUpElement, R.id.btnInputMonth, R.id.btnFareCheck, R.id.btnNews, R.id.iconReload};
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        for (int i = 0; i < items.length; i++) {
            assertNotNull(navigation.getMenu().findItem(items[i]).getIcon());
            select(main, items[i]);
            // Pages follow the order home 0, top-up 1, usage 2, fare check 3, other 4, so items[i]
            // lands on (i + 1) % 5; home comes last in the list and gives 5 % 5 = 0.
            assertEquals((i + 1) % 5, pager.getCurrentItem());
            assertNotNull(main.findViewById(shown[i]));
        }
        // The first back press only shows the exit toast; the second finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void popupNewsShowsOnceAStart() {
        Activity main = mainScreen();
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.ivPopup) != null);
        Dialog popup = dialog();
        waitUntil(() -> popup.findViewById(R.id.btnClose).getVisibility() == View.VISIBLE);
        popup.findViewById(R.id.btnClose).performClick();
        idle(300);
        assertFalse(UserManager.INSTANCE.getShowPopup());

        // A second MainActivity must not show the popup again: the newest dialog is still the one
        // already closed.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        assertTrue(dialog() == popup);
    }

    @Test
    public void newsBadgeAndList() {
        Activity main = mainScreen();
        // The badge count reaches 5 from the server, and the news screen lists the same five
        // items.
        waitUntil(() -> UserManager.INSTANCE.getNewsCount() == 5);
        main.findViewById(R.id.btnNotification).performClick();
        idle(300);
        Activity news = next(main);
        assertEquals(NewsActivity.class, news.getClass());
        RecyclerView list = news.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());

    }

    @Test
    public void homeShowsTheCardAndItsRecentUsageNewestFirst() {
        Activity main = homeWithUsage();
        assertEquals("1200", text(main, R.id.cardAmount));
        RecyclerView list = usage(main);
        // Measuring and laying out by hand makes the RecyclerView create its row views, so
        // getChildAt works; 320 by 1000 leaves room for all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        assertEquals(3, list.getAdapter().getItemCount());
        // Newest first: row 0 is a charge shown as -25 in red, and row 1 is a top-up shown as +500
        // in green.
        TextView first = list.getChildAt(0).findViewById(R.id.tvName);
        assertEquals("ลาดกระบัง", first.getText().toString());
        TextView topUp = list.getChildAt(1).findViewById(R.id.tvPrice);
        assertEquals("+500", topUp.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.colorGreen), topUp.getCurrentTextColor());
        TextView toll = list.getChildAt(0).findViewById(R.id.tvPrice);
        assertEquals("-25", toll.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.colorRed), toll.getCurrentTextColor());
        assertEquals(View.GONE, main.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void homeSaysSoWhenACardHasNoUsage() {
        // This second customer's card has no usage, so the no-data label shows; on the first card
        // the previous button is invisible.
        Activity main = mainScreen("3100500123456", "pass4567");
        waitUntil(() -> main.findViewById(R.id.tvNoData) != null && main.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.no_usage), text(main, R.id.tvNoData));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnPreviousCard).getVisibility());
        tap(main, R.id.btnNextCard);
        tap(main, R.id.btnPreviousCard);
    }

    /**
     * Set once the single login reply is held, so the test knows the hold is in place.
     */
    private final AtomicBoolean loginReplyHeld = new AtomicBoolean();
    /**
     * Completing this subject releases the held reply.
     */
    private final CompletableSubject loginReplyLetThrough = CompletableSubject.create();

    /**
     * From now on, the next login reply to reach the app waits for loginReplyLetThrough, as on a
     * slow network: each server call that Retrofit makes (a CallExecuteObservable) gets the hold.
     */
    @SuppressWarnings("unchecked")
    private void holdNextLoginReply() {
        // The hook sees every Observable as it is assembled and wraps only Retrofit's
        // CallExecuteObservable. concatMap holds the first reply whose body is a
        // ResponseLoginEnvelop until loginReplyLetThrough completes. compareAndSet lets only that
        // one reply be held, and every other reply passes at once.
        RxJavaPlugins.setOnObservableAssembly(call -> !call.getClass().getSimpleName().equals("CallExecuteObservable") ? call
                : ((Observable<Response<?>>) (Observable<?>) call).concatMap(reply ->
                        reply.body() instanceof ResponseLoginEnvelop && loginReplyHeld.compareAndSet(false, true)
                                ? loginReplyLetThrough.andThen(Observable.just(reply)) : Observable.just(reply)));
    }

    @After
    public void letRepliesThrough() {
        // Removes the hook so it does not outlive this test.
        RxJavaPlugins.reset();
    }

    @Test
    public void reloadShowsTheBalanceAndTheCardsTheServerNowHolds() {
        Activity main = homeWithUsage();
        select(main, R.id.navigation_topup);
        holdNextLoginReply();
        select(main, R.id.navigation_home);
        // the tab's own reload has read the old balance, but a slow network holds its reply back
        waitUntil(loginReplyHeld::get);
        // While the old reply is held, the server now reports balance 2300 and a second card, and
        // the reload tap must show both.
        server.account("2000123456789012").balance = 2300;
        MPassServer.Account added = new MPassServer.Account();
        added.smartCardID = "2000123456780000";
        added.accountNumber = added.panNum = added.plateNo = added.plateProvince = added.carModel = added.carColor = "";
        server.customers.get("1101700203451").accounts.add(added);
        tap(main, R.id.iconReload);
        waitUntil(() -> "2300".equals(text(main, R.id.cardAmount)));
        waitUntil(() -> main.findViewById(R.id.btnNextCard).getVisibility() == View.VISIBLE);
        // the older reply, come at last, does not replace what the tap brought
        loginReplyLetThrough.onComplete();
        idle(500);
        assertEquals("2300", text(main, R.id.cardAmount));

        // the added card is given up before it is shown: the first card's usage is not kept for it
        server.customers.get("1101700203451").accounts.remove(added);
        tap(main, R.id.btnNextCard);
        waitUntil(() -> alert() != null);
        assertEquals("card not found", alert());
        closeAlert();
        assertEquals(0, usage(main).getAdapter().getItemCount());

        // it is back, and the top-up tab pages to it too
        server.customers.get("1101700203451").accounts.add(added);
        select(main, R.id.navigation_topup);
        View topUp = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(TopupFragment.class::isInstance).findFirst().get().requireView();
        ((ViewPager) topUp.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle(500);
        // Paging the top-up tab to the second card hides its next button, since that card is the
        // last.
        assertEquals(View.INVISIBLE, topUp.findViewById(R.id.btnNextCard).getVisibility());
    }

    @Test
    public void aCardKeepsItsNewNameAndFallsBackToItsNumber() {
        Activity main = homeWithUsage();
        tap(main, R.id.btnEdit);
        // The dialog's confirm button reads save; the new name shows at once and is still there in
        // a fresh MainActivity.
        assertEquals(main.getString(R.string.save), ((TextView) dialog().findViewById(R.id.btnEditYes)).getText().toString());
        ((EditText) dialog().findViewById(R.id.etCardName)).setText("รถบ้าน");
        dialog().findViewById(R.id.btnEditYes).performClick();
        idle(300);
        assertEquals("รถบ้าน", text(main, R.id.cardName));

        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> again.findViewById(R.id.cardName) != null);
        assertEquals("รถบ้าน", text(again, R.id.cardName));
        again.findViewById(R.id.btnEdit).performClick();
        idle(1100);
        ((EditText) dialog().findViewById(R.id.etCardName)).setText("");
        dialog().findViewById(R.id.btnEditYes).performClick();
        idle(300);
        Activity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> third.findViewById(R.id.cardName) != null);
        assertEquals("2000 1234 56789012", text(third, R.id.cardName));
    }

    private static Bitmap picture() {
        // A 60 by 40 red picture; the cropper must return it 40 by 40, the length of its shorter
        // side.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        return picture;
    }

    /** Picks this source in the home tab's profile dialog, and returns the intent the tab started. */
    private static Intent photoSource(Activity main, int source) {
        main.findViewById(R.id.btnProfile).performClick();
        idle(300);
        dialog().findViewById(source).performClick();
        idle(300);
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Plays the cropper's part for the picture the home tab was handed, and checks it is kept square. */
    private static void croppedSquareAndKept(Activity main) throws Exception {
        // Builds the cropper the home tab started for a result, passes its result code and intent
        // straight back, then reads the saved file profile_ plus the user ID plus .jpg.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).setup().get();
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), cropped);
        idle(500);

        File saved = new File(main.getFilesDir(), "profile_1101700203451.jpg");
        Bitmap square = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());
        assertEquals("profile_1101700203451.jpg", UserManager.INSTANCE.getPhotoName("1101700203451"));
    }

    @Test
    public void profilePhotoFromTheGalleryIsCroppedSquareAndKept() throws Exception {
        // Read permission lets the gallery path open the picked content.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = homeWithUsage();
        Intent pick = photoSource(main, R.id.btnGallery);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture().compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/1");
        // The picked URI serves the PNG bytes, so the app can read the chosen picture.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle(300);
        croppedSquareAndKept(main);
    }

    @Test
    public void profilePhotoFromTheCameraShowsOnHomeAndThePinScreen() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = homeWithUsage();
        assertTrue(main.findViewById(R.id.ivProfile).getHeight() > 0);
        Intent capture = photoSource(main, R.id.btnCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app supplies a content URI for the camera to write to. The test writes a JPEG there
        // and returns RESULT_OK with no data, so the app must read the picture from its own URI.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        idle(300);
        croppedSquareAndKept(main);
        waitUntil(() -> ((ImageView) main.findViewById(R.id.ivProfile)).getDrawable() instanceof BitmapDrawable);

        // The saved photo must also show on the PIN login screen after relaunch.
        Activity login = launch();
        waitUntil(() -> ((ImageView) login.findViewById(R.id.ivProfile)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void shortcutsOpenUsageTopUpAndTheBankApp() {
        Activity main = homeWithUsage();
        ViewPager pager = main.findViewById(R.id.nonSwipeViewPager);
        // The usage shortcut pages to 2, the QR shortcut to the top-up page 1, and the bank
        // shortcut opens the bank app's store page.
        main.findViewById(R.id.btnHistorical).performClick();
        idle(500);
        assertEquals(2, pager.getCurrentItem());
        select(main, R.id.navigation_home);
        main.findViewById(R.id.btnQr).performClick();
        idle(500);
        assertEquals(1, pager.getCurrentItem());
        select(main, R.id.navigation_home);
        main.findViewById(R.id.btnBank).performClick();
        idle(300);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=ktbcs.netbank"), store.getData());
    }
}
