package com.example.convo.app.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.utils.ConvoString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keypad fragment that builds a number from key presses, stores the raw characters in
 * phoneNumber's tag, and shows the formatted form as the field's text.
 */
public class Dialpad extends Fragment implements View.OnClickListener,
        View.OnLongClickListener {
    private static final String TAG = Dialpad.class.getSimpleName();

    /**
     * Preference button alpha: full while a number is entered, dimmed to half while the field is
     * empty.
     */
    private final float PREFERENCE_DEFAULT = 1.0f;
    private final float PREFERENCE_DIMMED = 0.5f;

    @BindView(R.id.phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.deleteBtn)
    ImageButton deleteBtn;
    @BindView(R.id.btnCall)
    ImageButton btnCall;
    @BindView(R.id.btnPreference)
    ImageButton btnPreference;

    private View parentView;

    private Activity parentActivity;
    private ClipData myClip;
    private ClipboardManager myClipboard;
    private ConvoString.NumberFormatter numberFormatter;

    private DialFragment parentFragment;

    /**
     * The index in this array is the digit itself, because createDialpad labels each key with
     * Integer.toString(index), so the order must stay zero to nine.
     */
    private int[] dialer_keys = {R.id.zero, R.id.one, R.id.two, R.id.three,
            R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};


    /**
     * Index-aligned with dialer_keys, so entry i is the letters label of key i.
     */
    private int[] dialer_keys_letters = {R.string.key_0, R.string.key_1, R.string.key_2, R.string.key_3,
            R.string.key_4, R.string.key_5, R.string.key_6, R.string.key_7, R.string.key_8, R.string.key_9};

    /**
     * Called to do initial creation of a fragment. This is called after onAttach and before
     * onCreateView. Note this can be called while the fragment's activity is still in the process of
     * being created. As such, you can not rely on things like the activity's content view hierarchy
     * being initialized at this point. If you want to do work once the activity itself is created,
     * add a onActivityCreated.
     *
     * @param savedInstanceState the bundle telling the activity's previous state
     *                           (null if there is no previous instance).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy. onResume registers again only when not already registered,
        // because EventBus throws on a second register of the same subscriber.
        EventBus.getDefault().register(this);


    }

    /**
     * sets up the fragment and return it's view.
     *
     * @param inflater           the inflater we should use to inflate our view from out xml layout file
     * @param container          the view container
     * @param savedInstanceState the bundle telling the activity's previous state (null if there is no previous instance).
     * @return the view we should display in its place
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.parentView = inflater.inflate(R.layout.dialpad, container, false);
        // Must run before setUpViews, which dereferences the bound deleteBtn, phoneNumber and
        // btnPreference.
        ButterKnife.bind(this, parentView);
        ((ConvoApplication) getActivity().getApplication()).getMainComponent().inject(this);
        setUpViews(this.parentView);
        return this.parentView;
    }

    /**
     * Initializes the Dialpad when created. Also sets listeners for number buttons and delete button.
     *
     * @param view the inflated dialpad view
     */
    private void setUpViews(View view) {

        this.parentActivity = this.getActivity();
        this.myClipboard = (ClipboardManager) this.parentActivity.getSystemService(Context.CLIPBOARD_SERVICE);

        this.deleteBtn.setOnClickListener(this);
        this.deleteBtn.setOnLongClickListener(this);
        // The field starts empty, so delete starts disabled and the preference button dimmed.
        this.deleteBtn.setEnabled(false);
        this.setPreferenceButtonAlpha(PREFERENCE_DIMMED);
        this.setPreferenceButtonColor(R.color.link);
        // Reads parentView, which onCreateView assigns before calling setUpViews.
        createDialpad();
        // The formatter callbacks drive button state: onNumberNotEmpty enables delete and restores
        // full alpha, and onNumberEmpty disables delete and dims.
        numberFormatter = ConvoString.NumberFormatter.format(this.phoneNumber, new ConvoString.NumberFormatter.NumberFormattedListener() {
            @Override
            public void onNumberNotEmpty() {
                deleteBtn.setEnabled(true);
                setPreferenceButtonAlpha(PREFERENCE_DEFAULT);
            }

            @Override
            public void onNumberEmpty() {
                deleteBtn.setEnabled(false);
                setPreferenceButtonAlpha(PREFERENCE_DIMMED);
            }
        });

        this.phoneNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                new AlertDialog.Builder(parentActivity).setMessage(R.string.copy_or_paste_number_from_clipboard)
                        .setNegativeButton(R.string.copy,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        copyNumber();
                                    }
                                })
                        .setPositiveButton(
                                R.string.paste,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pasteNumber();
                                    }
                                })
                        .show();

                // Returning false leaves the long press unconsumed, so the EditText's own
                // long-press handling can still run after the dialog opens.
                return false;
            }

            private void copyNumber() {
                // Copies the tag, which holds the raw characters, rather than the formatted
                // display text.
                String rawNumber = (String) Dialpad.this.phoneNumber.getTag();
                Dialpad.this.myClip = ClipData.newPlainText("text", rawNumber);
                Dialpad.this.myClipboard.setPrimaryClip(Dialpad.this.myClip);
            }

            private void pasteNumber() {
                ClipData clip = Dialpad.this.myClipboard.getPrimaryClip();
                if (clip == null) return;

                ClipData.Item item = clip.getItemAt(0);
                if (item == null) return;

                // convert whatever is in the clipboard to a string
                String pasteData = item.getText() == null ? "" : item.getText().toString();
                // strip out dashes_dots_and_spaces, keeping the keys a number can hold (* # +)
                pasteData = pasteData.replaceAll("[^A-Za-z0-9#*+]", "");
                // The watcher is detached while the text is replaced programmatically so it does
                // not react to this update, and it is re-attached afterwards. The tag is set first
                // so it already holds the raw value when the formatted text appears.
                Dialpad.this.phoneNumber.removeTextChangedListener(numberFormatter);
                Dialpad.this.phoneNumber.setTag(pasteData);
                Dialpad.this.numberFormatter.setText(ConvoString.Number.format(pasteData));
                Dialpad.this.phoneNumber.addTextChangedListener(numberFormatter);
                // An empty paste leaves the delete and preference button state as it was.
                if (pasteData.length() > 0) {
                    Dialpad.this.deleteBtn.setEnabled(true);
                    Dialpad.this.setPreferenceButtonAlpha(PREFERENCE_DEFAULT);
                }
            }
        });

    }

    /**
     * Unlike addKey, this sets the text with the formatter still attached, which stores the raw
     * number in the tag.
     */
    public void setLastPhoneNumber(String phoneNumber) {
        this.phoneNumber.setText(phoneNumber);
        this.deleteBtn.setEnabled(true);
        this.setPreferenceButtonAlpha(PREFERENCE_DEFAULT);
    }

    /**
     * go through each of the buttons and set its listener, number and letters.
     */
    private void createDialpad() {

        // Index i gives both the key's number label and its letters from dialer_keys_letters.
        for (int index = 0; index <= dialer_keys.length - 1; index++) {
            LinearLayout dialer_key = this.parentView.findViewById(dialer_keys[index]);// get handle to the current button

            dialer_key.setOnClickListener(this); // set listener for the current button

            TextView btnTxt = dialer_key.findViewById(R.id.numberTxt);
            btnTxt.setText(Integer.toString(index)); // set button text

            TextView btnTxt_letters = dialer_key.findViewById(R.id.lettersTxt);
            btnTxt_letters.setText(dialer_keys_letters[index]); // set button letters
        }
        // The '#' and '*' keys get only a number label. Their click listeners are set below.
        TextView btnTxt = this.parentView.findViewById(R.id.numeral).findViewById(R.id.numberTxt);
        btnTxt.setText(this.getResources().getString(R.string.numeral)); // set button text

        btnTxt = this.parentView.findViewById(R.id.asterisc).findViewById(R.id.numberTxt);
        btnTxt.setText(this.getResources().getString(R.string.asterisk)); // set button text


        // Long press on zero appends R.string.key_0, the same string shown as that key's letters
        // label.
        this.parentView.findViewById(R.id.zero).setOnLongClickListener(this); //set listener for zero only.
        this.parentView.findViewById(R.id.numeral).setOnClickListener(this);
        this.parentView.findViewById(R.id.asterisc).setOnClickListener(this);
        // Only this view has haptic feedback enabled. onClick performs the feedback on it for
        // every key.
        this.parentView.findViewById(R.id.numeral).setHapticFeedbackEnabled(true);
    }

    /**
     * called when the user clicks a keypad button and adds its value to the text.
     * also disables and enables buttons as needed.
     *
     * @param v the view that was clicked (keypad button).
     */
    @Override
    public void onClick(View v) {
        // Feedback is issued from the '#' key view whatever key was pressed.
        this.parentView.findViewById(R.id.numeral).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

        // Each key id maps to a string resource. Ids that are not listed are ignored.
        switch (v.getId()) {
            case R.id.zero:
                this.addKey(getResources().getString(R.string.key_0_number));
                break;
            case R.id.one:
                this.addKey(getResources().getString(R.string.key_1_number));
                break;
            case R.id.two:
                this.addKey(getResources().getString(R.string.key_2_number));
                break;
            case R.id.three:
                this.addKey(getResources().getString(R.string.key_3_number));
                break;
            case R.id.four:
                this.addKey(getResources().getString(R.string.key_4_number));
                break;
            case R.id.five:
                this.addKey(getResources().getString(R.string.key_5_number));
                break;
            case R.id.six:
                this.addKey(getResources().getString(R.string.key_6_number));
                break;
            case R.id.seven:
                this.addKey(getResources().getString(R.string.key_7_number));
                break;
            case R.id.eight:
                this.addKey(getResources().getString(R.string.key_8_number));
                break;
            case R.id.nine:
                this.addKey(getResources().getString(R.string.key_9_number));
                break;
            case R.id.deleteBtn:
                this.handleDeleteBtn();
                break;
            case R.id.asterisc:
                this.addKey(getResources().getString(R.string.asterisk));
                break;
            case R.id.numeral:
                this.addKey(getResources().getString(R.string.numeral));
                break;
            default:
                break;
        }
    }

    private void handleDeleteBtn() {
        String currentNumber = this.phoneNumber.getText().toString();
        // Nothing to delete on an empty field.
        if (currentNumber.length() <= 0)
            return;
        // Reduce the formatted display text to the raw characters, so the cut below removes a real
        // character rather than a separator.
        currentNumber = currentNumber.replaceAll("[^0-9,^*#\\+,^[a-zA-Z]]", "");
        // Drops the last character, e.g. "5551" becomes "555".
        currentNumber = currentNumber.substring(0, currentNumber.length() - 1);

        this.phoneNumber.removeTextChangedListener(this.numberFormatter);
        this.phoneNumber.setTag(currentNumber);
        this.phoneNumber.setText(ConvoString.Number.format(currentNumber));
        this.phoneNumber.addTextChangedListener(this.numberFormatter);

        // Once the number is empty, the buttons return to their initial state and the parent
        // presenter re-checks indicators. This requires setParentFragment to have been called with
        // a non-null fragment.
        if (currentNumber.length() == 0) {
            this.deleteBtn.setEnabled(false);
            this.setPreferenceButtonAlpha(PREFERENCE_DIMMED);
            this.parentFragment.getPresenter().checkIndicatorsConfig();
        }
    }

    /**
     * Appends a key to the raw number, stores the result in the tag and displays its formatted
     * form.
     */
    private void addKey(String key) {

        // After appending, the number is never empty, so delete is enabled up front.
        this.deleteBtn.setEnabled(true);
        this.setPreferenceButtonAlpha(PREFERENCE_DEFAULT);
        String currentNumber = phoneNumber.getText().toString();
        currentNumber = currentNumber.replaceAll("[^0-9,^*#\\+,^[a-zA-Z]]", "");
        currentNumber += key;
        this.phoneNumber.removeTextChangedListener(numberFormatter);
        this.phoneNumber.setTag(currentNumber);
        this.phoneNumber.setText(ConvoString.Number.format(currentNumber));
        this.phoneNumber.addTextChangedListener(numberFormatter);

    }

    /**
     * called when the user long clicks a keypad button and add it's value to the text.
     * also disables and enables buttons as needed.
     *
     * @param v the view that was long clicked (keypad button).
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.zero) {
            this.addKey(this.getResources().getString(R.string.key_0));
            // Consuming the long press stops the normal click from also appending a key.
            return true;
        } else if (v.getId() == R.id.deleteBtn) {

            // Clears the whole field with the formatter still attached, which empties the tag too.
            this.phoneNumber.setText("");
            this.deleteBtn.setEnabled(false);
            this.setPreferenceButtonAlpha(PREFERENCE_DIMMED);
            this.parentFragment.getPresenter().checkIndicatorsConfig();
            return true;

        }
        return false;
    }


    public TextView getPhoneNumber() {
        return this.phoneNumber;
    }

    /**
     * Clears the dialpad after a hang-up. Delivered on the main thread because it touches views.
     * Requires parentFragment to be set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.HangedUpCall hangedupCall) {
        this.phoneNumber.setText("");
        this.deleteBtn.setEnabled(false);
        this.setPreferenceButtonAlpha(PREFERENCE_DIMMED);
        this.parentFragment.getPresenter().checkIndicatorsConfig();
    }

    @Override
    public void onDestroy() {
        // Unregisters only if currently registered.
        if (EventBus.getDefault() != null && EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        this.myClipboard = null;
        this.myClip = null;
        unBindListeners();
        unSetDialpadListener();
        // After this, parentFragment is null, so any later path that reaches checkIndicatorsConfig
        // needs it set again.
        this.setParentFragment(null);
        super.onDestroy();
    }

    private void unBindListeners() {
        this.deleteBtn.setOnClickListener(null);
        this.deleteBtn.setOnLongClickListener(null);
        this.parentView.findViewById(R.id.numeral).setOnClickListener(null);
        this.parentView.findViewById(R.id.asterisc).setOnClickListener(null);
        this.phoneNumber.setOnClickListener(null);
        this.phoneNumber.removeTextChangedListener(numberFormatter);
        this.phoneNumber.setOnLongClickListener(null);
        this.parentView.findViewById(R.id.zero).setOnLongClickListener(null);

    }

    private void unSetDialpadListener() {
        for (int index = 0; index <= dialer_keys.length - 1; index++) {
            LinearLayout dialer_key = this.parentView.findViewById(dialer_keys[index]);
            dialer_key.setOnClickListener(null);
        }
    }

    public void onResume() {
        // onCreate already registered this subscriber, so the check prevents a duplicate
        // registration.
        if (EventBus.getDefault() != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initComplete is sent only when the parent was set before the view was created. A parent
        // set later is not notified.
        if (this.parentFragment != null) {
            this.parentFragment.initComplete();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Exceptions are logged instead of thrown, for instance when btnPreference is null.
     */
    private void setPreferenceButtonAlpha(float alpha) {
        try {
            this.btnPreference.setAlpha(alpha);
        } catch (Exception ex) {
            Log.d(TAG, "setPreferenceButtonAlpha|" + ex.getMessage());
        }

    }

    /**
     * Tints the preference button drawable with a colour resource id. Skipped when the button or
     * its drawable is null.
     */
    public void setPreferenceButtonColor(int color) {
        try {
            if (this.btnPreference != null && this.btnPreference.getDrawable() != null)
                DrawableCompat.setTint(this.btnPreference.getDrawable(), ContextCompat.getColor(getContext(), color));
        } catch (Exception ex) {
            Log.d(TAG, "setPreferenceButtonColor|" + ex.getMessage());
        }

    }

    public void setParentFragment(DialFragment parentFragment) {
        this.parentFragment = parentFragment;
    }
}
