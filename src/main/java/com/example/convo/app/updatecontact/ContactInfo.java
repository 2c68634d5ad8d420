/*
 * An activity that shows one contact, received as a serializable intent extra, with a read-only
 * view and an edit form swapped by two ViewSwitchers. onCreate fills both views from the contact,
 * builds tag chips, and then asks the presenter to check indicator settings. The presenter reports
 * back through the UpdateView methods here: indicators, progress, save button, messages and
 * navigation. Save builds a fresh Contact from the form and passes it to presenter.validateForm.
 * Done switches to edit mode, and tapping the phone number posts a MakeCall event on EventBus. The
 * contact field keeps the received contact and supplies its id, tags and indicator flags.
 */
package com.example.convo.app.updatecontact;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.User;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.ui.MultiControlView;
import com.example.convo.app.ui.VrsIndicatorView;
import com.example.convo.app.utils.ConvoString;
import com.example.convo.app.utils.SpanishModeUtils;
import com.google.android.material.snackbar.Snackbar;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class ContactInfo extends AppCompatActivity implements View.OnClickListener, UpdateView, View.OnTouchListener {

    private static final String TAG = ContactInfo.class.getSimpleName();

    @BindView(R.id.content)
    ConstraintLayout content;
    @BindView(R.id.done)
    Button done;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.info_firstName)
    TextView info_firstName;
    @BindView(R.id.info_lastName)
    TextView info_lastName;
    @BindView(R.id.info_phoneNumber)
    TextView info_phoneNumber;
    @BindView(R.id.firstName)
    EditText firstName;
    @BindView(R.id.lastName)
    EditText lastName;
    @BindView(R.id.home)
    EditText phoneNumber;
    /**
     * Wraps the phoneNumber edit field; it is created in onCreate and is the path used to set that
     * field's text.
     */
    ConvoString.NumberFormatter homeNumberFormatter;
    @BindView(R.id.vsContactInfoUI)
    ViewSwitcher vsContactInfoUI;
    @BindView(R.id.vsContactInfoButton)
    ViewSwitcher vsContactInfoButton;
    @BindString(R.string.firstname_error)
    String firstnameError;
    @BindString(R.string.lastname_error)
    String lastnameError;
    @BindString(R.string.phonenumber_error)
    String phonenumberError;

    @BindView(R.id.tagContainer)
    LinearLayout tagContainer;
    @BindView(R.id.viewVrsIndicator)
    VrsIndicatorView viewVrsIndicator;
    @BindView(R.id.viewAnnounce)
    MultiControlView viewAnnounce;
    @BindView(R.id.viewVoice)
    MultiControlView viewVoice;
    @BindView(R.id.viewVrsEspanol)
    MultiControlView viewVrsEspanol;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    UpdatePresenter presenter;

    /**
     * The contact from the intent, with its phone number replaced by the cleaned form in onCreate.
     * setIndicators, makeCall, save and delete all read it.
     */
    private Contact contact;

    /**
     * Set in onCreateOptionsMenu and null before then, in which case validateUI's call throws and
     * is only logged.
     */
    private MenuItem action_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_info);
        ButterKnife.bind(this);

        initToolbar();

        content.setOnTouchListener(this);

        // Created before the null-contact check, so presenter is already set when onDestroy runs
        // after an early finish.
        presenter = new UpdatePresenterImpl(this);


        Contact contact = (Contact) getIntent().getSerializableExtra("contact_data");
        this.contact = contact;
        // A missing extra ends the activity, and none of the following setup runs.
        if (contact == null) {
            finish();
            return;
        }
        String numberAux;
        // An empty or null number becomes "", so the replaceAll and the formatter below never see
        // null.
        if (!StringUtils.isEmpty(contact.getPhoneNumber())) {
            numberAux = ConvoString.Number.cleanUSAPhoneNumber(this.contact.getPhoneNumber());
        } else {
            numberAux = "";
        }
        // The cleaned number is written back into the contact, and it is what the phone label's
        // tag and makeCall use.
        contact.setPhoneNumber(numberAux);

        // This filtered copy feeds only the edit field; the contact keeps the cleaned but
        // unfiltered number.
        numberAux = numberAux.replaceAll("[^0-9,^*#\\+,^[a-zA-Z]]", "");

        homeNumberFormatter = ConvoString.NumberFormatter.format(phoneNumber);
        homeNumberFormatter.setText(numberAux);

        // Blank names hide the read-only label and leave the edit field empty; the blank check
        // also keeps formatName away from empty strings.
        if (!StringUtils.isBlank(this.contact.getFirstName())) {
            firstName.setText(this.formatName(this.contact.getFirstName()));
            info_firstName.setText(this.formatName(this.contact.getFirstName()));
        } else {
            info_firstName.setVisibility(View.GONE);
        }
        if (!StringUtils.isBlank(this.contact.getLastName())) {
            lastName.setText(formatName(this.contact.getLastName()));
            info_lastName.setText(formatName(this.contact.getLastName()));
        } else {
            info_lastName.setVisibility(View.GONE);
        }

        // The label shows the formatted number, while its tag keeps the cleaned one that makeCall
        // reads.
        info_phoneNumber.setText(ConvoString.Number.format(this.contact.getPhoneNumber()));
        info_phoneNumber.setTag(contact.getPhoneNumber());
        save.setOnClickListener(this);
        done.setOnClickListener(this);

        info_phoneNumber.setOnClickListener(this);

        // Tags are stored comma-separated, so "family,work" yields two chips in order.
        if (!StringUtils.isEmpty(contact.getTag())) {
            String[] tags = contact.getTag().split(",");
            if (tags.length >= 1) {
                for (String tag : tags) {
                    // Inflated with no parent, so the layout params are passed explicitly to
                    // addView.
                    View v = getLayoutInflater().inflate(R.layout.tag_item, null);
                    TextView tv = v.findViewById(R.id.tagName);
                    tv.setText(tag);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so this is a 15 px left gap with no density
                    // scaling.
                    int margin = 15;
                    params.setMargins(margin, 0, 0, 0);
                    tagContainer.addView(v, params);
                }
            }
        }

        // Runs after this.contact is set, because setIndicators reads it.
        presenter.checkIndicatorsConfig();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        ((ConvoApplication) getApplication()).setForeground(true);
        presenter.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((ConvoApplication) getApplication()).setForeground(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Save button click
        if (view.getId() == save.getId()) {
            // A new Contact is built instead of editing this.contact, so the original stays
            // unchanged while the presenter validates.
            Contact contact = new Contact();
            contact.setId(this.contact.getId());
            contact.setFirstName(firstName.getText().toString());
            contact.setLastName(lastName.getText().toString());
            // The number comes from the edit field's tag rather than its text; an unset tag saves
            // an empty number.
            contact.setPhoneNumber(phoneNumber.getTag() == null ? "" : ConvoString.Number.cleanUSAPhoneNumber(phoneNumber.getTag().toString()));
            contact.setTag(this.contact.getTag() != null ? this.contact.getTag() : "");
            contact.setVrsAnnounce(viewAnnounce.getSwitchView().isChecked());
            contact.setVcoPreference(viewVoice.getSwitchView().isChecked());
            // Mapped to "ES" or "EN", the same values setIndicators compares against.
            contact.setLanguage_preference(viewVrsEspanol.getSwitchView().isChecked() ? "ES" : "EN");
            presenter.validateForm(contact);

        } else if (view.getId() == done.getId()) {
            // Both switchers advance together so the edit form and its buttons stay in step, and
            // the toolbar switches to edit mode first.
            validateUI();
            vsContactInfoUI.showNext();
            vsContactInfoButton.showNext();
        }

        // A separate if rather than else-if; this check does not depend on the save or done
        // branches.
        if (view.getId() == info_phoneNumber.getId()) {
            makeCall(view);

        }
    }

    @Override
    public void setIndicators(User user) {
        try {
            viewVrsIndicator.getAnnounceView().setVisibility(contact.isVrsAnnounce() ? View.VISIBLE : View.GONE);
            viewVrsIndicator.getVoiceView().setVisibility(contact.isVcoPreference() ? View.VISIBLE : View.GONE);
            viewAnnounce.getSwitchView().setChecked(contact.isVrsAnnounce());
            viewVoice.getSwitchView().setChecked(contact.isVcoPreference());

            if (SpanishModeUtils.hasSpanishPhoneNumer(user)) {
                viewVrsEspanol.setVisibility(View.VISIBLE);
                viewVrsEspanol.getSwitchView().setChecked(contact.getLanguage_preference().equalsIgnoreCase("ES"));
                viewVrsIndicator.getVrsEspanolView().setVisibility(contact.getLanguage_preference().equalsIgnoreCase("ES") ? View.VISIBLE : View.GONE);
            } else {
                viewVrsEspanol.setVisibility(View.GONE);
                viewVrsIndicator.getVrsEspanolView().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d(TAG, "setIndicators|" + e.getMessage());
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showButton() {
        save.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideButton() {
        // INVISIBLE keeps the button's space in the layout, whereas GONE would release it.
        save.setVisibility(View.INVISIBLE);
    }

    @Override
    public void enableButton() {
        save.setEnabled(true);
        // Restores full opacity as well as enabling the button.
        save.setAlpha(1.0f);
    }


    @Override
    public void showMessage(int res) {
        Snackbar.make(findViewById(android.R.id.content), res, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    @Override
    public void navigateToContactList() {
        // Leaving the screen is done with the same back behaviour as the toolbar's home button.
        onBackPressed();
    }

    @Override
    public void onError() {
        Optional.ofNullable(this).ifPresent(info -> Toast.makeText(info, R.string.default_error_message, Toast.LENGTH_LONG).show());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }


    /**
     * Calls only when the view's tag is a non-empty String. For the phone label this is the
     * cleaned number set in onCreate, and the posted call carries the stored contact.
     */
    private void makeCall(View v) {
        Log.d(TAG, "trying to make a call");
        if (v == null)
            return;
        if (v.getTag() == null)
            return;
        if (!(v.getTag() instanceof String))
            return;
        if (StringUtils.isEmpty((String) v.getTag()))
            return;

        EventBus.getDefault().post(new UiEvent.MakeCall(Call.newInstance((String) v.getTag(), contact)));

    }

    /**
     * Upper-cases only the first character and leaves the rest as is, so "mcDonald" becomes
     * "McDonald". An empty string throws, which is why callers check isBlank first.
     */
    private String formatName(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button goes back even in edit mode, where validateUI has swapped its icon to a
        // close icon.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        } else if (item.getItemId() == R.id.action_delete) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.remove_contact)
                    .setPositiveButton(R.string.remove, (dialog, which) -> {
                        // Deletes the stored contact, not the edited form values.
                        presenter.deleteContact(contact);
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {

                    })
                    .show();
        }

        // super runs for every item, whichever branch was taken.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.mnu_delete, menu);
        // Kept so validateUI can show the delete item when editing starts.
        this.action_delete = menu.findItem(R.id.action_delete);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears the title and turns the toolbar into the action bar with an up arrow; a failure is
     * logged and leaves the default bar.
     */
    private void initToolbar() {
        try {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        } catch (Exception e) {
            Log.d(TAG, "initToolbar|" + e.getMessage());
        }
    }

    /**
     * Switches the toolbar into edit mode with a title, a close icon and a visible delete item;
     * each step depends on the one before it not throwing.
     */
    private void validateUI() {
        try {
            toolbar.setTitle(R.string.edit);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
            action_delete.setVisible(true);
        } catch (Exception e) {
            Log.d(TAG, "validateUI|" + e.getMessage());
        }
    }


}
