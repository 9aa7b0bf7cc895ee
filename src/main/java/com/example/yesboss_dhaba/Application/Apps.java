/*
 * Sets up app-wide networking once at process start. onCreate keeps the application context,
 * creates a Volley request queue and initializes Fast Android Networking with basic logging, which
 * ApiManager's calls need. getPref lazily builds one CustomPreference from the stored context.
 */
package com.example.yesboss_dhaba.Application;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.example.yesboss_dhaba.Util.CustomPreference;

public class Apps extends MultiDexApplication {
    private static CustomPreference mPreference;
    private static RequestQueue mRequestQueue;
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        AndroidNetworking.initialize(getApplicationContext());
        AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.BASIC);
    }

    /**
     * Must not run before onCreate, because mContext would still be null.
     */
    public static CustomPreference getPref() {
        if (mPreference == null) {
            mPreference = new CustomPreference(mContext);
        }
        return mPreference;
    }

}
