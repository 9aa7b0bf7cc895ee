/*
 * Logs a user in with phone and password and, on success, stores the returned profile in app
 * preferences and opens MainActivity. A button click shows a progress dialog and calls getLogin,
 * which passes both fields to ApiManager. The listener then takes one of three paths and dismisses
 * the dialog on each. A status of success saves the profile and finishes this screen, a failure
 * shows the server's data message as a toast, and a connection error is only logged.
 */
package com.example.yesboss_dhaba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.yesboss_dhaba.Apis.ApiManager;
import com.example.yesboss_dhaba.Application.Apps;
import com.example.yesboss_dhaba.Helper.ProgressController;
import com.example.yesboss_dhaba.Listner.OnApiResponseListners;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private Button btLogin;
    private EditText edPhone;
    private EditText edPass;
    /**
     * This field is null until the first click; each click creates it before the request is sent,
     * so the callbacks below can dismiss it.
     */
    public ProgressController progressController;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        btLogin=findViewById(R.id.btLogin);
        edPhone=findViewById(R.id.edPhone);
        edPass=findViewById(R.id.edPass);

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new controller per click replaces the earlier one, and the API callbacks read
                // whichever is current.
                progressController = new ProgressController(LoginActivity.this);
                progressController.showDialog("Please Wait......");
                getLogin();
            }
        });
    }

    private void getLogin() {
        // Both fields are sent exactly as typed, so empty fields go out as empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("password", edPass.getText().toString());
        params.put("phone", edPhone.getText().toString());
        // the password is kept out of the log
        Log.e("Login_Map",params.get("phone"));
        ApiManager.getInstance().getLogin(params, new OnApiResponseListners() {
            @Override
            public void onStatusSuccess(JSONObject result) {
                // the response carries the password, so only its status is logged
                Log.e("Login_Responce",result.optString("status"));
                progressController.dismissDialog();
                try {
                    // The response is re-parsed from its text form, and a missing status throws a
                    // JSONException that is caught below.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // The status is compared ignoring case; any other status only closes the
                    // dialog and leaves the user on this screen.
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        // Each profile key is copied into preferences under the same name, and
                        // SplashActivity later reads the id key to skip this screen. If any key is
                        // missing from data, getString throws before the remaining writes, and
                        // navigation is skipped.
                        Apps.getPref().write("id","",jsonData.getString("id"));
                        Apps.getPref().write("name","",jsonData.getString("name"));
                        Apps.getPref().write("address","",jsonData.getString("address"));
                        Apps.getPref().write("email","",jsonData.getString("email"));
                        Apps.getPref().write("phone","",jsonData.getString("phone"));
                        Apps.getPref().write("pwd","",jsonData.getString("pwd"));
                        Apps.getPref().write("landmark","",jsonData.getString("landmark"));
                        Apps.getPref().write("govtid","",jsonData.getString("govtid"));
                        Toast.makeText(LoginActivity.this, "Successfully Logged In !", Toast.LENGTH_SHORT).show();
                        mIntent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(mIntent);
                        // finish removes this screen, so Back from MainActivity does not return to
                        // the login form.
                        finish();
                    } else {
                        progressController.dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(String error) {
                Log.e("Connection", error);
                progressController.dismissDialog();
            }

            @Override
            public void onStatusFailed(String error) {
                Log.e("Failed", error);
                progressController.dismissDialog();

                try {
                    // The failure text is parsed as JSON whose data field holds the message. If it
                    // does not parse, no toast appears and only the stack trace is printed.
                    JSONObject jsonObject = new JSONObject(error);
                    Toast.makeText(LoginActivity.this, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
