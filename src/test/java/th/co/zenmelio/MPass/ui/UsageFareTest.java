/*
 * Drives two bottom-navigation tabs of the main screen. The usage test walks the e-mail form
 * through its refusals, sends last month's usage, checks the result page after a rotation and
 * returns to the form. The fare test picks start and end plazas both ways and checks the listed
 * plazas and the total.
 */
package th.co.zenmelio.MPass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import th.co.zenmelio.MPass.AppTest;
import th.co.zenmelio.MPass.R;

public class UsageFareTest extends AppTest {

    /**
     * Returns the activity from mainScreen itself, so tab views are looked up in it; the idle lets
     * the selection take effect first.
     */
    private static Activity tab(int item) {
        Activity main = mainScreen();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle(500);
        return main;
    }


    @Test
    public void lastMonthsUsageIsMailedAndTheResultPageNamesTheAddress() {
        th.co.zenmelio.MPass.manager.UserManager.INSTANCE.setDeviceLanguage("en");
        Activity main = tab(R.id.navigation_usage);
        tap(main, R.id.btnConfirm);
        // With no month chosen and no address typed, confirm is refused with the no_text alert.
        assertEquals(main.getString(R.string.no_text), alert());
        closeAlert();

        choose(main, R.id.btnInputMonth, 0);
        type(main, R.id.etEmail, "not an address");
        tap(main, R.id.btnConfirm);
        // A chosen month is not enough: text that is not an address brings the same alert.
        assertEquals(main.getString(R.string.no_text), alert());
        closeAlert();

        type(main, R.id.etEmail, "somchai@mail.example");
        tap(main, R.id.btnConfirm);
        waitUntil(() -> alert() != null);
        assertEquals(main.getString(R.string.email_send_complete), alert());
        closeAlert();
        idle(500);
        // Everything after this reads from the recreated activity, so the result page must survive
        // rotation.
        Activity turned = rotate(main);
        assertEquals("สมชาย ใจดี", text(turned, R.id.userName));
        assertEquals(main.getString(R.string.email_send_to_user, "somchai@mail.example"),
                text(turned, R.id.tvDescription));
        Map<String, String> mail = server.mails.get(0);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Month index 0 must mean the previous month as yyyyMM; Calendar.add rolls the year back,
        // so a January run expects the December before.
        assertEquals(new SimpleDateFormat("yyyyMM", Locale.US).format(lastMonth.getTime()), mail.get("start_date"));
        assertEquals("A1001", mail.get("account_id"));

        tap(turned, R.id.btnSelectMonth);
        assertNotNull(turned.findViewById(R.id.btnInputMonth));
    }

    private static void plaza(Activity main, int button, int index) {
        tap(main, button);
        pick(index);
    }

    @Test
    public void fareCheckListsThePlazasAndTheTotalBothWays() {
        Activity main = tab(R.id.navigation_farecheck);
        tap(main, R.id.ivMap);
        tap(main, R.id.btnFareCheck);
        plaza(main, R.id.btnStartPoint, 0);
        plaza(main, R.id.btnEndPoint, 3);
        // Searching inside totalAmount's parent ties the list to the fare result, not to the first
        // view with that id on the screen.
        RecyclerView list = ((android.view.View) main.findViewById(R.id.totalAmount).getParent()).findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.fare_check_total_amount, "85"), text(main, R.id.totalAmount));

        plaza(main, R.id.btnStartPoint, 3);
        plaza(main, R.id.btnEndPoint, 0);
        // Measuring and laying out the list makes it create its rows, without which getChildAt(0)
        // gives null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.plaza_bang_bor), ((TextView) list.getChildAt(0).findViewById(R.id.tvSpotName)).getText().toString());
        assertTrue(text(main, R.id.totalAmount).contains("85"));
    }
}
