/*
 * Wraps the vrs_connected_view layout as a reusable LinearLayout: every constructor inflates it
 * with this view as parent, so the layout's views become this view's children.
 */
package com.example.convo.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.convo.app.R;

public class VrsConnectedView extends LinearLayout {
    public VrsConnectedView(Context context) {
        super(context);
        init();
    }

    public VrsConnectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VrsConnectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.vrs_connected_view, this);
    }
}
