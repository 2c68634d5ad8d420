/*
 * Runs the ringing screen. onCreate picks the caller label, wires the seek bar and starts the
 * ringing feedback. The seek bar hands answer or decline to IncomingCallPresenterImpl, whose
 * callbacks stop the feedback and close the screen. Feedback is a repeating vibration plus a flash
 * Runnable that reposts itself on flashHandler. undoVibrate stops both and turns the torch off,
 * and onDestroy calls it too, so leaving the screen any other way also ends the feedback.
 */
package com.example.convo.app.main;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.utils.ConvoString;
import com.example.convo.app.utils.permissions.PermissionListener;
import com.example.convo.app.utils.permissions.PermissionsRequiredActivity;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Ringing screen started by SipService with the caller's number or contact. Sliding the seek bar
 * to the green end answers and to the red end declines; anywhere else it springs back. It
 * vibrates, and blinks the camera flash when "key_flash_setting" is on, until the call is
 * answered, declined or given up.
 */
public class IncomingCallActivity extends PermissionsRequiredActivity implements IncomingCallView {

    private static final String TAG = IncomingCallActivity.class.getSimpleName();
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    public static final String CONTACT = "CONTACT";
    /**
     * Rest position of the thumb and also the divisor in onSlide, so a gradient reaches alpha 1 at
     * progress 0 or 100.
     */
    private static final int MIDDLE = 50;

    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.green_gradient)
    ImageView greenGradient;
    @BindView(R.id.red_gradient)
    ImageView redGradient;
    @BindView(R.id.call_from)
    TextView callFrom;
    @BindColor(R.color.green)
    int green;
    @BindColor(R.color.soft_red)
    int red;
    @BindString(R.string.unknown)
    String unknown;

    @Inject
    ConvoApplication convoApplication;
    @Inject
    SharedPreferences prefs;

    private IncomingCallPresenter presenter;
    private Vibrator vibrator;
    private final Handler flashHandler = new Handler();
    /**
     * Id of the first camera that has a flash. It stays null when no such camera exists, the API
     * level is below M, or the flash setting is off, and null means no blinking.
     */
    private String flashCameraId;
    /**
     * Last state that setTorch applied successfully; undoVibrate reads it to switch the torch off
     * only if it is on.
     */
    private boolean torchOn;
    /**
     * Toggles the torch and reposts itself every 500 ms, giving 500 ms on and 500 ms off until
     * undoVibrate removes it.
     */
    private final Runnable flashBlink = new Runnable() {
        @Override
        public void run() {
            setTorch(!torchOn);
            flashHandler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);
        // Views are bound and fields injected before anything below reads them; doVibrate needs
        // prefs.
        ButterKnife.bind(this);
        ((ConvoApplication) getApplication()).getMainComponent().inject(this);
        presenter = new IncomingCallPresenterImpl(this);

        // The contact wins when Contact.isEmpty says it is usable, then the formatted number if
        // not blank. With neither, e.g. no contact and a blank number, the label is the unknown
        // string.
        Contact contact = (Contact) getIntent().getSerializableExtra(CONTACT);
        String number = getIntent().getStringExtra(PHONE_NUMBER);
        if (!Contact.isEmpty(contact)) {
            callFrom.setText(contact.getFullName());
        } else if (StringUtils.isNotBlank(number)) {
            callFrom.setText(ConvoString.Number.format(number));
        } else {
            callFrom.setText(unknown);
        }

        greenGradient.setBackgroundColor(green);
        redGradient.setBackgroundColor(red);
        // The listener is attached only afterwards, so this setProgress fires no callback. onSlide
        // is therefore called directly, starting both gradients at alpha 0.
        seekBar.setProgress(MIDDLE);
        onSlide(MIDDLE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                onSlide(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Releasing within 10 of the max answers and within 10 of 0 declines. With max
                // 100, for example, 92 answers, 8 declines and 40 snaps back to MIDDLE.
                if (bar.getProgress() >= bar.getMax() - 10) {
                    presenter.answerIncomingCall(IncomingCallActivity.this);
                } else if (bar.getProgress() <= 10) {
                    presenter.rejectIncomingCall(IncomingCallActivity.this);
                } else {
                    bar.setProgress(MIDDLE);
                }
            }
        });

        doVibrate();
    }

    /**
     * The green side brightens as the thumb moves right, the red side as it moves left.
     */
    private void onSlide(int progress) {
        // Progress 75 gives green (75 − 50) / 50 = 0.5 and red max(0, −0.5) = 0; at 50 both are 0,
        // so at most one side is ever lit.
        greenGradient.setAlpha(Math.max(0f, (progress - MIDDLE) / (float) MIDDLE));
        redGradient.setAlpha(Math.max(0f, (MIDDLE - progress) / (float) MIDDLE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onDestroy() {
        undoVibrate();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void doVibrate() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Pattern: 0 ms delay, 1000 ms on, 1000 ms off. Repeat index 0 loops it until cancel.
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }
        // A missing key counts as on.
        if (prefs.getBoolean("key_flash_setting", true)) {
            flashCameraId = findFlashCamera();
            if (flashCameraId != null) {
                // post runs the first toggle at once, turning the torch on.
                flashHandler.post(flashBlink);
            }
        }
    }

    @Override
    public void undoVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        flashHandler.removeCallbacks(flashBlink);
        // undoVibrate runs again from onDestroy after answer, decline or disconnect. By then the
        // torch is off and the Runnable removed, so the second run only cancels the vibrator
        // again.
        if (torchOn) {
            setTorch(false);
        }
    }

    @Override
    public void onAnsweredIncomingCall() {
        undoVibrate();
        finish();
    }

    @Override
    public void onRejectIncomingCall() {
        undoVibrate();
        finish();
    }

    @Override
    public void onDisconnectedIncomingCall() {
        undoVibrate();
        finish();
    }

    private String findFlashCamera() {
        // setTorchMode needs API 23, so older devices get no flash.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        try {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            for (String id : cameraManager.getCameraIdList()) {
                // FLASH_INFO_AVAILABLE may be null; Boolean.TRUE.equals treats that as no flash.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    return id;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "findFlashCamera|" + e.getMessage());
        }
        return null;
    }

    private void setTorch(boolean on) {
        try {
            ((CameraManager) getSystemService(Context.CAMERA_SERVICE)).setTorchMode(flashCameraId, on);
            // torchOn changes only after setTorchMode succeeds, so a failed toggle is retried from
            // the same state on the next blink.
            torchOn = on;
        } catch (Exception e) {
            Log.d(TAG, "setTorch|" + e.getMessage());
        }
    }

    @Override
    public String[] initRequiredPermissions() {
        // CAMERA and RECORD_AUDIO are the permissions this screen reports to
        // PermissionsRequiredActivity as required.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public PermissionListener initPermissionListener() {
        // Every permission outcome is ignored here.
        return new PermissionListener() {
            @Override
            public void onPermissionGranted(String permission) {
            }

            @Override
            public void onPermissionDenied(String permission, boolean permanentlyDenied) {
            }

            @Override
            public void onPermissionRationaleNeeded(String permission) {
            }

            @Override
            public void onPermissionRequestCanceled(String[] permissions) {
            }
        };
    }
}
