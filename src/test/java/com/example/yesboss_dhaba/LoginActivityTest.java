/*
 * Robolectric tests of the login screen against the backend that AppHost starts. The right
 * password stores the dhaba's fields and opens MainActivity. A wrong one shows the server's
 * message, stores nothing and leaves the screen open.
 */
package com.example.yesboss_dhaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.yesboss_dhaba.Application.Apps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * Fills phone and password, taps login and waits for the first toast. Both outcomes show one,
     * so the toast marks that the answer has been handled.
     */
    private LoginActivity signIn(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.edPass)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
        AppHost.await(() -> ShadowToast.getLatestToast() != null);
        return login;
    }

    @Test
    public void rightPasswordStoresTheDhabaAndOpensMain() throws InterruptedException {
        LoginActivity login = signIn("9876543210", "dhaba123");
        assertEquals("Successfully Logged In !", ShadowToast.getTextOfLatestToast());
        // The stored id, name and landmark come from the backend's answer for this phone number.
        assertEquals("1", Apps.getPref().read("id", ""));
        assertEquals("Sher-e-Punjab Dhaba", Apps.getPref().read("name", ""));
        assertEquals("Near the toll plaza", Apps.getPref().read("landmark", ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws InterruptedException {
        LoginActivity login = signIn("9876543210", "wrong");
        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        // The store is fresh for each test, so an empty id means the failed login wrote none.
        assertEquals("", Apps.getPref().read("id", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
        // The screen neither starts another activity nor finishes, so the user can try again.
        assertFalse(login.isFinishing());
    }
}
