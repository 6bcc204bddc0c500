/*
 * Checks the PIN login screen for a returning user. A wrong PIN is refused, the right one reloads
 * the accounts from the server and moves on, and a password the server no longer takes stops it
 * with an alert.
 */
package th.co.zenmelio.MPass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import org.junit.Test;
import th.co.zenmelio.MPass.AppTest;
import th.co.zenmelio.MPass.R;
import th.co.zenmelio.MPass.manager.UserManager;
import th.co.zenmelio.MPass.ui.login.LoginActivity;
import th.co.zenmelio.MPass.ui.term.TermConditionActivity;

public class LoginTest extends AppTest {

    @Test
    public void pinLoginRefusesAWrongPinThenReloadsTheAccounts() {
        signedIn("1101700203451", "secret123", "123456");
        // Changing the balance before launch shows, through "1500", that the correct PIN fetched
        // fresh account data.
        server.account("2000123456789012").balance = 1500;
        Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());

        typePin(login, "111111");
        assertEquals(login.getString(R.string.password_in_correct), alert());
        closeAlert();

        typePin(login, "123456");
        waitUntil(() -> startedActivity(login) != null);
        assertNull(alert());
        assertEquals(TermConditionActivity.class.getName(), startedActivity(login));
        assertEquals("1500", UserManager.INSTANCE.getUserAccount().get(0).getAcBalance());
    }

    @Test
    public void pinLoginShowsTheRefusalWhenTheServerNoLongerTakesThePassword() {
        // The stored password is not the server's, so even the correct PIN ends in incorrect_data.
        signedIn("1101700203451", "an old password", "123456");
        Activity login = launch();
        typePin(login, "123456");
        waitUntil(() -> alert() != null);
        assertEquals(login.getString(R.string.incorrect_data), alert());
        assertNull(startedActivity(login));
    }
}
