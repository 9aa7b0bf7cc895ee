/*
 * Robolectric test of the profile screen opened from MainActivity, run against the backend that
 * AppHost starts. It first leaves the screen before the profile arrives. It then checks the loaded
 * fields and header, the toast for an empty name, and the storage request that leads to a chooser.
 * Next it checks that an update with a picked PNG stores a base64 JPEG photo and renews the
 * header. It ends by leaving the screen mid-update and waiting for the progress dialog to close.
 */
package com.example.yesboss_dhaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yesboss_dhaba.Application.Apps;
import com.example.yesboss_dhaba.ui.gallery.GalleryFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void loadsRefusesAnEmptyFieldAndUpdatesWithAPickedPhoto() throws Exception {
        // Dhaba id 1 is stored before MainActivity starts, so every later screen finds an id to
        // send.
        Apps.getPref().write("id", "", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the screen is left before the profile arrives
        main.findViewById(R.id.btProfile).performClick();
        // Attaches the fragment now, so the Back press below pops a screen that has already sent
        // its request.
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed();
        // Fifty rounds of 20 ms give the left screen's request about a second to be answered, with
        // its callbacks run on the main looper. The test only goes on if that late answer finds no
        // view and does not fail.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        main.findViewById(R.id.btProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // openScreen replaced R.id.container, so the fragment found there is the new
        // GalleryFragment.
        GalleryFragment gallery = (GalleryFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        EditText name = gallery.getView().findViewById(R.id.etName);
        // The name field stays empty until the backend's profile is shown, which makes its length
        // the signal to go on.
        AppHost.await(() -> name.getText().length() > 0);
        assertEquals("Sher-e-Punjab Dhaba", name.getText().toString());
        assertEquals("Near the toll plaza", ((EditText) gallery.getView().findViewById(R.id.etLand)).getText().toString());
        // The header in MainActivity must match too, since getProfile reruns after the profile is
        // stored.
        assertEquals("Sher-e-Punjab Dhaba", ((TextView) main.findViewById(R.id.tvName)).getText().toString());

        name.setText("");
        gallery.getView().findViewById(R.id.btUpdate).performClick();
        // The toast is read right after the click, with no looper idle, so the empty-name check
        // must happen before any request.
        assertEquals("Enter Your Name !", ShadowToast.getTextOfLatestToast());

        // tapping the photo asks for storage, and the answer opens the picker
        gallery.getView().findViewById(R.id.ciProfile).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer a permission request by itself: the test grants the
        // permission and then delivers the result that opens the picker.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());

        File photo = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 PNG in the cache directory stands for the picked photo and is returned to
            // the picker as a file Uri.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        name.setText("Punjab Da Dhaba");
        gallery.getView().findViewById(R.id.btUpdate).performClick();
        AppHost.await(() -> "Successfully Updated!".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.await(() -> !Apps.getPref().read("photo", "").isEmpty());
        // A PNG was picked, yet the stored photo is a JPEG data URI.
        assertTrue(Apps.getPref().read("photo", "").startsWith("data:image/jpeg;base64,"));
        assertEquals("Punjab Da Dhaba", ((TextView) main.findViewById(R.id.tvName)).getText().toString());

        // the screen is left before the update's answer
        gallery.getView().findViewById(R.id.btUpdate).performClick();
        // Back is pressed before the update's answer, so the await checks the dialog still closes
        // after the screen is gone.
        main.onBackPressed();
        AppHost.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
