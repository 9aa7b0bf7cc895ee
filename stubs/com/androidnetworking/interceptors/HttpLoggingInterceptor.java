/* Stand-in for the Fast Android Networking library: the logging level that enableLogging takes. */
package com.androidnetworking.interceptors;

public class HttpLoggingInterceptor {

    public enum Level {
        BASIC
    }
}
