package com.example.yesboss_dhaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.yesboss_dhaba.Application.Apps;
import com.example.yesboss_dhaba.Fragment.QrFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import github.nisrulz.qreader.Camera;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QrFragmentTest {
    @Rule
    public AppHost host = new AppHost();

    /** Shows the camera a frame with the QR code of the text. */
    private static void scan(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] frame = new byte[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                frame[y * 240 + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        Camera.show(frame, 240, 240);
    }

    /** Shows the codes one after the other, then lets the app act on them. */
    private static void show(String... texts) throws Exception {
        for (String text : texts) {
            scan(text);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the code and waits for the backend's answer in a toast. */
    private static String verify(String text) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        show(text);
        AppHost.await(() -> ShadowToast.shownToastCount() > toasts);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvTost_msg)).getText().toString();
    }

    /** Signs a dhaba in and opens its scan screen from MainActivity. */
    private static MainActivity openScanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the host plays any sound it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Apps.getPref().write("id", "", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the host shows the window to the app (Robolectric leaves it hidden), so that GIFs play
        ReflectionHelpers.callInstanceMethod(main.getWindow().getDecorView().getParent(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        main.findViewById(R.id.btScan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void verifiesKnownDriversAndRefusesOthers() throws Exception {
        MainActivity main = openScanner();
        Fragment qr = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(qr instanceof QrFragment);
        View view = qr.getView();

        assertEquals("✅ Scan Successfull! Ramesh Kumar (Truck) is verified", verify("Ramesh Kumar,HR55A1234,DRV001"));
        assertEquals("Ramesh Kumar", ((TextView) view.findViewById(R.id.code_info)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivVerified).getVisibility());
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(qr, "mp")).isPlaying());

        // a request shows its progress dialog at once: the same code again sends none
        int dialogs = ShadowDialog.getShownDialogs().size();
        show("Ramesh Kumar,HR55A1234,DRV001");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        assertEquals("This QR code belongs to no registered driver", verify("Stranger,XX00Z0000,DRV999"));

        view.findViewById(R.id.btn_enable_disable).performClick();
        dialogs = ShadowDialog.getShownDialogs().size();
        show("Gurpreet Singh,PB10C5678,DRV002");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        view.findViewById(R.id.btn_enable_disable).performClick();
        assertEquals("✅ Scan Successfull! Gurpreet Singh (Bus) is verified", verify("Gurpreet Singh,PB10C5678,DRV002"));

        // the verified GIF plays twice, then the scan screen is left
        for (int i = 0; i < 100 && main.getSupportFragmentManager().findFragmentById(R.id.container) != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void closesItsDialogOnEveryAnswer() throws Exception {
        MainActivity main = openScanner();

        // a second code before the first answer
        int toasts = ShadowToast.shownToastCount();
        show("Ramesh Kumar,HR55A1234,DRV001", "Gurpreet Singh,PB10C5678,DRV002");
        AppHost.await(() -> ShadowToast.shownToastCount() == toasts + 2);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        // no backend: the dialog closes with a message, and the same code may be sent again
        host.stopBackend();
        assertTrue(verify("Mohan Lal,RJ14D9012,DRV003").contains("Connection refused"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        host.startBackend();
        assertEquals("✅ Scan Successfull! Mohan Lal (Taxi) is verified", verify("Mohan Lal,RJ14D9012,DRV003"));

        // the screen is left before the answer
        scan("Ramesh Kumar,HR55A1234,DRV001");
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.onBackPressed();
        AppHost.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
