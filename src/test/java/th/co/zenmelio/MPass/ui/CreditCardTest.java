/*
 * Exercises the credit-card top-up screens reached from the main screen's Top-up tab, against the
 * test server's saved cards and balances. creditOption opens the tile, and savedCard seeds a card
 * so the tile leads to the saved-card top-up. threeDSecure plays the browser step by posting the
 * server's 3-D Secure form and feeding the resulting redirect to the page's WebViewClient. The
 * tests cover the add-or-one-time choice, a saved-card top-up, deleting a card, saving a new card,
 * and a one-time top-up whose 3-D Secure fails, is cancelled, then succeeds.
 */
package th.co.zenmelio.MPass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import server.MPassServer;
import th.co.zenmelio.MPass.AppTest;
import th.co.zenmelio.MPass.R;
import th.co.zenmelio.MPass.ui.topup.TopUpActivity;
import th.co.zenmelio.MPass.ui.topup.credit.add.AddCreditCardActivity;
import th.co.zenmelio.MPass.ui.topup.credit.topup.CreditCardTopUpActivity;

public class CreditCardTest extends AppTest {


    private Activity main;

    /** The credit-card tile of the Top-up tab: the screen it opens. */
    private Activity creditOption() {
        main = mainScreen();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_topup);
        idle(500);
        RecyclerView grid = main.findViewById(R.id.recyclerViewTopUpElement);
        // The third tile, at position 2, is the credit-card option; findViewByPosition needs the
        // grid laid out, which the idle after switching tabs allows.
        grid.getLayoutManager().findViewByPosition(2).findViewById(R.id.cardViewElement).performClick();
        waitUntil(() -> startedActivity(main) != null);
        return next(main);
    }

    private void savedCard() {
        // Seeds one saved visa card under key A1001, owned by account C1; theSavedCardIsDeleted
        // changes that owner to make a delete fail.
        MPassServer.SavedCard card = new MPassServer.SavedCard();
        card.accountId = "C1";
        card.number = "4111111111111111";
        card.type = "visa";
        card.expMonth = "12";
        card.expYear = "2030";
        card.holder = "SOMCHAI JAIDEE";
        server.savedCards.put("A1001", card);
    }

    /** Plays the browser on the server's 3-D Secure page: submits its form with this outcome. */
    private static void threeDSecure(Activity caller, String outcome) throws Exception {
        // A one-element array, so the lambda can hand back the request it found.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> {
            started[0] = shadowOf(caller).getNextStartedActivityForResult();
            // Waits for a for-result intent carrying the 3-D Secure page as EXTRA_HTML, then
            // builds the very activity that intent names.
            return started[0] != null && started[0].intent.getStringExtra("EXTRA_HTML") != null;
        });
        ShadowActivity.IntentForResult request = started[0];
        Activity page = org.robolectric.Robolectric.buildActivity(
                Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class), request.intent).setup().get();
        // The form's action attribute gives the URL that receives the OTP and the outcome.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(request.intent.getStringExtra("EXTRA_HTML"));
        assertTrue(action.find());
        HttpURLConnection post = (HttpURLConnection) new URL(action.group(1)).openConnection();
        // Redirects are not followed, so the Location header, where the server sends the browser
        // next, can be read and given to the WebView client.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("otp=123456&result=" + outcome).getBytes(StandardCharsets.UTF_8));
        }
        Uri next = Uri.parse(post.getHeaderField("Location"));
        WebView web = page.findViewById(R.id.webView);
        // Presents that Location as a main-frame GET redirect; the page must finish, and its
        // result code and intent go back to the caller as if it had returned.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return next; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
        assertTrue(page.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle(500);
    }

    @Test
    public void withoutASavedCardTheTileOpensTheAddOrOneTimePage() {
        Activity landing = creditOption();
        assertEquals(TopUpActivity.class, landing.getClass());
        // Without a saved card the tile opens TopUpActivity with OPTION set to "CREDIT".
        assertEquals("CREDIT", landing.getIntent().getStringExtra("OPTION"));
    }

    @Test
    public void topUpWithTheSavedCardReachesSuccessAndTheNewBalance() throws Exception {
        savedCard();
        Activity topUp = creditOption();
        assertEquals(CreditCardTopUpActivity.class, topUp.getClass());
        assertEquals("SOMCHAI JAIDEE", text(topUp, R.id.tvCardName));
        tap(topUp, R.id.creditCardContent);
        choose(topUp, R.id.editTextTag, 0);
        tap(topUp, R.id.buttonNext);
        tap(topUp, R.id.buttonNext);
        // Rotation after the two Next taps checks that the amount step survives a configuration
        // change.
        Activity amount = rotate(topUp);
        // 300, 5100 and 750 are each refused with an alert, but 1500 passes and the balance goes
        // from 1200 to 2700.
        for (String refused : new String[] {"300", "5100", "750"}) {
            type(amount, R.id.editTextAmount, refused);
            tap(amount, R.id.buttonNext);
            assertTrue(alert() != null);
            closeAlert();
        }
        type(amount, R.id.editTextAmount, "1500");
        tap(amount, R.id.buttonNext);
        tap(amount, R.id.buttonNext);
        threeDSecure(amount, "success");
        assertEquals("TU000001", text(amount, R.id.tvReferenceTopUp));
        assertEquals(2700, server.account("2000123456789012").balance);

        tap(amount, R.id.btnBack);
        // Back from the success page returns RESULT_OK to whatever opened the top-up.
        assertEquals(Activity.RESULT_OK, shadowOf(amount).getResultCode());
    }

    @Test
    public void theSavedCardIsDeleted() {
        savedCard();
        Activity topUp = creditOption();
        // Giving the card to another account makes the server refuse the delete. Restoring owner
        // C1 lets the second try succeed, which empties the saved cards and closes the screen.
        server.savedCards.get("A1001").accountId = "C2";
        tap(topUp, R.id.ivTrash);
        waitUntil(() -> alert() != null);
        assertEquals("ทำรายการไม่สำเร็จ", alert());
        closeAlert();
        server.savedCards.get("A1001").accountId = "C1";
        tap(topUp, R.id.ivTrash);
        waitUntil(() -> alert() != null);
        assertEquals("ทำรายการสำเร็จ", alert());
        assertTrue(server.savedCards.isEmpty());
        closeAlert();
        assertTrue(topUp.isFinishing());
    }

    @Test
    public void aNewCardSavedThrough3dSecureIsFoundByTheNextLookup() throws Exception {
        Activity landing = creditOption();
        tap(landing, R.id.addCreditLayout);
        waitUntil(() -> startedActivity(landing) != null);
        Activity add = rotate(next(landing));
        assertEquals(AddCreditCardActivity.class, add.getClass());
        // Rotating right after opening still leaves one back-stack entry, so the form fragment is
        // not added twice.
        assertEquals(1, ((FragmentActivity) add).getSupportFragmentManager().getBackStackEntryCount());
        type(add, R.id.editTextCardName, "SOMCHAI JAIDEE");
        // A number one digit off from 4111111111111111 is refused; the corrected number is saved
        // through 3-D Secure under key A1001.
        type(add, R.id.editTextCardNo, "4111111111111112");
        type(add, R.id.editTextExpired, "12/30");
        type(add, R.id.editTextCVV, "123");
        tap(add, R.id.buttonNext);
        assertTrue(alert() != null);
        closeAlert();
        type(add, R.id.editTextCardNo, "4111111111111111");
        tap(add, R.id.buttonNext);
        tap(add, R.id.buttonNext);
        threeDSecure(add, "success");
        assertTrue(add.findViewById(R.id.btnBack).isShown());
        assertEquals("4111111111111111", server.savedCards.get("A1001").number);
    }

    @Test
    public void aOneTimeTopUpWithANewCardAndThe3dSecureFailAndCancel() throws Exception {
        Activity landing = creditOption();
        tap(landing, R.id.topUpLayout);
        Activity topUp = next(landing);
        choose(topUp, R.id.editTextTag, 0);
        tap(topUp, R.id.buttonNext);
        type(topUp, R.id.editTextCardName, "SOMCHAI JAIDEE");
        // This number is refused with an alert; the one ending 4444 is accepted.
        type(topUp, R.id.editTextCardNo, "5555555555554445");
        type(topUp, R.id.editTextExpired, "01/31");
        type(topUp, R.id.editTextCVV, "321");
        tap(topUp, R.id.buttonNext);
        assertEquals("เลขบัตรไม่ถูกต้อง", alert());
        closeAlert();
        type(topUp, R.id.editTextCardNo, "5555555555554444");
        tap(topUp, R.id.buttonNext);
        type(topUp, R.id.editTextAmount, "500");
        tap(topUp, R.id.buttonNext);
        tap(topUp, R.id.buttonNext);
        // A failed and a cancelled 3-D Secure both show the same alert and leave the balance at
        // 1200. Next retries from the same screen, and success adds 500 to reach 1700 with no
        // alert.
        threeDSecure(topUp, "fail");
        assertEquals("ทำรายการผ่าน Web3D ไม่สำเร็จ", alert());
        closeAlert();
        assertEquals(1200, server.account("2000123456789012").balance);

        tap(topUp, R.id.buttonNext);
        threeDSecure(topUp, "cancel");
        assertEquals("ทำรายการผ่าน Web3D ไม่สำเร็จ", alert());
        closeAlert();

        tap(topUp, R.id.buttonNext);
        threeDSecure(topUp, "success");
        assertEquals(1700, server.account("2000123456789012").balance);
        assertNull(alert());
    }
}
