/*
 * Drives the side-menu screen: it shows the user's name, phone numbers, preference switches and
 * link rows, passes user actions to an AsideMenuPresenter, and the presenter calls back through
 * the AsideMenuView methods to update the widgets. onCreateView binds the views and injects the
 * fields, then setUpViews creates the presenter and wires the four switches to onCheckedChanged,
 * which tells them apart by their tag text. The presenter-driven setters detach a switch's
 * listener before setting it, so a change made in code is not sent back as a user toggle. The
 * Intercom unread-count listener is added in onResume and removed in onPause. Link rows open
 * InfoActivity with a "url" and a "name" extra.
 */
package com.example.convo.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.convo.app.BuildConfig;
import com.example.convo.app.ConvoApplication;
import com.example.convo.app.InfoActivity;
import com.example.convo.app.R;
import com.example.convo.app.VrsPreference;
import com.example.convo.app.domain.Call;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.main.MainAction;
import com.example.convo.app.ui.MultiControlView;
import com.example.convo.app.utils.GenericObserver;
import com.example.convo.app.utils.permissions.PermissionUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UnreadConversationCountListener;

import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AsideMenuFragment extends Fragment implements AsideMenuView, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = AsideMenuFragment.class.getSimpleName();

    @BindView(R.id.tvUser)
    TextView tvUser;

    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;

    @BindView(R.id.versionNumber)
    TextView versionNumber;

    @BindView(R.id.viewAnnounce)
    MultiControlView viewAnnounce;

    @BindView(R.id.viewFlash)
    MultiControlView viewFlash;

    @BindView(R.id.viewVoice)
    MultiControlView viewVoice;

    @BindView(R.id.viewVRSEspanol)
    MultiControlView viewVRSEspanol;

    /**
     * Passed into each Call built by callUs, and read in onRequestPermissionsResult to see whether
     * the global voice preference is already on.
     */
    @Inject
    VrsPreference vrsPreference;

    @Inject
    @Named("contact_url")
    String contactUrl;

    @Inject
    @Named("learn_more_url")
    String learnMoreUrl;

    @Inject
    @Named("manage_profile_url")
    String manageProfileUrl;

    @Inject
    @Named("terms_and_conditions_url")
    String termsAndConditionsUrl;

    @Inject
    @Named("whats_new_url")
    String whatsNewUrl;

    @Inject
    @Named("support_center_url")
    String supportCenterUrl;

    @BindView(R.id.viewWhatsNew)
    MultiControlView viewWhatsNew;

    @BindView(R.id.viewSupportCenter)
    MultiControlView viewSupportCenter;

    @BindView(R.id.viewLiveChat)
    MultiControlView viewLiveChat;

    @BindView(R.id.viewLogout)
    MultiControlView viewLogout;

    /**
     * Used as the Toast context in showMessage, so toasts use the application context rather than
     * the hosting activity.
     */
    @Inject
    ConvoApplication application;

    private AsideMenuPresenter presenter;
    /**
     * Set in onAttach and checked against MainAction before the host is told about a logout or
     * asked to refresh its indicators.
     */
    Activity activity;
    /**
     * Set in setUpViews and used only for the microphone permission checks.
     */
    private FragmentActivity parentActivity;
    /**
     * Created on the first showProgress call and reused by later calls; hideProgress leaves it in
     * place.
     */
    private ProgressDialog progressDialog;
    /**
     * Copied from prefs on every resume by checkWhatsNewNotification; navigateToWhatsNew marks it
     * read only when it is above 0.
     */
    private int whatsNewNotificationID;

    @Inject
    SharedPreferences prefs;

    /**
     * Shows the count as badge text when it is positive and hides the badge otherwise; for
     * example, 3 shows "3" and 0 hides it. The field is final, so onPause removes the same
     * instance that onResume added.
     */
    private final UnreadConversationCountListener unreadConversationCountListener = count -> {
        if (count > 0){
            viewLiveChat.showBadge(String.valueOf(count));
        } else {
            viewLiveChat.hideBadge();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        if (presenter != null) {
            presenter.resume();
        }

        // Runs on every resume, so the badge and whatsNewNotificationID follow the stored value
        // each time the menu comes back into view.
        checkWhatsNewNotification();

        ((ConvoApplication) getActivity().getApplication()).getIntercomInstance().subscribe(new GenericObserver<Intercom>() {
            @Override
            public void onNext(Intercom intercom) {
                intercom.setInAppMessageVisibility(Intercom.Visibility.GONE);
                int unreadCount = intercom.getUnreadConversationCount();
                // Seeds the badge with the current count before registering the listener, so the
                // badge is correct even if no update ever arrives.
                unreadConversationCountListener.onCountUpdate(unreadCount);
                intercom.addUnreadConversationCountListener(unreadConversationCountListener);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);

                // A failure to get the Intercom instance is logged and sent to Crashlytics, and
                // the badge is left as it was.
                Timber.e(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        ((ConvoApplication) getActivity().getApplication()).getIntercomInstance().subscribe(new GenericObserver<Intercom>() {
            @Override
            public void onNext(Intercom intercom) {
                // Detaches the listener so count updates stop touching viewLiveChat while the
                // fragment is paused.
                intercom.removeUnreadConversationCountListener(unreadConversationCountListener);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);

                Timber.e(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.aside_menu, container, false);
        // Binding, injection and setUpViews must run in this order, because setUpViews reads both
        // the bound views and the injected prefs.
        ButterKnife.bind(this, view);
        ((ConvoApplication) getActivity().getApplication()).getMainComponent().inject(this);
        setUpViews(view);
        return view;
    }

    private void setUpViews(View view) {
        parentActivity = getActivity();
        // A new presenter is made each time the view is created; onDestroyView passes the teardown
        // on to it.
        presenter = new AsideMenuPresenter(this);
        viewAnnounce.getSwitchView().setOnCheckedChangeListener(this);
        viewVoice.getSwitchView().setOnCheckedChangeListener(this);
        viewVRSEspanol.getSwitchView().setOnCheckedChangeListener(this);
        viewFlash.getSwitchView().setOnCheckedChangeListener(this);
        versionNumber.setText(BuildConfig.VERSION_NAME);
        // Defaults to true when the key is missing. The listener is already attached, so if this
        // changes the switch state, onCheckedChanged runs and toggleFlashSetting writes the same
        // value back under "key_flash_setting".
        viewFlash.getSwitchView().setChecked(prefs.getBoolean("key_flash_setting", true));
        viewLogout.getTitleView().setTextColor(getContext().getResources().getColor(R.color.valencia_red));
    }

    @OnClick(R.id.viewLogout)
    @SuppressWarnings("unused")
    public void logoutBtnClick(View view) {
        logout();
    }

    @OnClick(R.id.viewTermsConditions)
    @SuppressWarnings("unused")
    public void termsConditions(View view) {
        termsAndConditions();
    }

    @OnClick(R.id.viewAboutConvo)
    @SuppressWarnings("unused")
    public void aboutConvo(View view) {
        learnMore();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            Context context = buttonView.getContext();
            String tag = "";
            if (buttonView.getTag() != null) {
                tag = buttonView.getTag().toString();
            }
            if (context.getString(R.string.vrs_announce_announce_vrs).equalsIgnoreCase(tag)) {
                presenter.toggleVRSAnnounce(isChecked);
            } else if (context.getString(R.string.indicator_voice).equalsIgnoreCase(tag)) {
                // Turning voice on needs microphone permission. Without it the switch is set back
                // to off and RECORD_AUDIO is requested, and onRequestPermissionsResult turns the
                // switch on again if the user grants it.
                if (isChecked) {
                    if (PermissionUtils.hasMicPermission(parentActivity)) {
                        presenter.toggleVCOPreference(true, true);
                    } else {
                        // The listener is still attached, so this re-enters onCheckedChanged with
                        // false, which calls toggleVCOPreference(false, true).
                        buttonView.setChecked(false);
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PermissionUtils.REQUEST_CODE);
                    }
                } else {
                    presenter.toggleVCOPreference(false, true);
                }
            } else if (context.getString(R.string.indicator_vrs_espanol).equalsIgnoreCase(tag)) {
                // toggle on - Spanish Call, toggle off - English call
                String defaultInterpreterLang = isChecked ? "ES" : "EN";
                // For example, a switch turned on sends "ES" to the presenter, and one turned off
                // sends "EN".
                presenter.setDefaultInterpreterLang(defaultInterpreterLang);
            }else if (context.getString(R.string.settings_flash_on_call).equalsIgnoreCase(tag)) {
                toggleFlashSetting(isChecked);
            }
        } catch (Exception e) {
            // Any exception is only logged at debug level, so a toggle that fails here leaves the
            // switch where the user put it.
            Log.d(TAG, "onCheckedChanged|" + e.getMessage());
        }
    }

    @OnClick(R.id.viewHeaderSpanish)
    public void registerSpanishNumber(View view) {
        presenter.getPhoneNumberForSpanishRegister();
    }

    @OnClick({R.id.tvEditProfile, R.id.buttonEdit, R.id.ivProfile})
    public void editProfile(View view) {
        manageProfile();
    }

    @OnClick(R.id.viewContactUs)
    public void help(View view) {
        contactHelp();
    }

    @OnClick(R.id.viewCallUs)
    public void call(View view) {
        callUs();
    }

    @OnClick(R.id.viewWhatsNew)
    public void whatsNew(View view) {
        navigateToWhatsNew();
    }

    @OnClick(R.id.viewSupportCenter)
    public void supportCenter(View view) {
        navigateToSupportCenter();
    }

    @Override
    public void setUsername(String name) {
        Log.d(TAG, "setUsername: ");
        tvUser.setText(name);
    }

    @Override
    public void logout() {
        Log.d(TAG, "logout: ");
        // Only the OK button calls presenter.logout; Cancel just closes the dialog with nothing
        // changed.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.log_out);
        builder.setMessage(R.string.log_out_confirmation);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.logout();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onLogout() {
        Log.d(TAG, "onLogout: ");
        if (activity instanceof MainAction) {
            ((MainAction) activity).logout();
        }

        ((ConvoApplication)getActivity().getApplication()).getIntercomInstance().subscribe(new GenericObserver<Intercom>() {
            @Override
            public void onNext(Intercom intercom) {
                intercom.logout();
                intercom.registerUnidentifiedUser();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);

                Timber.e(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    @Override
    public void goToRegisterSpanishPhoneNumber(String spanishPhoneNumber) {
        Intent goToBrowser = new Intent(getActivity(), InfoActivity.class);
        // The number is placed into the phone_number query parameter by String.format; the page
        // title comes from a string resource.
        goToBrowser.putExtra("url", String.format("https://signup.vrs-provider.example/spanish.html?phone_number=%s", spanishPhoneNumber));
        goToBrowser.putExtra("name", getString(R.string.register_spanish_number));
        startActivity(goToBrowser);
    }

    @Override
    public void termsAndConditions() {
        Intent goToBrowser = new Intent(getActivity(), InfoActivity.class);
        goToBrowser.putExtra("url", termsAndConditionsUrl);
        goToBrowser.putExtra("name", getString(R.string.terms_conditions));
        startActivity(goToBrowser);
    }

    @Override
    public void manageProfile() {
        Intent goToBrowser = new Intent(getActivity(), InfoActivity.class);
        goToBrowser.putExtra("url", manageProfileUrl);
        goToBrowser.putExtra("name", getString(R.string.manage_profile));
        startActivity(goToBrowser);
    }

    @Override
    public void navigateToWhatsNew() {
        //Go to WhatsNew Page
        Intent goToBrowser = new Intent(getActivity(), InfoActivity.class);
        goToBrowser.putExtra("url", whatsNewUrl);
        goToBrowser.putExtra("name", getString(R.string.whats_new));
        startActivity(goToBrowser);

        //Mark as read
        int notificationID = whatsNewNotificationID;
        if (notificationID > 0) {
            presenter.updateWhatsNewAsRead(notificationID);
        }
    }

    @Override
    public void navigateToSupportCenter() {
        Intent goToBrowser = new Intent(getActivity(), InfoActivity.class);
        goToBrowser.putExtra("url", supportCenterUrl);
        goToBrowser.putExtra("name", getString(R.string.support_center));
        startActivity(goToBrowser);
    }

    @Override
    public void learnMore() {
        Intent goToBrowser = new Intent(getActivity(), InfoActivity.class);
        goToBrowser.putExtra("url", learnMoreUrl);
        // The page title is a fixed literal here, while the other link rows use string resources.
        goToBrowser.putExtra("name", "VRS Connect");
        startActivity(goToBrowser);
    }

    @Override
    public void contactHelp() {
        ((ConvoApplication)getActivity().getApplication()).getIntercomInstance().subscribe(new GenericObserver<Intercom>() {
            @Override
            public void onNext(Intercom intercom) {
                intercom.displayMessenger();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);

                Timber.e(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    @Override
    public void callUs() {
        // Posts a MakeCall event on the default EventBus with a fixed number and the injected
        // vrsPreference; the fragment itself does not place the call, whichever subscriber handles
        // UiEvent.MakeCall does.
        EventBus.getDefault().post(new UiEvent.MakeCall(Call.newInstance("5555550123", vrsPreference)));
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(int messageResId) {
        Toast.makeText(application, messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showHeaderSpanishNumber(String spanishNumber) {
        // A non-null number switches the row to toggle style and shows the number; null switches
        // it to navigate style with the default description and the ripple background. Any
        // exception, including the one requireNonNull throws when getContext() is null, is printed
        // and swallowed.
        try {
            if (spanishNumber != null) {
                viewVRSEspanol.setControlStyle(MultiControlView.ControlStyle.TOGGLE);
                viewVRSEspanol.getDescriptionView().setText(spanishNumber);
            } else {
                viewVRSEspanol.setControlStyle(MultiControlView.ControlStyle.NAVIGATE);
                viewVRSEspanol.getDescriptionView().setText(R.string.indicator_vrs_espanol_description);
                viewVRSEspanol.setBackground(Objects.requireNonNull(getContext()).getDrawable(R.drawable.ripple_menu));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSelectedInterpreterLang(String selectedInterpreterLang) {
        // Acts only while the switch is visible. The listener is detached while setting, so the
        // presenter's value is not sent back through setDefaultInterpreterLang. The argument must
        // not be null, since a switch on a null String throws; any value other than "ES" shows the
        // switch off.
        if (viewVRSEspanol.getSwitchView().getVisibility() == View.VISIBLE) {
            viewVRSEspanol.getSwitchView().setOnCheckedChangeListener(null);
            switch (selectedInterpreterLang) {
                case "EN":
                    viewVRSEspanol.getSwitchView().setChecked(false);
                    break;
                case "ES":
                    viewVRSEspanol.getSwitchView().setChecked(true);
                    break;
                default:
                    viewVRSEspanol.getSwitchView().setChecked(false);
                    break;
            }
            viewVRSEspanol.getSwitchView().setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
        }
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing when no dialog was ever created or it is not showing, so onStop can call it
        // every time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showErrorMessage() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.vrs_announce_error)
                .setMessage(R.string.vrs_announce_update_failed)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void vrsPreferenceUpdated() {
        // Asks a MainAction host to redraw its indicators after the presenter reports that a
        // preference has changed.
        if (activity instanceof MainAction) {
            ((MainAction) activity).setIndicators();
        }
    }

    @Override
    public void showVrsAnnouncePreference(boolean isActive) {
        // The listener is detached while setting, so showing the stored value does not call
        // toggleVRSAnnounce again.
        viewAnnounce.getSwitchView().setOnCheckedChangeListener(null);
        viewAnnounce.getSwitchView().setChecked(isActive);
        viewAnnounce.getSwitchView().setOnCheckedChangeListener(this);
    }

    @Override
    public void showHeaderEnglishNumber(String englishNumber) {
        Log.d(TAG, "showHeaderEnglishNumber: ");
        tvPhoneNumber.setText(englishNumber);
    }

    @Override
    public void showVcoPreference(boolean isEnabled) {
        // When the preference is on but the microphone permission is missing, the switch is shown
        // off and permission is requested. A grant later turns it on in
        // onRequestPermissionsResult, and the listener is attached again afterwards either way.
        viewVoice.getSwitchView().setOnCheckedChangeListener(null);
        if (isEnabled) {
            if (PermissionUtils.hasMicPermission(parentActivity)) {
                viewVoice.getSwitchView().setChecked(true);
            } else {
                viewVoice.getSwitchView().setChecked(false);
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PermissionUtils.REQUEST_CODE);
            }
        } else {
            viewVoice.getSwitchView().setChecked(false);
        }
        viewVoice.getSwitchView().setOnCheckedChangeListener(this);
    }

    @Override
    public void showAlert(int title, int message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the activity for the MainAction checks in onLogout and vrsPreferenceUpdated.
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
        if (presenter != null) {
            presenter.stop();
        }
        // Closes any progress dialog still showing when the fragment stops.
        hideProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Assumes onCreateView ran, since that is where presenter is assigned.
        presenter.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // permissions and grantResults are read as parallel arrays by index; only RECORD_AUDIO
        // entries are acted on.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                switch (permission) {
                    case Manifest.permission.RECORD_AUDIO:
                        if (grantResult == PackageManager.PERMISSION_GRANTED) { //permission granted
                            // On a grant with the global preference still off, the switch is set
                            // with its listener attached, so onCheckedChanged runs, now finds the
                            // permission, and calls toggleVCOPreference(true, true). If the
                            // preference is already on, the switch is only shown as on, with the
                            // listener detached.
                            if (!vrsPreference.isGlobalVcoPreference()) {
                                viewVoice.getSwitchView().setChecked(true);
                            } else {
                                viewVoice.getSwitchView().setOnCheckedChangeListener(null);
                                viewVoice.getSwitchView().setChecked(true);
                                viewVoice.getSwitchView().setOnCheckedChangeListener(this);
                            }
                        } else { //permission rejected
                            // On a denial, a global preference that is on is turned off through
                            // the presenter.
                            if (vrsPreference.isGlobalVcoPreference()) {
                                presenter.toggleVCOPreference(false, false);
                            }

                            boolean showRationale = PermissionUtils.shouldShowRationale(getActivity(), permission);
                            // The denied-permission alert is shown only when
                            // PermissionUtils.shouldShowRationale returns false for this
                            // permission.
                            if (!showRationale) {
                                showAlert(R.string.permissions_request_perm_denied_title, R.string.permissions_request_perm_denied_message);
                            }
                        }
                }
            }
        }
    }

    private void checkWhatsNewNotification() {
        try {
            // Defaults to 0 when the key is missing. Any positive id shows the badge text "1", not
            // the id; for example, 42 still shows "1". If the stored value is not an int, getInt
            // throws ClassCastException, which is printed and swallowed, and the badge is left as
            // it was.
            int notificationID = prefs.getInt("whats_new_notification_id", 0);
            whatsNewNotificationID = notificationID;
            if (notificationID > 0) {
                viewWhatsNew.showBadge("1");
            } else {
                viewWhatsNew.hideBadge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleFlashSetting(boolean isChecked) {
        // apply() writes in the background; setUpViews reads the same key back the next time the
        // view is built.
        prefs.edit().putBoolean("key_flash_setting", isChecked).apply();
    }
}
