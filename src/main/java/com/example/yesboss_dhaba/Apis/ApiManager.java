/*
 * Sends five form-encoded POST requests through Fast Android Networking and turns each JSON reply
 * into one of three callbacks on an OnApiResponseListners. Each public method posts the caller's
 * map as body fields and adds the headers from Constant.getHeader(). The methods differ only in
 * their Urls endpoint and their log and request tag. A reply whose status is success or
 * low_balance, in any letter case, goes to onStatusSuccess with the parsed object. Any other
 * status, or a reply with no status, goes to onStatusFailed with the reply's full JSON text, and
 * errors raised by the library go to onConnectionError.
 */
package com.example.yesboss_dhaba.Apis;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.example.yesboss_dhaba.Listner.OnApiResponseListners;
import com.example.yesboss_dhaba.Util.Constant;
import com.example.yesboss_dhaba.Util.Urls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiManager {
    /**
     * Created on the first getInstance call. Because it is public and not final, any code can also
     * replace or clear it.
     */
    public static ApiManager instance;

    /**
     * Builds the instance lazily with no locking. The object has no fields, so two instances made
     * by racing calls would behave alike.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Posts login fields to Urls.LOGIN_DHABA. The result arrives later through the listener and is
     * never a return value, so callers must act inside the callbacks.
     */
    public  void getLogin(Map<String, String> hashMap, OnApiResponseListners onApiResponseListners) {
        // The tag Login_Info lets AndroidNetworking cancel or find this request by that name. All
        // five methods use MEDIUM priority.
        AndroidNetworking.post(Urls.LOGIN_DHABA).addBodyParameter(hashMap).addHeaders(Constant.getHeader())
                .setPriority(Priority.MEDIUM).setTag("Login_Info").build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Logs the whole reply at error level under the request's tag, whatever
                        // its status.
                        Log.e("Login_Info", response.toString());
                        try {
                            // Reads the status up to three times. For example, SUCCESS or
                            // Low_Balance passes, while failed or an empty status goes to the else
                            // branch. Because low_balance counts as success here, a listener that
                            // must tell the two apart has to read status again itself, as
                            // QrFragment does.
                            if (response.getString("status") != null && (response.getString("status").equalsIgnoreCase("low_balance") || response.getString("status").equalsIgnoreCase("success"))) {
                                onApiResponseListners.onStatusSuccess(response);
                            } else {
                                // The listener gets the reply as text, not as an object, and must
                                // parse it again to read fields such as data.
                                onApiResponseListners.onStatusFailed(response.toString());
                            }
                        } catch (JSONException e) {
                            // A status-less response counts as failed, so a caller waiting on a
                            // callback still hears one.
                            e.printStackTrace();
                            onApiResponseListners.onStatusFailed(response.toString());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // getErrorDetail gives the library's short reason string. Any body the
                        // server sent is not passed on.
                        onApiResponseListners.onConnectionError(anError.getErrorDetail());
                    }
                });
    }

    /**
     * Asks the server whether a scanned code is authorised by posting to
     * Urls.DRIVER_AUTHORIZATION. QrFragment sends qr_code and dhaba_id here.
     */
    public  void checkDriver(Map<String, String> hashMap, OnApiResponseListners onApiResponseListners) {
        AndroidNetworking.post(Urls.DRIVER_AUTHORIZATION).addBodyParameter(hashMap).addHeaders(Constant.getHeader())
                .setPriority(Priority.MEDIUM).setTag("Driver_va_Info").build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Driver_va_Info", response.toString());
                        try {
                            if (response.getString("status") != null && (response.getString("status").equalsIgnoreCase("low_balance") || response.getString("status").equalsIgnoreCase("success"))) {
                                onApiResponseListners.onStatusSuccess(response);
                            } else {
                                onApiResponseListners.onStatusFailed(response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onApiResponseListners.onStatusFailed(response.toString());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        onApiResponseListners.onConnectionError(anError.getErrorDetail());
                    }
                });
    }

    /**
     * Posts whatever fields the caller puts in the map to Urls.REPORT_DHABA and hands the reply
     * object over unchanged.
     */
    public  void getReport(Map<String, String> hashMap, OnApiResponseListners onApiResponseListners) {
        AndroidNetworking.post(Urls.REPORT_DHABA).addBodyParameter(hashMap).addHeaders(Constant.getHeader())
                .setPriority(Priority.MEDIUM).setTag("Report_Info").build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Report_Info", response.toString());
                        try {
                            if (response.getString("status") != null && (response.getString("status").equalsIgnoreCase("low_balance") || response.getString("status").equalsIgnoreCase("success"))) {
                                onApiResponseListners.onStatusSuccess(response);
                            } else {
                                onApiResponseListners.onStatusFailed(response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onApiResponseListners.onStatusFailed(response.toString());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        onApiResponseListners.onConnectionError(anError.getErrorDetail());
                    }
                });
    }

    /**
     * Posts to Urls.EDIT_DHABA_PROFILE under the tag Edit_Info. Apart from the endpoint and tag,
     * it handles replies exactly as getLogin does.
     */
    public  void getEditProfile(Map<String, String> hashMap, OnApiResponseListners onApiResponseListners) {
        AndroidNetworking.post(Urls.EDIT_DHABA_PROFILE).addBodyParameter(hashMap).addHeaders(Constant.getHeader())
                .setPriority(Priority.MEDIUM).setTag("Edit_Info").build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Edit_Info", response.toString());
                        try {
                            if (response.getString("status") != null && (response.getString("status").equalsIgnoreCase("low_balance") || response.getString("status").equalsIgnoreCase("success"))) {
                                onApiResponseListners.onStatusSuccess(response);
                            } else {
                                onApiResponseListners.onStatusFailed(response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onApiResponseListners.onStatusFailed(response.toString());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        onApiResponseListners.onConnectionError(anError.getErrorDetail());
                    }
                });
    }

    /**
     * Posts to Urls.UPDATE_DHABA under the tag Update_Info. As in the other methods, a low_balance
     * status is still reported as success.
     */
    public  void getUpdateProfile(Map<String, String> hashMap, OnApiResponseListners onApiResponseListners) {
        AndroidNetworking.post(Urls.UPDATE_DHABA).addBodyParameter(hashMap).addHeaders(Constant.getHeader())
                .setPriority(Priority.MEDIUM).setTag("Update_Info").build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Update_Info", response.toString());
                        try {
                            if (response.getString("status") != null && (response.getString("status").equalsIgnoreCase("low_balance") || response.getString("status").equalsIgnoreCase("success"))) {
                                onApiResponseListners.onStatusSuccess(response);
                            } else {
                                onApiResponseListners.onStatusFailed(response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onApiResponseListners.onStatusFailed(response.toString());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The listener gets the same kind of reason string as in every other
                        // method, so callers know which request failed only by the listener they
                        // passed.
                        onApiResponseListners.onConnectionError(anError.getErrorDetail());
                    }
                });
    }

}
