/*
 * Shows an animated splash screen, secures camera permission, then after two seconds routes to the
 * login or main screen. onCreate starts the animation; on Android 6.0 and later it goes through
 * checkPermission, and on older versions it routes straight away. Routing happens only once the
 * permission is already held or has just been granted. isUserExists then picks the next screen
 * from whether a stored id exists and finishes this one.
 */
package com.example.yesboss_dhaba;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.yesboss_dhaba.Application.Apps;

public class SplashActivity extends AppCompatActivity {
    private ImageView ivIcon;
    private Intent mIntent;
    private Handler mHandler;
    /**
     * This code tags the permission request so that onRequestPermissionsResult can pick out its
     * own result.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 123;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ivIcon=findViewById(R.id.ivIcon);
        Animation animation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.splace_image);

        ivIcon.setAnimation(animation);
        // Runtime permissions start at API 23; below that they are granted at install, so routing
        // goes ahead directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            isUserExists();
        }

    }
    protected void checkPermission() {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // This is true after an earlier denial without "don't ask again", so the dialog
            // explains the need before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                builder.setMessage("You Mast Enable This Permission!");
                builder.setTitle("Please grant those permissions");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(
                                SplashActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CODE
                        );
                    }
                });
                // Cancel only closes the dialog, so no request is made and the splash stays up
                // with no routing.
                builder.setNeutralButton("Cancel", null);
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CODE
                );
            }
        } else {
            Toast.makeText(this, "Permissions already granted", Toast.LENGTH_SHORT).show();
            /**move on to the next activity**/
            isUserExists();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE: {
                // An empty result array means the request was interrupted, and it is handled here
                // the same way as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permissions granted.", Toast.LENGTH_SHORT).show();
                    /**move on to the next activity**/

                    isUserExists();

                } else {
                    // After a denial nothing navigates, so the user stays on the splash screen.
                    Toast.makeText(this, "Permissions denied.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    private void isUserExists() {
       // The 2000 ms delay keeps the splash visible before navigating, whichever branch is taken.
       mHandler=new Handler();
       mHandler.postDelayed(new Runnable() {
           @Override
           public void run() {
               // LoginActivity writes the id key after a successful login, so an empty read here
               // means no login has been stored and the user is sent to LoginActivity.
               if (Apps.getPref().read("id","").isEmpty()) {
                   mIntent = new Intent(SplashActivity.this, LoginActivity.class);
                   startActivity(mIntent);
                   finish();
               }
               else {
                   mIntent = new Intent(SplashActivity.this, MainActivity.class);
                   startActivity(mIntent);
                   finish();
               }
           }
       },2000);

    }


}
