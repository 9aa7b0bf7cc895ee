/*
 * Stand-in for the Fast Android Networking library, which no registry serves: only the members
 * that this app calls. post() builds an ANRequest that does a real HTTP form POST.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;

public class AndroidNetworking {

    /** Requests need nothing from the context here. */
    public static void initialize(Context context) {
    }

    public static void enableLogging(HttpLoggingInterceptor.Level level) {
        ANRequest.logging = true;
    }

    public static ANRequest post(String url) {
        return new ANRequest(url);
    }
}
