/*
 * Shows the contacts layout and listens on the default EventBus only while the activity is in the
 * foreground. When a call event arrives, it closes itself with a downward slide. onResume
 * registers with the bus and onStop unregisters, and both report foreground state to the
 * application object. The fragment and camera methods required by the two interfaces do nothing,
 * and their getters return null.
 */
package com.example.convo.app.main;

import android.hardware.Camera;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.widget.CameraPreview;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsActivity extends FragmentActivity implements FragmentEditable, CameraPreviewActivity {

    public static final String NO_EDIT = "NO EDIT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
    }

    @Override
    public void changeFragment(Fragment fragment, boolean addToBackStack, String backstackTag) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.VrsCall call) {
        // finish comes before overridePendingTransition so that the slide-down animation applies
        // to this activity's exit.
        finish();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    public Camera getmCamera() {
        // Returns null because this activity keeps no camera, so callers through the interface
        // must handle a null camera and preview.
        return null;
    }

    @Override
    public void setmCamera(Camera mCamera) {

    }

    @Override
    public CameraPreview getmPreview() {
        return null;
    }

    @Override
    public void setmPreview(CameraPreview mPreview) {

    }

    @Override
    protected void onStop() {
        super.onStop();

        ((ConvoApplication) getApplication()).setForeground(false);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ((ConvoApplication) getApplication()).setForeground(true);

        // The isRegistered check stops a second onResume from registering again, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
