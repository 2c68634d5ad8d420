/*
 * Dial screen fragment that holds a dialpad child fragment and a bottom sheet of three
 * call-preference switches, and serves as the DialerView for a CallManagerPresenterImpl.
 * onCreateView binds views, injects vrsPreference and creates the presenter before setUpViews,
 * since the switch listeners are the presenter itself. initComplete must run after the dialpad's
 * buttons exist, or its null checks skip wiring the preference toggle and the throttled call
 * button. setIndicators copies a user's saved preferences into the switches. vrsPreferenceUpdated
 * colours the dialpad's preference button by whether the switches differ from the global
 * preferences. getCall turns the switches and the number tag into a Call.
 */
package com.example.convo.app.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.VrsPreference;
import com.example.convo.app.callmanager.CallManagerPresenter;
import com.example.convo.app.callmanager.CallManagerPresenterImpl;
import com.example.convo.app.callmanager.DialerView;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.User;
import com.example.convo.app.ui.MultiControlView;
import com.example.convo.app.utils.SpanishModeUtils;
import com.example.convo.app.utils.permissions.PermissionUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class DialFragment extends Fragment implements DialerView {

    private static final String TAG = DialFragment.class.getSimpleName();
    /**
     * Tag under which the dialpad is placed in the activity's container.
     */
    private static final String DIALPAD_FRAGMENT = "diapad_fragment";

    @Inject VrsPreference vrsPreference;

    @BindView(R.id.viewAnnounce) MultiControlView viewAnnounce;
    @BindView(R.id.viewVoice) MultiControlView viewVoice;
    @BindView(R.id.viewVRSEspanol) MultiControlView viewVRSEspanol;
    @BindView(R.id.layoutSheetShadow) View layoutSheetShadow;
    @BindView(R.id.layoutPreference) ConstraintLayout layoutPreference;

    private Dialpad dialPad;
    private CallManagerPresenter presenter;
    private ImageButton btnPreference;
    private ImageButton callBtn;
    /**
     * Passed to the presenter on each call-button click and reset to false on every resume; only
     * setOnCall can set it true.
     */
    private boolean isOnCall = false;
    private BottomSheetBehavior sheetPreference;
    private ProgressDialog progressDialog;
    /**
     * Holds the call-button click subscription for the current view.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public DialFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dialer, container, false);
        // Binding comes before setUpViews so the switch views are set, and injection comes before
        // anything reads vrsPreference.
        ButterKnife.bind(this, view);
        ((ConvoApplication) Objects.requireNonNull(getActivity()).getApplication()).getMainComponent().inject(this);
        presenter = new CallManagerPresenterImpl(this);
        setUpViews(view);
        return view;
    }

    private void setUpViews(View view) {
        // Any exception here, such as the presenter not being a checked-change listener, is only
        // logged, and the dialpad transaction after it is then skipped.
        try {
            dialPad = new Dialpad();
            dialPad.setParentFragment(this);
            viewAnnounce.getSwitchView().setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) presenter);
            viewVoice.getSwitchView().setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) presenter);
            viewVRSEspanol.getSwitchView().setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) presenter);

            // The dialpad goes into the activity's container through the activity's fragment
            // manager, not this fragment's child manager. commitAllowingStateLoss lets it run even
            // after state is saved, at the cost of losing the change if the activity is restored.
            Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, dialPad, DIALPAD_FRAGMENT)
                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Log.d(TAG, "setUpViews|" + e.getMessage());
        }
    }

    @Override
    public void setPhoneNumberError() {
        if (dialPad != null)
            dialPad.getPhoneNumber().setError(getString(R.string.phonenumber_error));
    }

    @Override public void enableVoice() {
        Log.i(TAG, "enableVoice: ");
        viewVoice.getSwitchView().setChecked(true);
    }

    @Override public void disableVoice() {
        Log.i(TAG, "disableVoice: ");
        viewVoice.getSwitchView().setChecked(false);
    }

    @Override public void showProgress() {
        // Created on first use and reused afterwards, so repeated calls show one dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
        }
        progressDialog.show();
    }

    @Override public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAnsweredCallConnected() {

    }

    @Override
    public void onOutgoingCallRinging() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override public void onResume() {
        super.onResume();
        // A resume always starts as not on a call, and the presenter is told after the flag is
        // reset.
        isOnCall = false;
        if (presenter != null)
            presenter.onResume();
    }

    @Override public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override public void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Cleared, not disposed, so the next view's call button subscribes again.
        compositeDisposable.clear();
        presenter.onDestroyView();
    }

    @Override public void onDestroy() {
        // Removing the listeners keeps the switches from calling back into the presenter once the
        // fragment is gone.
        viewAnnounce.getSwitchView().setOnCheckedChangeListener(null);
        viewVoice.getSwitchView().setOnCheckedChangeListener(null);
        viewVRSEspanol.getSwitchView().setOnCheckedChangeListener(null);
        super.onDestroy();
    }

    @Override
    public void displayLastPhoneNumber(String lastPhoneNumber) {
        // Null or empty numbers leave the dialpad's current number unchanged.
        if (lastPhoneNumber != null && !StringUtils.isEmpty(lastPhoneNumber)) {
            dialPad.setLastPhoneNumber(lastPhoneNumber);
        }
    }

    /**
     * Turns on/off the attr buttons representing the current status of preferences
     *
     * @param user current user
     */
    @Override
    public void setIndicators(User user) {

        try {
            // Switches are only overwritten while the number field is empty; once digits are in
            // the field, switch states set since then stay.
            if (dialPad != null && dialPad.getPhoneNumber() != null && dialPad.getPhoneNumber().getText().length() == 0) {
                // The listener is removed around setChecked so copying the saved value does not
                // reach the presenter as a switch change.
                viewAnnounce.getSwitchView().setOnCheckedChangeListener(null);
                viewAnnounce.getSwitchView().setChecked(user.isVrsAnnounce());
                viewAnnounce.getSwitchView().setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) presenter);

                viewVoice.getSwitchView().setOnCheckedChangeListener(null);
                viewVoice.getSwitchView().setChecked(user.isVcoPreference());
                viewVoice.getSwitchView().setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) presenter);

                // The Spanish switch shows only for users with a Spanish number, and it is checked
                // when their default language is ES in any case, e.g. es.
                if (SpanishModeUtils.hasSpanishPhoneNumer(user)) {
                    viewVRSEspanol.setVisibility(View.VISIBLE);
                    viewVRSEspanol.getSwitchView().setOnCheckedChangeListener(null);
                    viewVRSEspanol.getSwitchView().setChecked(user.getDefaultLanguagePreference().equalsIgnoreCase("ES"));
                    viewVRSEspanol.getSwitchView().setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) presenter);
                } else {
                    viewVRSEspanol.setVisibility(View.GONE);
                }
            }

            // Runs even when the switches were left alone, so the button colour always reflects
            // the current switch states.
            vrsPreferenceUpdated();
        } catch (Exception e) {
            Log.d(TAG, "setIndicators|" + e.getMessage());
        }
    }

    @Override
    public void vrsPreferenceUpdated() {
        try {
            // Green means at least one switch differs from its global preference: global announce
            // on with the announce switch off gives green, while all three matching gives the link
            // colour. The Spanish switch maps to ES when checked and EN otherwise, and it is
            // compared even while hidden.
            if (vrsPreference.isGlobalVrsAnnounce() != viewAnnounce.getSwitchView().isChecked() ||
                    vrsPreference.isGlobalVcoPreference() != viewVoice.getSwitchView().isChecked() ||
                    !vrsPreference.getGlobalLanguagePreference().equalsIgnoreCase(viewVRSEspanol.getSwitchView().isChecked() ? "ES" : "EN")) {
                dialPad.setPreferenceButtonColor(R.color.green);
            } else {
                dialPad.setPreferenceButtonColor(R.color.link);
            }

        } catch (Exception e) {
            Log.d(TAG, "vrsPreferenceUpdated|" + e.getMessage());
        }
    }

    @Override
    public void showErrorMessage() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.spanish_mode_error)
                .setMessage(R.string.spanish_mode_update_failed)
                .setPositiveButton(R.string.ok, (d, which) -> d.dismiss())
                .show();
    }

    public boolean isOnCall() {
        return isOnCall;
    }

    public void setOnCall(boolean onCall) {
        isOnCall = onCall;
    }

    public Dialpad getDialpad() {
        return dialPad;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for PermissionUtils.REQUEST_CODE go to the presenter; all others take the
        // default Fragment path.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override public void showAlert(@StringRes int title, @StringRes int message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Reads VRS/VCO on/off views and the phone number tag for the call to be made
     *
     * @return A {@link Call} according the current selections
     */
    @Override
    public Call getCall() {
        // The number comes from the phone field's tag, not its text.
        Call call = Call.newInstance((String) dialPad.getPhoneNumber().getTag());
        call.setVrsAnnounce(viewAnnounce.getSwitchView().isChecked());
        call.setVcoPreference(viewVoice.getSwitchView().isChecked());
        // Language is set only when the Spanish switch is visible; otherwise the Call keeps what
        // Call.newInstance gave it.
        if (viewVRSEspanol.getVisibility() == View.VISIBLE) {
            call.setLanguage(viewVRSEspanol.getSwitchView().isChecked() ? "ES" : "EN");
        }
        return call;
    }

    /**
     * Completes initialization: sets up the preference bottom sheet and the dialpad button listeners
     */
    public void initComplete() {
        // Any exception, e.g. a null dialpad, is logged and leaves the remaining setup undone.
        try {
            presenter.checkIndicatorsConfig();
            sheetPreference = getSheetPreference();
            // The sheet starts collapsed each time this runs.
            sheetPreference.setState(BottomSheetBehavior.STATE_COLLAPSED);

            btnPreference = dialPad.btnPreference;
            callBtn = dialPad.btnCall;

            if (btnPreference != null) {
                // Toggles the sheet: any state other than expanded, including mid-drag, expands
                // it.
                btnPreference.setOnClickListener(view -> {
                    if (sheetPreference.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        sheetPreference.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        sheetPreference.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                });

                sheetPreference.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override public void onStateChanged(@NonNull View view, int newState) {
                        // The shadow hides only on full collapse; onSlide shows it again as soon
                        // as the sheet moves.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            layoutSheetShadow.setVisibility(View.GONE);
                        }
                    }

                    @Override public void onSlide(@NonNull View view, float slideOffset) {
                        layoutSheetShadow.setVisibility(View.VISIBLE);
                        // Alpha tracks slideOffset, which is 0 when collapsed and 1 when expanded,
                        // so the shadow fades in as the sheet rises.
                        layoutSheetShadow.setAlpha(slideOffset);
                    }
                });
            }

            if (callBtn != null) {
                // throttleFirst passes the first tap and drops others for 150 ms, so taps at 0,
                // 100 and 200 ms give two calls, at 0 and 200. isOnCall is read when each tap is
                // handled.
                compositeDisposable.add(RxView.clicks(callBtn)
                        .throttleFirst(150L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(unit -> presenter.handleCallButton(isOnCall())));
            }
        } catch (Exception e) {
            Log.d(TAG, "intiComplete|" + e.getMessage());
        }
    }

    public BottomSheetBehavior getSheetPreference() {
        // Built lazily from layoutPreference, which must already be bound.
        if (sheetPreference == null) {
            sheetPreference = BottomSheetBehavior.from(layoutPreference);
        }
        return sheetPreference;
    }


    public CallManagerPresenter getPresenter() {
        return presenter;
    }

    public boolean hideBottomSheetFromOutSide(MotionEvent ev) {
        try {
            // Collapses the sheet and returns true only when it is expanded and the touch falls
            // outside its on-screen rectangle. A tap above an expanded sheet collapses it and
            // yields true, while a tap inside it, or any tap while it is collapsed, yields false.
            if (sheetPreference != null && sheetPreference.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                layoutPreference.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    sheetPreference.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    return true;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "hideBottomSheetFromOutSide|" + e.getMessage());
        }
        return false;
    }
}
