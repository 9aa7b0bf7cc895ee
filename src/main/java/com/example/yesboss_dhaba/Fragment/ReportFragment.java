/*
 * Shows the signed-in dhaba's scan report as a list. When the view is created, it posts the stored
 * dhaba id to the report API. On success, each row of the reply's data array becomes a
 * ReportModel, and the full list goes into the RecyclerView through a new ReportAdapter. Failures
 * and connection errors only reach the log, so the list stays empty.
 */
package com.example.yesboss_dhaba.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yesboss_dhaba.Adapter.ReportAdapter;
import com.example.yesboss_dhaba.Apis.ApiManager;
import com.example.yesboss_dhaba.Application.Apps;
import com.example.yesboss_dhaba.Listner.OnApiResponseListners;
import com.example.yesboss_dhaba.Model.ReportModel;
import com.example.yesboss_dhaba.R;
import com.example.yesboss_dhaba.Util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportFragment extends Fragment {
    private RecyclerView rvReport;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        rvReport = view.findViewById(R.id.rvReport);
        rvReport.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The request is sent before the view is returned, so the RecyclerView has no adapter
        // until the listener below sets one.
        getReport();
        return view;
    }

    private void getReport() {
        Map<String, String> map = new HashMap<>();
        // The read is given "" as its fallback, so an empty id is sent when none is stored.
        map.put("dhaba_id", Apps.getPref().read(Constant.ID, ""));
        ApiManager.getInstance().getReport(map, new OnApiResponseListners() {
            @Override
            public void onStatusSuccess(JSONObject object) {
                try {
                    JSONArray data = object.getJSONArray(Constant.DATA);
                    ArrayList<ReportModel> reportModels = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        // getString throws JSONException when any of the seven keys is missing
                        // from a row. The catch below then takes it, so one bad row leaves the
                        // whole list unshown.
                        reportModels.add(new ReportModel(row.getString("dhaba_id"), row.getString("date"),
                                row.getString("time"), row.getString("driver_id"), row.getString("driver_name"),
                                row.getString("d_phone_no"), row.getString("driver_type")));
                    }
                    // The list is complete before it is handed over, and each answer sets a new
                    // adapter in place of any earlier one.
                    rvReport.setAdapter(new ReportAdapter(getActivity(), reportModels));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(String msg) {
                // Nothing is shown to the user here or on a failed status; the screen just stays
                // without rows.
                Log.e("Connection", msg);
            }

            @Override
            public void onStatusFailed(String msg) {
                Log.e("Failed", msg);
            }
        });
    }
}
