/*
 * Keeps a RelativeLayout square by measuring it with the height constraint for both width and
 * height, ignoring the width constraint it is given.
 */
package com.example.convo.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Measures both sides with the height spec so the layout stays square
    //noinspection SuspiciousNameCombination
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With an exact height of 120px, both sides measure 120px.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
