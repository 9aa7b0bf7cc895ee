/*
 * Runs a QR scanning screen that checks each newly scanned code with the server and shows the
 * result. Once camera permission is granted, setupCamera binds the views and builds the QREader.
 * The reader's detections are posted to the UI thread, compared with lastCode, and sent through
 * ApiManager.checkDriver together with the stored dhaba id while a progress dialog is shown. A
 * success reply plays a sound and shows the code's first comma-separated part, a toast and a GIF
 * that plays twice before the fragment calls onBackPressed. Other replies show a failure toast,
 * and onResume and onPause start and release the camera once the reader exists.
 */
package com.example.yesboss_dhaba.Fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.yesboss_dhaba.Apis.ApiManager;
import com.example.yesboss_dhaba.Application.Apps;
import com.example.yesboss_dhaba.Helper.ProgressController;
import com.example.yesboss_dhaba.Listner.OnApiResponseListners;
import com.example.yesboss_dhaba.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import github.nisrulz.qreader.QRDataListener;
import github.nisrulz.qreader.QREader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QrFragment extends Fragment {

    /**
     * Null until camera permission is granted and setupCamera runs. The resume and pause handlers
     * check for this, and the toggle listener only exists after it is set.
     */
    private QREader qrEader;
    private SurfaceView surfaceView;
    private TextView txt_result;
    private TextView tvAuth;
    private ImageView ivVerified;
    private MediaPlayer mp;
    private SurfaceView surfaceView_media;
    /**
     * Created on the first scan and then reused. The reply handlers call dismissDialog on it,
     * which works because no request is sent before it is built.
     */
    public ProgressController progressController;

    boolean doubleBackToExitPressedOnce = false;
    /**
     * Shared between the detection runnable, which writes it, and the success handler, which reads
     * it to show the code. Both run on the UI thread.
     */
    private String lastCode = "";
    /**
     * Holds one part of the last verified code and is written only in the success handler.
     */
    private String id;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_qr, container, false);
        // Created once per view, replayed on each successful verification and released with the view.
        mp = MediaPlayer.create(getActivity(), R.raw.sample_final);
        // The views are bound only on the granted path. If permission is denied, txt_result,
        // tvAuth, ivVerified and qrEader stay null and no scanning starts.
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        setupCamera(view);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(getActivity(), "You Mast Enable This Permission!", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    }
                }).check();

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        return view;
    }

    private void setupCamera(View view) {
        ivVerified = view.findViewById(R.id.ivVerified);
        txt_result = view.findViewById(R.id.code_info);
        tvAuth = view.findViewById(R.id.tvAuth);
        // Declared final so the click listener can set its checked state. The listener overrides
        // the toggle's own flip, so checked always means the camera was just started.
        final ToggleButton btn_on_off = view.findViewById(R.id.btn_enable_disable);
        btn_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // qrEader is built at the end of setupCamera, before any click can reach this
                // listener.
                if (qrEader.isCameraRunning()) {
                    btn_on_off.setChecked(false);
                    qrEader.stop();
                } else {
                    btn_on_off.setChecked(true);
                    qrEader.start();
                }
            }
        });
        surfaceView = view.findViewById(R.id.camera_view);
        setupqrEader();
    }

    private void setupqrEader() {

        // The preview width and height are read from surfaceView at the moment the reader is built
        // and are not updated later.
        qrEader = new QREader.Builder(getActivity(), surfaceView, new QRDataListener() {
            @Override
            public void onDetected(final String data) {
                Log.e("log_data", data);
                // Posting to the view runs this on the UI thread, so lastCode, the dialog and the
                // text views are only touched there.
                txt_result.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only verify a code that differs from the last one scanned
                        if (!lastCode.equalsIgnoreCase(data)) {
                            // The code is stored before the request is sent. Repeated detections
                            // of the same code then send nothing, and that code cannot be verified
                            // again until a different one is scanned or its request fails to reach
                            // the server. The comparison ignores case.
                            lastCode = data;
                            // One dialog serves every scan, so an answer dismisses it even when
                            // another code was sent before that answer arrived.
                            if (progressController == null) {
                                progressController = new ProgressController(getActivity());
                            }
                            // The dialog is shown before the request is sent, and each of the
                            // three reply handlers dismisses it.
                            progressController.showDialog("Verify Info......");
                            checkDriver(data);
                        }
                    }
                });
            }
        }).facing(QREader.BACK_CAM)
                .enableAutofocus(true).width(surfaceView.getWidth())
                .height(surfaceView.getHeight())
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission can be revoked while the screen is away, so it is checked again before the
        // camera is reopened. initAndStart uses the same surfaceView the reader was built with.
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        if (qrEader != null) {
                            qrEader.initAndStart(surfaceView);
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(getActivity(), "You Mast Enable This Permission!", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    }
                }).check();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera when the screen pauses so that onResume can start it afresh. The
        // release happens only if permission is still granted at this point.
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        if (qrEader != null) {
                            qrEader.releaseAndCleanup();
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(getActivity(), "You Mast Enable This Permission!", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    }
                }).check();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mp is created in onCreateView, so it exists here. After release it cannot be started
        // again, and a new view creates a new player.
        mp.release();
    }

    private void checkDriver(String data) {
        // Sends two form fields: the raw scanned text, and the dhaba id read from the preference
        // key id, which is empty when none is stored.
        Map<String, String> map = new HashMap<>();
        map.put("qr_code", data);
        map.put("dhaba_id", Apps.getPref().read("id", ""));
        Log.e("Login_Map", map.toString());
        ApiManager.getInstance().checkDriver(map, new OnApiResponseListners() {
            @Override
            public void onStatusSuccess(JSONObject response) {
                Log.e("Login_Responce", response.toString());
                // Dismissed before the view check, so the dialog closes even when the screen has
                // gone.
                progressController.dismissDialog();
                // The screen may have been left while the request was out.
                if (getView() == null) {
                    return;
                }
                try {
                    // Parses the reply again from its text. A low_balance status reaches this
                    // handler but fails the equality test below, so it is shown as a failure with
                    // its data field.
                    JSONObject res = new JSONObject(response.toString());
                    if (res.getString("status").equalsIgnoreCase("success")) {
                        // Reads lastCode, not the code this request sent, so a newer scan would be
                        // shown instead. For example, ABC,123 shows ABC. A code made only of
                        // commas splits into an empty array, which the length check guards.
                        String[] parts = lastCode.split(",");
                        if (parts.length > 0) {
                            String first = parts[0];
                            Log.e("String Split", first);
                            txt_result.setText(first);
                        }
                        // Each pass overwrites id, so only the final part remains; for ABC,123
                        // that is 123. An empty split leaves id unchanged.
                        for (String part : parts) {
                            Log.e("String 2 Split", part);
                            id = part;
                        }
                        mp.start();
                        // If data is missing, getString throws here after the sound and text were
                        // already set. The catch only prints the trace, so the GIF and the exit
                        // never happen.
                        showCustomTost("✅ " + "Scan Successfull! " + res.getString("data"));
                        ivVerified.setVisibility(View.VISIBLE);
                        tvAuth.setVisibility(View.VISIBLE);
                        // Both listener methods return false, so Glide still places the image into
                        // ivVerified itself.
                        Glide.with(getActivity()).load(R.drawable.success_qr)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Only an animated GIF gets the end callback. Any other
                                        // drawable leaves both views showing and the screen open.
                                        if (resource instanceof GifDrawable) {
                                            GifDrawable gifDrawable = (GifDrawable) resource;
                                            // The GIF plays twice. When it ends, the views are
                                            // hidden and the activity's onBackPressed is called,
                                            // which leaves the scan screen.
                                            gifDrawable.setLoopCount(2);
                                            gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                                @Override
                                                public void onAnimationStart(Drawable drawable) {
                                                    super.onAnimationStart(drawable);
                                                }

                                                @Override
                                                public void onAnimationEnd(Drawable drawable) {
                                                    super.onAnimationEnd(drawable);
                                                    tvAuth.setVisibility(View.INVISIBLE);
                                                    ivVerified.setVisibility(View.INVISIBLE);
                                                    getActivity().onBackPressed();
                                                }
                                            });
                                        }
                                        return false;
                                    }
                                })
                                .into(ivVerified);
                    } else {
                        // Shows the server's data message as a failure. lastCode is kept, as in
                        // onStatusFailed.
                        showCustomTostFailed(res.getString("data"));
                        progressController.dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(String error) {
                Log.e("Connection", error);
                progressController.dismissDialog();
                // The code was not verified, so it may be sent again.
                lastCode = "";
                if (getView() == null) {
                    return;
                }
                // error is the library's reason string, not a message from the server.
                showCustomTostFailed(error);
            }

            @Override
            public void onStatusFailed(String error) {
                Log.e("Failed", error);
                progressController.dismissDialog();
                if (getView() == null) {
                    return;
                }
                try {
                    // error is the full reply text from ApiManager, so it parses back into the
                    // server's object. A reply with no data field shows no toast.
                    JSONObject errror = new JSONObject(error);
                    showCustomTostFailed(errror.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a long toast with a custom layout at the top of the screen. Callers check getView()
     * first because getActivity() must not be null here.
     */
    public void showCustomTost(String message) {
        Context context = getActivity().getApplicationContext();
        View finishView = getLayoutInflater().inflate(R.layout.tost_castom, null);
        TextView textView = finishView.findViewById(R.id.tvTost_msg);
        textView.setText(message);
        Toast toast = new Toast(context);
        toast.setView(finishView);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Works like showCustomTost but inflates the failure layout. Both layouts need a TextView with
     * the id tvTost_msg.
     */
    public void showCustomTostFailed(String message) {
        Context context = getActivity().getApplicationContext();
        View finishView = getLayoutInflater().inflate(R.layout.tost_custom_failed, null);
        TextView textView = finishView.findViewById(R.id.tvTost_msg);
        textView.setText(message);
        Toast toast = new Toast(context);
        toast.setView(finishView);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

}
