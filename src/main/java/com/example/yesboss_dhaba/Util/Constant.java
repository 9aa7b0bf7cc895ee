/*
 * Shared string keys for request parameters, JSON fields and preference names, plus the storage
 * permission request code and a builder for the API key header.
 */
package com.example.yesboss_dhaba.Util;

import java.util.HashMap;
import java.util.Map;

public class Constant {

    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String STATUS = "status";
    public static final String DATA = "data";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to resume an image
     * pick.
     */
    public static final int STORAGE_REQUEST = 1234;

    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String PASSWORD = "password";
    public static final String GOVTID = "govtid";
    public static final String ADDRESS = "address";
    public static final String LANDMARK = "landmark";
    public static final String GMMAIL = "email";
    public static final String PHOTO = "photo";

    public static final String LOW_BALANCE = "low_balance";
    public static final String GOVTID_IMAGE = "govtid_image";

    public static final String PWD = "pwd";

    private static final String KEYDATA = "Keydata";
    private static final String KEYVALUE = "YOUR_API_KEY";

    /**
     * Builds a new mutable map on every call holding the single Keydata header, so a caller may
     * add entries without affecting other callers.
     */
    public static Map<String, String> getHeader(){
        Map<String,String> map = new HashMap<>();
        map.put(KEYDATA, KEYVALUE);
        return map;
    }
}
