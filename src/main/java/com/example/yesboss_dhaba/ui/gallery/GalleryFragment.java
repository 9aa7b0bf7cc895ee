/*
 * Shows and edits the dhaba's profile. When the view is created it asks the server for the
 * profile, fills the form and both images from the reply, and saves name, email, phone and photo
 * to preferences. Tapping the profile photo or the edit icon sets img_check, passes through a
 * storage permission check and opens an image picker; the picked image is displayed and stored as
 * Base64 JPEG in the field that img_check selects. The update button validates the six text
 * fields, sends them with any picked images under a progress dialog, and on success loads the
 * profile again.
 */
package com.example.yesboss_dhaba.ui.gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.example.yesboss_dhaba.Apis.ApiManager;
import com.example.yesboss_dhaba.Application.Apps;
import com.example.yesboss_dhaba.Helper.ProgressController;
import com.example.yesboss_dhaba.Listner.OnApiResponseListners;
import com.example.yesboss_dhaba.MainActivity;
import com.example.yesboss_dhaba.R;
import com.example.yesboss_dhaba.Util.Constant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;

public class GalleryFragment extends Fragment implements View.OnClickListener{

    private GalleryViewModel galleryViewModel;

    private CircleImageView ciProfile;
    private ImageView ivGovId, ivEdit;
    private EditText etName,etAddress,etLand,etPhone,etEmail,etReg;
    private TextView tvName,tvEmail,tvPhone,tvNameTitle,tvDid;
    private Button btUpdate;
    /**
     * encodeImageString holds the Base64 profile photo and encodeImageString2 the government ID;
     * an empty string means nothing has been picked, and neither is reset after an upload, so a
     * later update sends the same image again.
     */
    private String encodeImageString="",encodeImageString2="";
    /**
     * The most recently decoded pick, whichever of the two images it was for.
     */
    private Bitmap bitmap;

