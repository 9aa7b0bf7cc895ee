/*
 * Holds one report row as strings: a dhaba id, a date and time, and the driver's id, name, phone
 * number and type, with no setters after construction.
 */
package com.example.yesboss_dhaba.Model;

public class ReportModel {

    private String dhaba_id, date, time, driver_id, driver_name, d_phone_no, driver_type;

    /**
     * Values are stored as given with no checks, so nulls or empty strings reach the getters
     * unchanged.
     */
    public ReportModel(String dhaba_id, String date, String time, String driver_id, String driver_name, String d_phone_no, String driver_type) {
        this.dhaba_id = dhaba_id;
        this.date = date;
        this.time = time;
        this.driver_id = driver_id;
        this.driver_name = driver_name;
        this.d_phone_no = d_phone_no;
        this.driver_type = driver_type;
    }

    public String getDhaba_id() {
        return dhaba_id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getD_phone_no() {
        return d_phone_no;
    }

    public String getDriver_type() {
        return driver_type;
    }
}
