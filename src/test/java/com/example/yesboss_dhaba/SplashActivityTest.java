/*
 * Robolectric tests of the splash screen. With the camera allowed, it opens LoginActivity when no
 * dhaba id is stored and MainActivity once one is. When the camera is denied, it shows a toast and
 * opens nothing.
 */
package com.example.yesboss_dhaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.example.yesboss_dhaba.Application.Apps;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public AppHost host = new AppHost();


    /**
     * Builds a new splash and moves the main looper's clock two seconds ahead, so a delayed start
     * of the next screen runs before the started intent is read.
     */
    private String openedAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesBySignInOnceTheCameraIsAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The store is fresh for each test, so this first run has no id.
        assertEquals(LoginActivity.class.getName(), openedAfterSplash());
        Apps.getPref().write("id", "", "1");
        // The same id write that sign-in makes switches the target to the main screen.
        assertEquals(MainActivity.class.getName(), openedAfterSplash());
    }

    @Test
    public void staysWhenTheCameraIsDenied() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // Clears any start made while the permission was pending, so the check below sees only
        // what the denial leads to.
        shadowOf(splash).clearNextStartedActivities();
        splash.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Three seconds is longer than the two that lead to a start in the other test, so a
        // delayed start would be caught here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Permissions denied.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
