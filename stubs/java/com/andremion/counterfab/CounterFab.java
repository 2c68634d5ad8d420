// Stand-in for CounterFab (com.andremion:counterfab): a FloatingActionButton that draws its count
// as a small badge in the top right corner while it is above zero.
package com.andremion.counterfab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CounterFab extends FloatingActionButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public CounterFab(Context context) {
        super(context);
    }

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count > 0) {
            float radius = getWidth() / 6f;
            float x = getWidth() - radius;
            // Fixed red and white; the real CounterFab takes badge colors from attributes.
            paint.setColor(Color.RED);
            canvas.drawCircle(x, radius, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(radius);
            paint.setTextAlign(Paint.Align.CENTER);
            // Full count drawn; the real one shows 99+ above 99.
            canvas.drawText(String.valueOf(count), x, radius - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
