/*
 * Shows a dial pad during a call and sends each pressed key as a one-character string to the
 * activity's DigitInputListener. onCreateView picks the portrait or landscape layout, binds its
 * views and wires every key through createDialpad to onClick. setView swaps in another layout
 * later, inside the same parent view, and repeats the binding and wiring because the old views are
 * discarded. Callbacks to the activity are cached in onAttach, and the digit listener is cleared
 * in onDetach so that presses after that are ignored.
 */
package com.example.convo.app.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.example.convo.app.DigitInputListener;
import com.example.convo.app.OnCallActivity;
import com.example.convo.app.R;
import com.example.convo.app.VrsPagerNavigator;

public class VrsDialFragment extends Fragment {

    private static final String TAG = VrsDialFragment.class.getSimpleName();
    @BindView(R.id.left_indicator)
    ImageView leftIndicator;
    @BindView(R.id.numeral)
    TextView numeral;
    @BindView(R.id.asterisc)
    TextView asterisc;
    @BindView(R.id.container)
    RelativeLayout vrsContainer;
    private VrsPagerNavigator navigator;
    private DigitInputListener digitInputListener;
    /**
     * Inflater and container from onCreateView, kept so setView can inflate a replacement layout
     * against the same parent.
     */
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private OnVrsDialFragmentVisibleListener onVrsDialFragmentVisibleListener;
    private View parentView;
    private OnCallActivity onCallActivity;

    public interface OnVrsDialFragmentVisibleListener {
        void onVrsDialFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.mInflater = inflater;
        this.mContainer = container;

        // Landscape selects the landscape dial pad. Any other orientation selects the portrait
        // one, and so does the case with no resources, which defaults to portrait.
        int layoutId = Optional.ofNullable(getResources())
                .map(Resources::getConfiguration)
                .map(config -> config.orientation)
                .orElse(Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE ? R.layout.vrs_dialpad_landscape : R.layout.vrs_dialpad;

        parentView = inflater.inflate(layoutId, container, false);
        View dialerView = parentView.findViewById(R.id.dialer);
        dialerView.setVisibility(View.VISIBLE);
        ButterKnife.bind(this, parentView);

        // The binding treats left_indicator as optional, so it may be absent from the inflated
        // layout and is checked before use.
        if (leftIndicator != null) {
            leftIndicator.setOnClickListener(view -> navigator.moveToHome());
        }
        createDialpad(parentView);
        vrsContainer.setOnClickListener(this::toggleVrsHeadAndBottom);
        vrsContainer.setOnLongClickListener(this::callStatsView);

        return parentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof DigitInputListener) {
            this.digitInputListener = ((DigitInputListener) getActivity());
        }
        if (getActivity() instanceof VrsPagerNavigator) {
            this.navigator = ((VrsPagerNavigator) getActivity());
        }
        if (getActivity() instanceof OnVrsDialFragmentVisibleListener) {
            this.onVrsDialFragmentVisibleListener = (OnVrsDialFragmentVisibleListener) getActivity();
        }

        if (getActivity() instanceof OnCallActivity) {
            this.onCallActivity = (OnCallActivity) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        digitInputListener = null;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        Log.d(TAG, "setUserVisibleHint() called with: visible = [" + visible + "]");
        Log.d(TAG, "setUserVisibleHint() called with: visible  and resumed = [" + visible + ", " + isResumed() + "]");
        super.setUserVisibleHint(visible);
        disableEditPhoneNumber(false);
        if (visible && onVrsDialFragmentVisibleListener != null) {
            onVrsDialFragmentVisibleListener.onVrsDialFragment();
        }
    }

