/*
 * Robolectric test of the report screen. It first has the backend verify two drivers for dhaba 1
 * through ApiManager.checkDriver. Then it opens the report from MainActivity and checks that the
 * list shows exactly those two rows, in order, with their fields.
 */
package com.example.yesboss_dhaba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yesboss_dhaba.Apis.ApiManager;
import com.example.yesboss_dhaba.Application.Apps;
import com.example.yesboss_dhaba.Listner.OnApiResponseListners;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void listsTheVerifiedScans() throws Exception {
        Apps.getPref().write("id", "", "1");
        AtomicInteger verified = new AtomicInteger();
        // The QR screen is bypassed: each code goes straight to checkDriver with dhaba id 1, the
        // same id stored above for the report.
        for (String code : new String[]{"Ramesh Kumar,HR55A1234,DRV001", "Mohan Lal,RJ14D9012,DRV003"}) {
            // The count before each request lets the await below tell when this one has succeeded;
            // failures leave it unchanged, so the await times out.
            int before = verified.get();
            Map<String, String> map = new HashMap<>();
            map.put("qr_code", code);
            map.put("dhaba_id", "1");
            ApiManager.getInstance().checkDriver(map, new OnApiResponseListners() {
                @Override
                public void onStatusSuccess(JSONObject object) {
                    verified.incrementAndGet();
                }

                @Override
                public void onConnectionError(String msg) {
                }

                @Override
                public void onStatusFailed(String msg) {
                }
            });
            // one after the other, so that the report lists them in this order
            AppHost.await(() -> verified.get() > before);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btReport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = main.findViewById(R.id.rvReport);
        // The adapter is only set once the report's answer is handled, so a non-null adapter means
        // the rows are in.
        AppHost.await(() -> rows.getAdapter() != null);
        // RecyclerView creates row views only during layout, so the test measures and lays it out
        // at 480 by 800 by hand before counting children.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // The backend is fresh for each test, so two rows means only the two verifications above
        // were recorded.
        assertEquals(2, rows.getChildCount());
        assertEquals("Ramesh Kumar", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Truck", ((TextView) rows.getChildAt(0).findViewById(R.id.tvLicence)).getText().toString());
        assertEquals("DRV003", ((TextView) rows.getChildAt(1).findViewById(R.id.tvReg)).getText().toString());
        assertEquals("9833333333", ((TextView) rows.getChildAt(1).findViewById(R.id.tvPhone)).getText().toString());
    }
}
