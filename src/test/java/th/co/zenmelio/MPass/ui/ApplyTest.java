/*
 * Fills the card application on RegisterMPassActivity step by step: profile photo, personal
 * details, address, car, shipping, ID card photo with branch, and the confirmation. At each step
 * Next is first tapped with the step empty to check it is refused, then the step is filled and
 * accepted. Both tests share applyUpToConfirmation and differ only in what the test server already
 * holds: a fresh application is sent and its receipt saved, while a citizen ID already on file is
 * refused.
 */
package th.co.zenmelio.MPass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import th.co.zenmelio.MPass.AppTest;
import th.co.zenmelio.MPass.R;
import th.co.zenmelio.MPass.ui.register.RegisterMPassActivity;

public class ApplyTest extends AppTest {
    /**
     * The alert text a refused Next shows when a step is incomplete.
     */
    private static final String INCOMPLETE = "กรุณาใส่ข้อมูลให้ครบถ้วน";

    @Before
    public void permissions() {
        // Grants camera permission before each test so the photo steps can open the camera without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }


    /**
     * Taps Next; when refused is true, expects the incomplete alert and closes it, so the same
     * step stays in place.
     */
    private static void next(Activity apply, boolean refused) {
        tap(apply, R.id.btnNext);
        if (refused) {
            assertEquals(INCOMPLETE, alert());
            closeAlert();
        }
    }

    /**
     * The idle gives the capture time to finish before the next step is tried.
     */
    private static void takePhoto(Activity apply) {
        tap(apply, R.id.btnTakePhoto);
        idle(500);
    }

    /** Landing's button, then every step up to the confirmation, for this citizen ID. */
    private static Activity applyUpToConfirmation(String cid) {
        Activity landing = launch();
        tap(landing, R.id.btnRegisterMPass);
        Activity apply = next(landing);
        assertEquals(RegisterMPassActivity.class, apply.getClass());
        // Closes the alert the application screen shows when it opens.
        closeAlert();

        tap(apply, R.id.ivProfile);
        tap(apply, R.id.ivSwitchCamera);
        // paused and back without being stopped, as under a dialog: the camera goes on
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(apply);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(apply);
        takePhoto(apply);
        next(apply, true);
        choose(apply, R.id.editTextNameTitle, 0);
        type(apply, R.id.editTextName, "สมหญิง");
        type(apply, R.id.editTextLastName, "ทดลอง");
        type(apply, R.id.editTextEmail, "somying@mail.example");
        type(apply, R.id.editTextPhone, "0823456789");
        tap(apply, R.id.editTextDate);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePickerDialog months are zero-based, so 4 is May; the date field is expected to show
        // only the day, "15".
        picker.updateDate(1990, 4, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertEquals("15", text(apply, R.id.editTextDate));
        next(apply, false);

        next(apply, true);
        type(apply, R.id.editTextAddress, "5 ซอยสุขุมวิท 101");
        choose(apply, R.id.editTextProvince, 0);
        choose(apply, R.id.editTextDistrict, 0);
        choose(apply, R.id.editTextZone, 0);
        // The postcode is filled asynchronously from the chosen zone, so the test waits for it;
        // the first zone gives 10260.
        waitUntil(() -> !text(apply, R.id.editTextPostcode).isEmpty());
        assertEquals("10260", text(apply, R.id.editTextPostcode));
        next(apply, false);

        next(apply, true);
        type(apply, R.id.editTextCarNo, "9กก9999");
        choose(apply, R.id.editTextCarProvinceNo, 0);
        choose(apply, R.id.editTextCarModel, 0);
        choose(apply, R.id.editTextCarColor, 0);
        next(apply, false);
        // address, car, shipping: the refused tap before opens no second shipping step
        assertEquals(3, ((FragmentActivity) apply).getSupportFragmentManager().getBackStackEntryCount());

        ((CheckBox) apply.findViewById(R.id.checkboxCopyCitizenAddress)).setChecked(true);
        idle(300);
        next(apply, false);
        // A positive height shows the ID card frame was laid out before the photo is taken.
        assertTrue(apply.findViewById(R.id.ivIdCardFrame).getHeight() > 0);
        takePhoto(apply);

        // Waits until the branch step is built and its province picker is wired before choosing
        // from it; the first branch reports 5 devices available.
        waitUntil(() -> apply.findViewById(R.id.editTextIdCardNo) != null && apply.findViewById(R.id.editTextProvince).hasOnClickListeners());
        choose(apply, R.id.editTextProvince, 0);
        choose(apply, R.id.editTextZone, 0);
        choose(apply, R.id.editTextBranch, 0);
        waitUntil(() -> !text(apply, R.id.editTextDeviceAvailable).isEmpty());
        assertEquals("5", text(apply, R.id.editTextDeviceAvailable));
        type(apply, R.id.editTextIdCardNo, "3101200345678");
        tap(apply, R.id.btnNext);
        // An ID number one digit off from the accepted one is refused with this alert.
        assertEquals("กรุณาใส่เลขบัตรประชาชนให้ถูกต้อง", alert());
        closeAlert();
        type(apply, R.id.editTextIdCardNo, cid);
        tap(apply, R.id.btnNext);
        return apply;
    }

    @Test
    public void newCardApplicationGoesThroughEveryStepToTheSavedReceipt() {
        Activity apply = applyUpToConfirmation("3101200345677");
        assertEquals("3101200345677", text(apply, R.id.tvCid));
        tap(apply, R.id.btnFinish);
        waitUntil(() -> apply.findViewById(R.id.btnSave) != null);
        allow(apply, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        JsonObject application = server.applications.get(0);
        // The server's record holds type 2, branch B001, the first name typed earlier, and both
        // photos as strings longer than 100 characters.
        assertEquals(2, application.get("type").getAsInt());
        assertEquals("B001", application.get("branch_for_device").getAsString());
        assertEquals("สมหญิง", application.get("firstname").getAsString());
        assertTrue(application.get("image").getAsString().length() > 100);
        assertTrue(application.get("cid_image").getAsString().length() > 100);
        assertTrue(ShadowToast.showedToast("Image Saved"));
    }

    @Test
    public void aSecondApplicationWithTheSameIdIsRefused() {
        JsonObject earlier = new JsonObject();
        earlier.addProperty("cid", "3101200345677");
        // Seeds the server with an earlier application under the same citizen ID, so the final
        // submission is refused.
        server.applications.add(earlier);
        Activity apply = applyUpToConfirmation("3101200345677");
        tap(apply, R.id.btnFinish);
        waitUntil(() -> alert() != null);
        assertEquals("ไม่สามารถสมัครได้ เนื่องจากท่านได้เคยใช้หมายเลขบัตรประชาชนนี้ในการสมัครแล้ว", alert());
    }
}
