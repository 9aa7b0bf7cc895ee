package com.example.yesboss_dhaba.Util;

public class Urls {

    /**
     * Every endpoint is BASEURL plus a path, so BASEURL must keep its trailing slash.
     */
    public static final String BASEURL = "https://app-backend.example/api/";

    public static final String LOGIN_DHABA = BASEURL + "login_dhaba";
    public static final String EDIT_DHABA_PROFILE = BASEURL + "edit_dhaba_profile";
    public static final String UPDATE_DHABA = BASEURL + "update_dhaba";
    public static final String DRIVER_AUTHORIZATION = BASEURL + "driver_authorization";
    public static final String REPORT_DHABA = BASEURL + "report_dhaba";

}
