/*
 * A custom LinearLayout that shows three icons (announce, voice and Spanish) inflated from its own
 * layout and styled from XML attributes. Every constructor ends in init. init inflates the
 * children and binds the three ImageView fields, then reads the styleable attributes for
 * backgrounds, child margins and tint. The tint is applied last because setIconTint works on the
 * backgrounds that were just set. Failures are logged and swallowed, so a failure part way through
 * leaves the view partly configured. Callers show or hide each icon through the three getters.
 */
package com.example.convo.app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.R;

public class VrsIndicatorView extends LinearLayout {

    @BindView(R.id.img_announce)
    ImageView imgAnnounce;
    @BindView(R.id.img_voice)
    ImageView imgVoice;
    @BindView(R.id.img_vrs_espanol)
    ImageView imgVrsEspanol;

    public VrsIndicatorView(Context context) {
        super(context);
        init(context, null);
    }

    public VrsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VrsIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        try {
            // Passing this as the root attaches the inflated children directly to this view, so
            // binding has to come after this call, or the fields stay null.
            View v = inflate(context, R.layout.view_vrs_indicator, this);
            ButterKnife.bind(this, v);
            // attrs is null when the single-argument constructor is used; the defaults passed to
            // each getter below then take effect where no value is given.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VrsIndicatorView);
            if (a != null) {
                // Styleable indices: 0 = margin style, 1 = announce icon, 2 = icons tint, 3 = voice icon, 4 = Spanish icon
                imgAnnounce.setBackgroundResource(a.getResourceId(R.styleable.VrsIndicatorView_vrs_iconAnnounce, R.drawable.ic_announce));
                imgVoice.setBackgroundResource(a.getResourceId(R.styleable.VrsIndicatorView_vrs_iconVoice, R.drawable.ic_voice));
                imgVrsEspanol.setBackgroundResource(a.getResourceId(R.styleable.VrsIndicatorView_vrs_iconVrsEspanol, R.drawable.ic_vrs_espanol));
                // The default of 0 leaves the margins from the layout file unchanged, because
                // setChildMarginStyle acts only on 1.
                setChildMarginStyle(a.getInt(R.styleable.VrsIndicatorView_vrs_childMarginStyle, 0));
                // Only the list's default colour is used, so any per-state colours in the
                // attribute are ignored.
                ColorStateList colorStateList = a.getColorStateList(R.styleable.VrsIndicatorView_vrs_iconTint);
                if (colorStateList != null) {
                    setIconTint(colorStateList.getDefaultColor());
                }
                a.recycle();
            }
        } catch (Exception e) {
            // The exception is swallowed; any step after the one that failed, including recycle,
            // does not run.
            Log.d("VrsIndicatorView", "init|" + e.getMessage());
        }
    }

    /**
     * Style 1 gives the outer edges and the top and bottom size_medium_x, and gives each inner
     * side size_small_xx. For example, announce gets medium left and small right, voice gets small
     * on both sides, and Spanish gets small left and medium right, so neighbouring icons end up
     * two small_xx apart. Any other value does nothing.
     */
    private void setChildMarginStyle(int style) {
        if (style == 1) {
            try {
                // Each child gets its own params object because the margins differ per child.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(getDimensionPx(R.dimen.size_medium_x), getDimensionPx(R.dimen.size_medium_x), getDimensionPx(R.dimen.size_small_xx), getDimensionPx(R.dimen.size_medium_x));
                imgAnnounce.setLayoutParams(params);

                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(getDimensionPx(R.dimen.size_small_xx), getDimensionPx(R.dimen.size_medium_x), getDimensionPx(R.dimen.size_small_xx), getDimensionPx(R.dimen.size_medium_x));
                imgVoice.setLayoutParams(params);

                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(getDimensionPx(R.dimen.size_small_xx), getDimensionPx(R.dimen.size_medium_x), getDimensionPx(R.dimen.size_medium_x), getDimensionPx(R.dimen.size_medium_x));
                imgVrsEspanol.setLayoutParams(params);
            } catch (Exception e) {
                Log.d("VrsIndicatorView", "setChildMarginStyle|" + e.getMessage());
            }
        }
    }

    /**
     * Returns 0 when the lookup throws, so a missing dimension becomes a zero margin instead of
     * aborting the whole margin setup.
     */
    private int getDimensionPx(int id) {
        try {
            return getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            Log.d("VrsIndicatorView", "getDimensionPx|" + e.getMessage());
            return 0;
        }
    }

    /**
     * mutate() gives each background its own drawable state before tinting, so the tint does not
     * leak to other users of the same drawable resource. A null background throws, which is
     * caught, and the icons after it stay untinted.
     */
    public void setIconTint(int color) {
        try {
            DrawableCompat.setTint(imgAnnounce.getBackground().mutate(), color);
            DrawableCompat.setTint(imgVoice.getBackground().mutate(), color);
            DrawableCompat.setTint(imgVrsEspanol.getBackground().mutate(), color);
        } catch (Exception e) {
            Log.d("VrsIndicatorView", "setIconTint|" + e.getMessage());
        }
    }

    /**
     * These return the bound fields, which the generated binder's unbind sets to null.
     */
    public ImageView getAnnounceView() {
        return imgAnnounce;
    }

    public ImageView getVoiceView() {
        return imgVoice;
    }

    public ImageView getVrsEspanolView() {
        return imgVrsEspanol;
    }
}
