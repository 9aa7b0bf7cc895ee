/*
 * Reports an API call's outcome: JSON on success, otherwise an error message.
 */
package com.example.yesboss_dhaba.Listner;

import org.json.JSONObject;

public interface OnApiResponseListners {

    void onStatusSuccess(JSONObject object);

    void onConnectionError(String msg);

    void onStatusFailed(String msg);
}
