/*
 * Wraps the vrs_hangup_view layout as a reusable LinearLayout: every constructor inflates it with
 * this view as parent, so the layout's views become this view's children.
 */
package com.example.convo.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.convo.app.R;

public class VrsHangUpView extends LinearLayout {

    public VrsHangUpView(Context context) {
        super(context);
        init();
    }

    public VrsHangUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VrsHangUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.vrs_hangup_view, this);
    }


}
