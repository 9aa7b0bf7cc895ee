package com.example.yesboss_dhaba.Util;

public class Urls {

    /**
     * Every endpoint is BASEURL plus a path, so BASEURL must keep its trailing slash. The system
     * property yesboss.baseurl points runs and tests at another backend.
     */
    public static final String BASEURL = System.getProperty("yesboss.baseurl", "https://app-backend.example/api/");

    public static final String LOGIN_DHABA = BASEURL + "login_dhaba";
    public static final String EDIT_DHABA_PROFILE = BASEURL + "edit_dhaba_profile";
    public static final String UPDATE_DHABA = BASEURL + "update_dhaba";
    public static final String DRIVER_AUTHORIZATION = BASEURL + "driver_authorization";
    public static final String REPORT_DHABA = BASEURL + "report_dhaba";

}
