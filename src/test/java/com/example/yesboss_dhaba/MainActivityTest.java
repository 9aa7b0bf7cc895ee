/*
 * Robolectric test of MainActivity. It checks that the header shows the stored name, email and
 * phone, and that logout empties the store, opens LoginActivity and finishes the main screen.
 */
package com.example.yesboss_dhaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.example.yesboss_dhaba.Application.Apps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void showsTheStoredProfileAndSignsOut() {
        // Values are written before the activity is built, because onCreate reads them through
        // getProfile.
        Apps.getPref().write("id", "", "1");
        Apps.getPref().write("name", "", "Sher-e-Punjab Dhaba");
        Apps.getPref().write("email", "", "sherepunjab@example.com");
        Apps.getPref().write("phone", "", "9876543210");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Sher-e-Punjab Dhaba", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertEquals("sherepunjab@example.com", ((TextView) main.findViewById(R.id.tvEmail)).getText().toString());
        assertEquals("9876543210", ((TextView) main.findViewById(R.id.tvPhone)).getText().toString());

        main.findViewById(R.id.btLogout).performClick();
        // The id and name are read back after the click; both must be emptied by the logout loop.
        assertEquals("", Apps.getPref().read("id", ""));
        assertEquals("", Apps.getPref().read("name", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
