/*
 * Stores and fetches single string values in private SharedPreferences files, opening the named
 * file again on every call.
 */
package com.example.yesboss_dhaba.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class CustomPreference {

    private SharedPreferences mPreferences;
    private Context mContext;

    public CustomPreference(Context mContext) {
        this.mContext=mContext;
    }

    public void write(String pref, String key, String value){
        mPreferences=mContext.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=mPreferences.edit();
        // Clearing before the put leaves the file holding only this key; writing key b after key a
        // drops a.
        editor.clear();
        editor.putString(key,value);
        editor.apply();
    }

    public String read(String pref, String key){
        mPreferences=mContext.getSharedPreferences(pref,Context.MODE_PRIVATE);
        // A missing key yields an empty string, never null.
        return mPreferences.getString(key,"");
    }

    public void clear(String pref){
        mPreferences=mContext.getSharedPreferences(pref,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
