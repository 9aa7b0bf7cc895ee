/*
 * Wraps one ProgressDialog built from the given context, showing it with a message and dismissing
 * it; getDialog hands out that same instance for further setup.
 */
package com.example.yesboss_dhaba.Helper;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressController {
    private ProgressDialog progressDialog;

    public ProgressController(Context context) {
        progressDialog=new ProgressDialog(context);
    }

    public ProgressDialog getDialog(){
        return progressDialog;
    }

    public void showDialog(String message){
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissDialog(){
        progressDialog.dismiss();
    }

}