    /**
     * Forwards to the activity only when isActivityOpen is true and the host is an OnCallActivity;
     * a false value makes no call at all.
     */
    private void disableEditPhoneNumber(boolean isActivityOpen) {
        if (getActivity() instanceof OnCallActivity) {
            if (isActivityOpen) {
                ((OnCallActivity) getActivity()).disableEditPhoneNumber(isActivityOpen);
            }
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();
    }

    /**
     * Maps the tapped key's id to the character it sends: the ten digit keys send their digit,
     * numeral sends '#' and asterisc sends '*'. Any other id is ignored, and presses are dropped
     * while no listener is attached.
     */
    private void onClick(View view) {
        if (this.digitInputListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.zero:
                this.digitInputListener.onDigitInput("0");
                break;
            case R.id.one:
                this.digitInputListener.onDigitInput("1");
                break;
            case R.id.two:
                this.digitInputListener.onDigitInput("2");
                break;
            case R.id.three:
                this.digitInputListener.onDigitInput("3");
                break;
            case R.id.four:
                this.digitInputListener.onDigitInput("4");
                break;
            case R.id.five:
                this.digitInputListener.onDigitInput("5");
                break;
            case R.id.six:
                this.digitInputListener.onDigitInput("6");
                break;
            case R.id.seven:
                this.digitInputListener.onDigitInput("7");
                break;
            case R.id.eight:
                this.digitInputListener.onDigitInput("8");
                break;
            case R.id.nine:
                this.digitInputListener.onDigitInput("9");
                break;
            case R.id.numeral:
                this.digitInputListener.onDigitInput("#");
                break;
            case R.id.asterisc:
                this.digitInputListener.onDigitInput("*");
                break;
            default:
                break;
        }
    }

    public void setAsPortrait() {
        setView(R.layout.vrs_dialpad);
    }

    public void setAsLandscape() {
        setView(R.layout.vrs_dialpad_landscape);
    }

    public void setView(int id) {
        // Before onCreateView, or after the view is destroyed, there is nothing to replace, so the
        // call does nothing.
        if (this.getView() == null) {
            return;
        }
        // The new layout is nested inside the existing parent view after that view's children are
        // removed, so the fragment's root view object stays the same.
        View view = mInflater.inflate(id, mContainer, false);
        ((ViewGroup) this.parentView).removeAllViews();
        ((ViewGroup) this.parentView).addView(view);
        // Rebinding is needed because the bound fields still point at the removed views. Without
        // it, the listeners below would be set on views that are no longer shown.
        ButterKnife.bind(this, this.parentView);
        createDialpad(this.parentView);
        if (leftIndicator != null) {
            leftIndicator.setOnClickListener(v -> navigator.moveToHome());
        }
        vrsContainer.setOnClickListener(v -> toggleVrsHeadAndBottom(v));
        vrsContainer.setOnLongClickListener(v -> callStatsView(v));
    }

    private void toggleVrsHeadAndBottom(View view) {
        // Passes false, whereas the chat page passes true to the same activity method.
        Optional.ofNullable(onCallActivity)
                .ifPresent(callActivity -> onCallActivity.toggleVrsHeadAndBottom(false));
    }

    private boolean callStatsView(View view) {
        if (getActivity() instanceof OnCallActivity) {
            return ((OnCallActivity) getActivity()).onLongClick(view);
        }
        return false;
    }

    /**
     * Wires the ten digit keys by index: position i in dialpad_keys and dialpad_letters belongs to
     * digit i, so both arrays must keep the same order and hold ten entries. For i = 2, the key
     * R.id.two shows "2" and the key_2 string, and its click sends "2" through onClick.
     */
    private void createDialpad(View rootView) {
        final int[] dialpad_keys = new int[]{
                R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
                R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine
        };
        //defined in the strings resource
        final int[] dialpad_letters = new int[]{
                R.string.key_0, R.string.key_1, R.string.key_2,
                R.string.key_3, R.string.key_4, R.string.key_5,
                R.string.key_6, R.string.key_7, R.string.key_8, R.string.key_9
        };

        LinearLayout linearLayout;
        TextView textView;

        for (int i = 0; i <= 9; i++) {
            linearLayout = rootView.findViewById(dialpad_keys[i]);
            linearLayout.setOnClickListener(view -> VrsDialFragment.this.onClick(view));
            textView = linearLayout.findViewById(R.id.numberTxt);
            textView.setText(Integer.toString(i));
            // Both labels are set to white in code, overriding whatever color the layout gives
            // them.
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView = linearLayout.findViewById(R.id.lettersTxt);
            textView.setText(dialpad_letters[i]);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }
        numeral.setOnClickListener(view -> VrsDialFragment.this.onClick(view));
        asterisc.setOnClickListener(view -> VrsDialFragment.this.onClick(view));
    }
}
