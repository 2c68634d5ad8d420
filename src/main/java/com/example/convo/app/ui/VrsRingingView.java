/*
 * A LinearLayout whose only job is to inflate vrs_ringing_view into itself; each constructor calls
 * init, and the view has no state of its own.
 */
package com.example.convo.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.convo.app.R;

public class VrsRingingView extends LinearLayout {

    public VrsRingingView(Context context) {
        super(context);
        init();
    }

    public VrsRingingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VrsRingingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this view.
        inflate(getContext(), R.layout.vrs_ringing_view, this);
    }
}