    public ProgressController progressController;
    // true while picking the government ID image, false for the profile photo
    private Boolean img_check=false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        galleryViewModel =
                ViewModelProviders.of(this).get(GalleryViewModel.class);
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        // Views must be bound before listeners are attached and before the editProfile reply
        // writes into them.
        getInitView(root);
        getBtnClick();
        // Starts fetching the saved profile; the fields stay empty until the reply arrives.
        editProfile();
        return root;
    }

    private void getInitView(View v) {
        // Uses the host activity as the dialog's context, so the fragment must already be attached
        // here.
        progressController=new ProgressController(getActivity());
        ciProfile = v.findViewById(R.id.ciProfile);
        ivGovId = v.findViewById(R.id.ivGovId);
        ivEdit = v.findViewById(R.id.ivEdit);
        etName = v.findViewById(R.id.etName);
        etAddress = v.findViewById(R.id.etAddress);
        etLand = v.findViewById(R.id.etLand);
        etPhone = v.findViewById(R.id.etPhone);
        etEmail = v.findViewById(R.id.etEmail);
        etReg = v.findViewById(R.id.etReg);
        btUpdate = v.findViewById(R.id.btUpdate);
    }

    private void getBtnClick() {
        ciProfile.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        btUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btUpdate:
                // Fields are checked top to bottom and only the first empty one is reported; with
                // the name filled and the address empty, the address toast shows and no request is
                // sent. A field holding only spaces counts as filled.
                if (etName.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"Enter Your Name !",Toast.LENGTH_SHORT).show();
                }else if (etAddress.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"Enter Your Address !",Toast.LENGTH_SHORT).show();
                }else if (etLand.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"Enter Your Landmark !",Toast.LENGTH_SHORT).show();
                }else if (etPhone.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"Enter Your Phone !",Toast.LENGTH_SHORT).show();
                }else if (etEmail.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"Enter Your Email Id !",Toast.LENGTH_SHORT).show();
                }else if (etReg.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"Enter Your Reg Id !",Toast.LENGTH_SHORT).show();
                }else {
                    // Each uploadProfile callback dismisses this dialog.
                    progressController.showDialog("Please Wait......");
                    uploadProfile();
                }
                break;
            case R.id.ciProfile:
                // The flag must be set before the pick starts, since the result handlers read it
                // later to decide which image the pick belongs to.
                img_check=false;
                checkPermission();
                break;
            case R.id.ivEdit:
                img_check=true;
                checkPermission();
                break;
        }
    }

    private void checkPermission(){
        // Without the permission the pick does not start here; it resumes in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constant.STORAGE_REQUEST);
        }else{
            selectImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the pick started by checkPermission once the storage request returns.
        if (requestCode==Constant.STORAGE_REQUEST){
            selectImage();
        }
    }

    private void selectImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1 is what onActivityResult matches to recognise this pick.
        startActivityForResult(Intent.createChooser(intent,"Browse Image"), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick leaves both images and both encoded strings as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri filePath = data.getData();
            Log.e("filePath", filePath.toString());

            try {
                // Any failure while opening, decoding or encoding the image is caught and ignored,
                // with no message to the user.
                InputStream inputStream = getActivity().getContentResolver().openInputStream(filePath);
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (img_check){
                    ivGovId.setImageBitmap(bitmap);
                }else {
                    ciProfile.setImageBitmap(bitmap);
                }
                encodeBitmapImage(bitmap);
            } catch (Exception ex) {

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void encodeBitmapImage(Bitmap bitmap) {
        ByteArrayOutputStream stream=new ByteArrayOutputStream();
        // JPEG at quality 100 grows by about four thirds in Base64, plus the line breaks
        // Base64.DEFAULT inserts every 76 characters; a 30,000-byte JPEG becomes 40,000 characters
        // before those breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
        byte[] bytesofimage=stream.toByteArray();
        // Separate fields let a profile photo and a government ID both be picked before one update
        // and sent together.
        if (img_check){
            encodeImageString2= Base64.encodeToString(bytesofimage,Base64.DEFAULT);
        }else {
            encodeImageString=Base64.encodeToString(bytesofimage,Base64.DEFAULT);
        }
    }

    private void editProfile(){
        Map<String,String> map=new HashMap<>();
        // The load request carries only the stored id.
        map.put(Constant.ID, Apps.getPref().read(Constant.ID,""));
        Log.e("Edit_Map",map.toString());
        ApiManager.getInstance().getEditProfile(map, new OnApiResponseListners() {
            @Override
            public void onStatusSuccess(JSONObject object) {
                Log.e("Edit_Result",object.toString());
                // The screen may have been left while the request was out.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject=new JSONObject(object.toString());
                    // The status is compared ignoring case; any other status leaves the form
                    // untouched.
                    if (jsonObject.getString(Constant.STATUS).equalsIgnoreCase(Constant.SUCCESS)){
                        JSONObject jsonObject1=jsonObject.getJSONObject(Constant.DATA);
                        // Each getString throws if its key is missing, jumping to the catch;
                        // fields already set keep their values, so a missing landmark leaves name
                        // and address filled and the rest empty.
                        etName.setText(jsonObject1.getString(Constant.NAME));
                        etAddress.setText(jsonObject1.getString(Constant.ADDRESS));
                        etLand.setText(jsonObject1.getString(Constant.LANDMARK));
                        etPhone.setText(jsonObject1.getString(Constant.PHONE));
                        etEmail.setText(jsonObject1.getString(Constant.GMMAIL));
                        etReg.setText(jsonObject1.getString("reg_id"));
                        // An empty URL skips loading, leaving whatever the view already shows.
                        if (!jsonObject1.getString(Constant.GOVTID).isEmpty()){
                            Glide.with(getActivity()).load(jsonObject1.getString(Constant.GOVTID)).into(ivGovId);
                        }
                        if (!jsonObject1.getString("image").isEmpty()){
                            Glide.with(getActivity()).load(jsonObject1.getString("image")).into(ciProfile);
                            Apps.getPref().write(Constant.PHOTO,"",jsonObject1.getString("image"));
                        }
                        // Name, email and phone are saved on every successful load and the photo
                        // only when the server sends one; after that the host, which must be a
                        // MainActivity, is asked through getProfile to reload.
                        Apps.getPref().write(Constant.NAME,"",jsonObject1.getString(Constant.NAME));
                        Apps.getPref().write(Constant.GMMAIL,"",jsonObject1.getString(Constant.GMMAIL));
                        Apps.getPref().write(Constant.PHONE,"",jsonObject1.getString(Constant.PHONE));
                        ((MainActivity)getActivity()).getProfile();
                    }
                }catch (JSONException j){
                    j.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(String msg) {
                // Load failures are only logged, and the form stays empty.
                Log.e("Connection",msg);
            }

            @Override
            public void onStatusFailed(String msg) {
                Log.e("Failed",msg);
            }
        });
    }

    private void uploadProfile(){
        Map<String,String> map=new HashMap<>();
        // All six text fields are sent as typed, under the same keys the load reply uses.
        map.put(Constant.ID,Apps.getPref().read(Constant.ID,""));
        map.put(Constant.NAME,etName.getText().toString());
        map.put(Constant.ADDRESS,etAddress.getText().toString());
        map.put(Constant.LANDMARK,etLand.getText().toString());
        map.put(Constant.PHONE,etPhone.getText().toString());
        map.put("reg_id",etReg.getText().toString());
        map.put(Constant.GMMAIL,etEmail.getText().toString());
        // Images go out only once picked; otherwise the request leaves them out.
        if (!encodeImageString.isEmpty()) {
            map.put("image", encodeImageString);
        }
        if (!encodeImageString2.isEmpty()){
            map.put(Constant.GOVTID,encodeImageString2);
        }
        Log.e("Upload_Map",map.toString());
        ApiManager.getInstance().getUpdateProfile(map, new OnApiResponseListners() {
            @Override
            public void onStatusSuccess(JSONObject object) {
                // Dismissed before the attach check, so the dialog closes even if the screen was
                // left.
                progressController.dismissDialog();
                Log.e("Upload_Result",object.toString());
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),"Successfully Updated!",Toast.LENGTH_SHORT).show();
                // Reloads from the server so the form and the saved preferences show the stored
                // result.
                editProfile();
            }

            @Override
            public void onConnectionError(String msg) {
                // Failures close the dialog and are only logged; the typed values stay in place
                // for another try.
                progressController.dismissDialog();
                Log.e("Connection",msg);
            }

            @Override
            public void onStatusFailed(String msg) {
                progressController.dismissDialog();
                Log.e("Failed",msg);
            }
        });
    }
}
