/*
 * Robolectric tests for ordering a device, tracking a pending order, editing the customer profile
 * and browsing the branch finder, all run against the fake server held by AppTest. Most tests sign
 * in as a customer whose record on that server decides the outcome: a new order, a refusal alert
 * or the tracking screen. Assertions check both the screens reached and the server's stored
 * records, so the fake data fixes the expected counts and values. Several steps rotate an activity
 * mid-flow to show that its state survives being recreated.
 */
package th.co.zenmelio.MPass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import th.co.zenmelio.MPass.AppTest;
import th.co.zenmelio.MPass.R;
import th.co.zenmelio.MPass.ui.edit.EditMPassProfileActivity;
import th.co.zenmelio.MPass.ui.mpass.MPassActivity;
import th.co.zenmelio.MPass.ui.request.mpass.RequestMPassActivity;
import th.co.zenmelio.MPass.ui.request.tracking.TrackingActivity;

public class RequestTest extends AppTest {


    /**
     * Signs in with the given credentials, opens the other tab and taps the request button. It
     * then waits until either a new activity starts or an alert shows, because which one happens
     * depends on the customer.
     */
    private Activity requestButton(String id, String password) {
        Activity main = mainScreen(id, password);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_other);
        idle(500);
        tap(main, R.id.btnMorMPass);
        waitUntil(() -> startedActivity(main) != null || alert() != null);
        return main;
    }

    @Test
    public void requestADeviceThroughTheTermsFormAndConfirmationToItsPaymentSlip() {
        Activity main = requestButton("1101700203451", "secret123");
        Activity terms = next(main);
        ((CheckBox) terms.findViewById(R.id.checkBoxAcceptTerm)).setChecked(true);
        // The accept button moves on only after the terms check box has been ticked.
        tap(terms, R.id.btnAccept);
        Activity request = next(terms);
        assertEquals(RequestMPassActivity.class, request.getClass());
        // The 300 passed to the form reappears as the "300 บาท" payment cost at the end of the
        // flow.
        assertEquals("300", request.getIntent().getStringExtra("TOPUP_EXTRA"));

        type(request, R.id.editTextHomeNo, "10 ถนนบางนา");
        choose(request, R.id.editTextProvince, 0);
        choose(request, R.id.editTextCounty, 0);
        choose(request, R.id.editTextDistrict, 0);
        // The app fills in the postcode after the district is chosen, so the test waits for it
        // before going on.
        waitUntil(() -> !text(request, R.id.editTextPostcode).isEmpty());
        type(request, R.id.editTextPhone, "0812345678");
        type(request, R.id.editTextCarNo, "1กข1234");
        choose(request, R.id.editTextCarProvince, 0);
        choose(request, R.id.editTextCarModel, 0);
        choose(request, R.id.editTextCarColor, 0);
        tap(request, R.id.btnSubmitForm);
        // The confirmation screen is rotated before confirming, so the confirm button is tapped on
        // the recreated activity.
        Activity turned = rotate(request);
        tap(turned, R.id.btnConfirm);
        waitUntil(() -> turned.findViewById(R.id.tvPaymentDueDate) != null);
        // Granting storage here lets the payment slip image be saved, which the toast check below
        // relies on.
        allow(turned, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The server records the order as its first application, and the customer's booking status
        // becomes 3.
        JsonObject application = server.applications.get(0);
        assertEquals(1, application.get("type").getAsInt());
        assertEquals("1101700203451", application.get("cid").getAsString());
        assertEquals("3", server.customers.get("1101700203451").booking.status);
        assertEquals("300 บาท", text(turned, R.id.tvPaymentCost));
        assertTrue(((ImageView) turned.findViewById(R.id.ivQr)).getDrawable() != null);
        assertTrue(ShadowToast.showedToast("Image Saved"));
    }

    @Test
    public void aSecondAccountOrADeviceAlreadyHeldIsRefused() {
        Activity main = requestButton("3100500123456", "pass4567");
        // This customer gets a refusal alert, and no activity is started.
        assertEquals("ท่านมีอุปกรณ์ครบแล้ว", alert());
        assertNull(startedActivity(main));
    }

    @Test
    public void aPendingRequestIsTracked() {
        // The server-side password is set first so that the sign-in below matches the stored
        // record.
        server.customers.get("1209900456781").password = "mai12345";
        Activity main = requestButton("1209900456781", "mai12345");
        Activity tracking = next(main);
        assertEquals(TrackingActivity.class, tracking.getClass());
        assertEquals("4", tracking.getIntent().getStringExtra("EXTRA_STATUS"));
        // The tracking screen marks the steps up to payment completed: that step has its image and
        // left icon, while the verify-payment step has no icon.
        assertTrue(((ImageView) tracking.findViewById(R.id.ivPaymentCompleted)).getDrawable() != null);
        assertTrue(((TextView) tracking.findViewById(R.id.tvPaymentCompleted)).getCompoundDrawables()[0] != null);
        assertNull(((TextView) tracking.findViewById(R.id.tvVerifyPayment)).getCompoundDrawables()[0]);
    }

    @Test
    public void theCustomerProfileIsEditedAndKept() {
        Activity main = mainScreen();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_other);
        idle(500);
        tap(main, R.id.btnEditProfile);
        Activity selection = next(main);
        assertEquals(EditMPassProfileActivity.class, selection.getClass());
        // The card button's text is filled in later, so the confirm tap waits until it is present.
        waitUntil(() -> !text(selection, R.id.btnSelectCard).isEmpty());
        tap(selection, R.id.btnConfirm);
        waitUntil(() -> selection.findViewById(R.id.editTextFullName) != null);
        // After rotation the form still holds the customer's stored name and address.
        Activity edit = rotate(selection);
        assertNotNull(edit.findViewById(R.id.editTextFullName));
        assertEquals("สมชาย ใจดี", text(edit, R.id.editTextFullName));
        assertEquals("99/1 ถนนสุขุมวิท", text(edit, R.id.editTextHomeNo));

        // Clearing a phone number makes the submit show the incomplete-data alert instead of going
        // on.
        type(edit, R.id.editTextPhone1, "");
        tap(edit, R.id.btnSubmitForm);
        assertEquals("กรุณาใส่ข้อมูลให้ครบถ้วน", alert());
        closeAlert();
        type(edit, R.id.editTextPhone1, "0891112222");
        type(edit, R.id.editTextHomeNo, "100 ถนนศรีนครินทร์");
        type(edit, R.id.editTextEmail, "somchai@new.example");
        tap(edit, R.id.btnSubmitForm);
        // The jump-to-home button is awaited as the sign of a finished submit. The server record
        // then holds the new email, address and phone.
        waitUntil(() -> edit.findViewById(R.id.buttonJumpToHome) != null);
        assertEquals("somchai@new.example", server.customers.get("1101700203451").email);
        assertEquals("100 ถนนศรีนครินทร์", server.customers.get("1101700203451").address);
        assertEquals("0891112222", server.customers.get("1101700203451").telMobile);
    }

    @Test
    public void branchFinderListsProvincesDistrictsAndBranches() {
        Activity landing = launch();
        tap(landing, R.id.btnMPassBranch);
        Activity finder = next(landing);
        assertEquals(MPassActivity.class, finder.getClass());
        tap(finder, R.id.btnShopRegister);
        waitUntil(() -> finder.findViewById(R.id.titleType) != null);
        // Every level of the finder uses the same recyclerView id, so the list is looked up again
        // after each tap. The fake data gives two provinces, then two districts, then one branch.
        RecyclerView provinces = finder.findViewById(R.id.recyclerView);
        assertEquals(2, provinces.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out, so the test
        // lays it out by hand before clicking its first row.
        provinces.measure(0, 0);
        provinces.layout(0, 0, 320, 1000);
        provinces.getChildAt(0).performClick();
        idle(1100);
        RecyclerView districts = finder.findViewById(R.id.recyclerView);
        assertEquals(2, districts.getAdapter().getItemCount());
        districts.measure(0, 0);
        districts.layout(0, 0, 320, 1000);
        districts.getChildAt(0).performClick();
        idle(1100);
        RecyclerView branches = finder.findViewById(R.id.recyclerView);
        assertEquals(1, branches.getAdapter().getItemCount());
    }
}
