/*
 * Robolectric tests of the top-up tab: choosing an option tile, entering an amount and reading the
 * resulting code image. Native graphics mode gives bitmaps real pixels, which decode needs in
 * order to read the QR code and the barcode back with ZXing. option, amount and decode are chained
 * in that order: open a tile's page, confirm an amount on it, then decode the image that page
 * shows.
 */
package th.co.zenmelio.MPass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;
import th.co.zenmelio.MPass.AppTest;
import th.co.zenmelio.MPass.R;
import th.co.zenmelio.MPass.ui.topup.TopUpActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopUpTest extends AppTest {

    private static Activity topUpTab() {
        Activity main = mainScreen();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_topup);
        idle(500);
        return main;
    }

    /** Taps the option tile at this position of the Top-up tab's grid and opens its page. */
    private static Activity option(Activity main, int position) {
        // findViewByPosition returns null for a tile that has not been laid out, so the position
        // must be one the grid has already placed.
        RecyclerView grid = main.findViewById(R.id.recyclerViewTopUpElement);
        grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.cardViewElement).performClick();
        idle(300);
        return next(main);
    }

    private static void amount(Activity page, String baht) {
        type(page, R.id.etSelectMoney, baht);
        // The pause after confirming gives the amount check and the code page time to appear.
        page.findViewById(R.id.btnConfirm).performClick();
        idle(1100);
    }

    private static String decode(Activity page) throws Exception {
        Bitmap image = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.ivQr)).getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row, the layout RGBLuminanceSource expects for an image
        // of this width and height.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // MultiFormatReader tries every supported format, so the same method reads both the QR
        // code and the Code 128 barcode. It throws if no code is found.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void qrTopUpShowsTheBillPaymentCodeAndSavesIt() throws Exception {
        // Storage is granted before the page opens, so saving the image needs no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity qr = option(topUpTab(), 0);
        assertEquals(TopUpActivity.class, qr.getClass());
        amount(qr, "1500");
        waitUntil(() -> qr.findViewById(R.id.ivQr) != null && ((ImageView) qr.findViewById(R.id.ivQr)).getDrawable() != null);
        // The code is read from the rotated, recreated activity, so it must survive the
        // configuration change. For an amount of 1500 the text ends in 150000.
        Activity turned = rotate(qr);
        assertEquals("|099400016054202\r2000123456789012\r\r150000", decode(turned));

        turned.findViewById(R.id.btnSaveQrImage).performClick();
        idle(300);
        assertTrue(ShadowToast.showedToast("Image Saved"));

        // Choosing the amount again brings the amount field back on the same activity.
        turned.findViewById(R.id.btnSelectMoneyAgain).performClick();
        idle(1100);
        assertNotNull(turned.findViewById(R.id.etSelectMoney));
    }

    @Test
    public void amountsOutsideTheRulesAreRefused() {
        Activity main = mainScreen("3100500123456", "pass4567");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_topup);
        idle(500);
        Activity qr = option(main, 0);
        String refusal = qr.getString(R.string.input_money);
        // Each refused amount, including an empty one, shows the same input_money alert. The alert
        // is closed each time so the next read sees a fresh one.
        for (String baht : new String[] {"", "250", "5100"}) {
            amount(qr, baht);
            assertEquals(refusal, alert());
            closeAlert();
        }
        // With the second card selected, 600 is refused too, so the accepted amounts depend on the
        // chosen card.
        choose(qr, R.id.btnSelectCard, 1);
        amount(qr, "600");
        assertEquals(refusal, alert());
    }

    @Test
    public void barcodeTopUpShowsACode128OfTheSameText() throws Exception {
        Activity barcode = option(topUpTab(), 1);
        amount(barcode, "500");
        waitUntil(() -> barcode.findViewById(R.id.ivQr) != null && ((ImageView) barcode.findViewById(R.id.ivQr)).getDrawable() != null);
        // The barcode text separates its fields with line feeds where the QR text uses carriage
        // returns. An amount of 500 ends it in 50000.
        assertEquals("|099400016054202\n2000123456789012\n\n50000", decode(barcode));
    }

    @Test
    public void bankTileOpensTheBankAppOrItsStorePage() {
        Activity main = topUpTab();
        main.findViewById(R.id.cardViewBankElement).performClick();
        idle(300);
        Activity bank = next(main);
        // With no bank app installed in the test environment, the button falls back to the bank
        // app's store listing.
        bank.findViewById(R.id.btnBank).performClick();
        idle(300);
        Intent store = shadowOf(bank).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=ktbcs.netbank"), store.getData());
    }

    @Test
    public void otherChannelsPageShows() {
        Activity other = option(topUpTab(), 3);
        // The fragment is checked by class name as a string, so renaming or moving OtherFragment
        // means updating this string.
        assertTrue(other.findViewById(R.id.fragmentContainer).isShown());
        assertEquals("th.co.zenmelio.MPass.ui.topup.other.OtherFragment",
                ((androidx.appcompat.app.AppCompatActivity) other).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass().getName());
    }
}
