/*
 * A screen for entering a new contact: names, one phone number, a Home/Mobile/Work label and three
 * call preference switches. onCreate binds the views, injects dependencies, builds the presenter
 * and prefills the phone field from the "phone_number" intent extra. Pressing save copies the form
 * into the single Contact field and hands it to the presenter, which calls back through the
 * AddNewContactView methods to switch progress, the save button, messages and navigation. The
 * label selection and the Spanish switch read or write that same Contact, so it must exist before
 * the segmented group and indicators are set up.
 */
package com.example.convo.app.addnewcontact;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.User;
import com.example.convo.app.ui.MultiControlView;
import com.example.convo.app.ui.SegmentedGroupView;
import com.example.convo.app.utils.ConvoString;
import com.example.convo.app.utils.SpanishModeUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class AddNewContact extends AppCompatActivity implements AddNewContactView, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

    private final static String TAG = AddNewContact.class.getSimpleName();

    Animation anim;

    private AddNewContactPresenter presenter;

    @BindView(R.id.content)
    ConstraintLayout content;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.firstName)
    EditText firstName;
    @BindView(R.id.lastName)
    EditText lastName;
    @BindView(R.id.home)
    EditText phoneNumber;
    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.viewAnnounce)
    MultiControlView viewAnnounce;
    @BindView(R.id.viewVoice)
    MultiControlView viewVoice;
    @BindView(R.id.viewVrsEspanol)
    MultiControlView viewVrsEspanol;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.segmentedgroup)
    SegmentedGroupView segmentedGroup;

    @BindString(R.string.firstname_error)
    String firstnameError;
    @BindString(R.string.lastname_error)
    String lastnameError;
    @BindString(R.string.phonenumber_error)
    String phonenumberError;

    private InputMethodManager inputMethodManager;

    /**
     * Shared by the save handler, onCheckedChanged and setIndicators; onCreate assigns it before
     * attaching any of the listeners or requesting the indicators that use it.
     */
    Contact contact;

    ConvoString.NumberFormatter homeNumberFormatter;
    ConvoString.NumberFormatter mobileNumberFormatter;
    ConvoString.NumberFormatter workNumberFormatter;


    /**
     * Prefers the view's tag over its visible text, so a number stored in the tag (as onCreate
     * does with the cleaned extra) is what gets saved; with no tag the typed text is used.
     */
    private static String getPhoneValue(EditText editText) {
        return (editText.getTag() == null ? editText.getText() : editText.getTag()).toString();
    }


    @Override
    public void onDestroy() {
        homeNumberFormatter = null;
        mobileNumberFormatter = null;
        workNumberFormatter = null;
        inputMethodManager = null;
        unBindListeners();
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_new_contact);

        // Views must be bound before any view field below is used.
        ButterKnife.bind(this);
        ((ConvoApplication) getApplication()).getMainComponent().inject(this);

        initToolbar();

        anim = AnimationUtils.loadAnimation(this, R.anim.custom);
        presenter = new AddNewContactPresenterImpl(this);

        content.setOnTouchListener(this);

        // Replaces contact with a fresh Contact whenever Contact.isEmpty reports the current one
        // empty.
        if(Contact.isEmpty(contact)) {
            contact = new Contact();
        }

        btnSave.setOnClickListener(v -> {

            String _firstName = firstName.getText().toString();
            String _lastName = lastName.getText().toString();

            // Names made only of whitespace become empty strings, e.g. "   " turns into ""; other
            // names are kept untrimmed, so " Ann " stays " Ann ".
            _firstName = _firstName.trim().length()==0? "": _firstName;
            _lastName = _lastName.trim().length()==0? "": _lastName;

            contact.setFirstName(_firstName);
            contact.setLastName(_lastName);
            contact.setPhoneNumber(ConvoString.Number.cleanUSAPhoneNumber(getPhoneValue(phoneNumber)));

            contact.setVrsAnnounce(viewAnnounce.getSwitchView().isChecked());
            contact.setVcoPreference(viewVoice.getSwitchView().isChecked());
            // The Spanish switch maps to "ES" when on and "EN" when off, even while the switch is
            // hidden.
            contact.setLanguage_preference(viewVrsEspanol.getSwitchView().isChecked() ? "ES" : "EN");

            presenter.validateForm(contact);

        });

        homeNumberFormatter = ConvoString.NumberFormatter.format(phoneNumber);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            String number = extras.getString("phone_number");
            if (!StringUtils.isEmpty(number)) {
                // The cleaned number goes into both text and tag; the tag is what getPhoneValue
                // reads on save.
                String cleanNumber = ConvoString.Number.cleanUSAPhoneNumber(number);
                phoneNumber.setText(cleanNumber);
                phoneNumber.setTag(cleanNumber);
            }
        }

        // The listener is attached before Home is checked so that the default selection goes
        // through onCheckedChanged and labels contact as "Home".
        segmentedGroup.setOnCheckedChangeListener(this);
        segmentedGroup.check(R.id.btnHome);

        // Runs last because setIndicators reads contact's language preference.
        presenter.checkIndicatorsConfig();

    }


    @Override
    public void onResume() {
        super.onResume();
        ((ConvoApplication) getApplication()).setForeground(true);
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((ConvoApplication) getApplication()).setForeground(false);
        presenter.stop();
    }


    /**
     * Both showProgress and hideProgress call showNext, which flips to the other child, so the
     * switcher shows the right child only if every show is followed by exactly one hide.
     */
    @Override
    public void showProgress() {
        viewSwitcher.showNext();
    }

    @Override
    public void hideProgress() {
        viewSwitcher.showNext();
    }

    @Override
    public void navigateToContactList() {
        // Closes this screen through the normal back handling rather than opening a list screen.
        onBackPressed();
    }

    @Override
    public void onError() {
        Toast.makeText(this, "ERROR", Toast.LENGTH_LONG).show();
    }

    @Override
    public void enableButton() {
        btnSave.setEnabled(true);
        btnSave.setAlpha(1.0f);
    }

    @Override
    public void disableButton() {
        btnSave.setEnabled(false);
        // Half opacity marks the disabled state; enableButton sets it back to 1.0.
        btnSave.setAlpha(0.5f);
    }

    @Override
    public void showMessage(int resid) {
        Snackbar.make(findViewById(android.R.id.content), resid, Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }

    @Override
    public void setIndicators(User user) {
        try {
            // The Spanish switch is shown only for users with a Spanish phone number, and then
            // starts checked when contact's preference is "ES" in any letter case.
            if(SpanishModeUtils.hasSpanishPhoneNumer(user)) {
                viewVrsEspanol.setVisibility(View.VISIBLE);
                viewVrsEspanol.getSwitchView().setChecked(
                        contact.getLanguage_preference().equalsIgnoreCase("ES")
                );
            } else {
                viewVrsEspanol.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception raised here is only logged at debug level, leaving the switch as far
            // as the code got.
            Log.d(TAG, "setIndicators|" +e.getMessage());
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the background layout hides the soft keyboard; returning true consumes the
        // touch.
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return true;
    }


    private void unBindListeners() {
        // Detaches the listeners so these views no longer hold references back to this activity
        // after onDestroy.
        firstName.setOnFocusChangeListener(null);
        lastName.setOnFocusChangeListener(null);
        phoneNumber.setOnFocusChangeListener(null);
        content.setOnTouchListener(null);
        btnSave.setOnClickListener(null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked segment to the label stored on contact; any other id leaves the label
        // unchanged.
        switch(checkedId) {
            case R.id.btnHome:
                Log.d(TAG, "onCheckedChanged: HOME");
                contact.setTag("Home");
                break;
            case R.id.btnMobile:
                Log.d(TAG, "onCheckedChanged: MOBILE");
                contact.setTag("Mobile");
                break;
            case R.id.btnWork:
                Log.d(TAG, "onCheckedChanged: WORK");
                contact.setTag("Work");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow acts like back, and the item is still passed on to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {

        try {
            setSupportActionBar(toolbar);
            // requireNonNull throws when there is no action bar; the catch then logs it and the
            // remaining toolbar setup is skipped.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);

        } catch (Exception e) {
            Log.d(TAG, "initToolbar|" +e.getMessage());
        }

    }

}
