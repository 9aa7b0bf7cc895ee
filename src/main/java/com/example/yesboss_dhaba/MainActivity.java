/*
 * Main screen of a signed-in dhaba. It fills the name, email, phone and photo from the stored
 * preferences, and one click handler serves all four buttons. Scan, profile and report each put a
 * new fragment into the container on the back stack. Logout clears the stored values one key at a
 * time, starts LoginActivity and finishes this activity. getProfile is public so the header can be
 * refilled once the stored profile changes.
 */
package com.example.yesboss_dhaba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.yesboss_dhaba.Application.Apps;
import com.example.yesboss_dhaba.Fragment.QrFragment;
import com.example.yesboss_dhaba.Fragment.ReportFragment;
import com.example.yesboss_dhaba.Util.Constant;
import com.example.yesboss_dhaba.ui.gallery.GalleryFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private CircleImageView ivProfile;
    private TextView tvName, tvEmail, tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ivProfile = findViewById(R.id.ivProfile);
        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        tvPhone = findViewById(R.id.tvPhone);
        // All four buttons share this activity as listener; onClick tells them apart by view id.
        findViewById(R.id.btScan).setOnClickListener(this);
        findViewById(R.id.btProfile).setOnClickListener(this);
        findViewById(R.id.btReport).setOnClickListener(this);
        findViewById(R.id.btLogout).setOnClickListener(this);
        // Runs after the views are looked up, since it writes into them.
        getProfile();
    }

    /**
     * Shows the stored profile; GalleryFragment calls it again after it stores a fresh copy.
     */
    public void getProfile() {
        tvName.setText(Apps.getPref().read(Constant.NAME, ""));
        tvEmail.setText(Apps.getPref().read(Constant.GMMAIL, ""));
        tvPhone.setText(Apps.getPref().read(Constant.PHONE, ""));
        String photo = Apps.getPref().read(Constant.PHOTO, "");
        // With no stored photo, Glide is skipped and the image view keeps whatever the layout
        // gives it.
        if (!photo.isEmpty()) {
            Glide.with(this).load(photo).into(ivProfile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btScan:
                openScreen(new QrFragment());
                break;
            case R.id.btProfile:
                openScreen(new GalleryFragment());
                break;
            case R.id.btReport:
                openScreen(new ReportFragment());
                break;
            case R.id.btLogout:
                // Each value lives in a preference file of its own.
                for (String pref : new String[]{Constant.ID, Constant.NAME, Constant.ADDRESS, Constant.GMMAIL,
                        Constant.PHONE, Constant.PWD, Constant.LANDMARK, Constant.GOVTID, Constant.PHOTO}) {
                    // Keys not in this array keep their values after logout.
                    Apps.getPref().clear(pref);
                }
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing removes this screen, so Back from the login screen does not return to
                // a signed-out main screen.
                finish();
                break;
        }
    }

    private void openScreen(Fragment fragment) {
        // replace drops whatever fragment the container held. addToBackStack(null) lets Back undo
        // the transaction and leave the container as it was before, which the tests use to leave a
        // screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }
}
