/* Stand-in for the Fast Android Networking library: a transport, HTTP or parse failure. */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String errorDetail) {
        super(errorDetail);
    }

    public String getErrorDetail() {
        return getMessage();
    }
}
