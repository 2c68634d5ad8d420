/*
 * A row view with an icon, a title, an optional description and three trailing controls (a switch,
 * a navigation arrow and a badge), of which at most one is visible. init inflates the layout,
 * binds the children and applies the XML attributes for icon, title, description, control style
 * and colors. It then tags the icon, arrow and switch with the title text, so a listener on any of
 * them can read the title from the tag. Every style change passes through the private int
 * setControlStyle, which both the enum overload and showBadge call. Most methods catch exceptions
 * and log them at debug level instead of throwing.
 */
package com.example.convo.app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.R;

/**
 * This simple view can be used when you leverage using a single view to handle two use cases i.e SWITCH and Navigation.
 * Use Toggle ControlStyle to handle scenarios when you have a set of options to be selected.
 * Use the Navigation style when you need to display that the tapping of the view takes you to the next activity.
 * Use none when you need to display that there's a badge next to the view
 */
public class MultiControlView extends ConstraintLayout {

    private final String TAG = MultiControlView.class.getSimpleName();

    /**
     * The int overload maps NONE, TOGGLE and NAVIGATE to 0, 1 and 2, the same numbers init reads
     * from the control style attribute.
     */
    public enum ControlStyle {
        NONE,
        TOGGLE,
        NAVIGATE
    }

    @BindView(R.id.img_control)
    ImageView imgControl;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.sw_switch)
    SwitchCompat swSwitch;
    @BindView(R.id.img_navigate)
    ImageView imgNavigate;
    @BindView(R.id.tv_badge)
    TextView tvBadge;

    public MultiControlView(Context context) {
        super(context);
        init(context, null);
    }

    public MultiControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MultiControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Any exception during inflation, binding or attribute reading is logged and swallowed, so
        // the steps after the failing one are skipped and the view may be only partly set up.
        try {
            View mContentView = inflate(context, R.layout.view_multi_control, this);
            ButterKnife.bind(this, mContentView);
            // With the one-argument constructor attrs is null, and each read below falls back to
            // its default.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultiControlView);
            if (ta != null) {

                // The icon is set as the background rather than the image content, and it falls
                // back to ic_none when the attribute is absent.
                imgControl.setBackgroundResource(ta.getResourceId(R.styleable.MultiControlView_mcv_icon,
                        R.drawable.ic_none));

                tvTitle.setText(ta.getString(R.styleable.MultiControlView_mcv_title));

                // When no description is given, its visibility stays as the layout defines it.
                String description = ta.getString(R.styleable.MultiControlView_mcv_description);
                if (description != null) {
                    tvDescription.setText(description);
                    tvDescription.setVisibility(VISIBLE);
                }
                setControlStyle(ta.getInt(R.styleable.MultiControlView_mcv_controlStyle, 0));
                // The tag holds the title text as it is at this moment, so changing the title
                // later through getTitleView does not update the tags.
                setControlTag(tvTitle.getText());

                // Only the list's default color is applied, so any per-state colors in the
                // attribute are reduced to one color.
                ColorStateList titleColor = ta.getColorStateList(R.styleable.MultiControlView_mcv_titleColor);
                if (titleColor != null)
                    setTitleTextColor(titleColor.getDefaultColor());

                ColorStateList descColor = ta.getColorStateList(R.styleable.MultiControlView_mcv_descriptionColor);
                if (descColor != null)
                    setDescriptionTextColor(descColor.getDefaultColor());

                ta.recycle();
            }
        } catch (Exception e) {
            Log.d(TAG, "init|" + e.getMessage());
        }
    }

    private void setControlTag(Object control) {
        imgControl.setTag(control);
        imgNavigate.setTag(control);
        swSwitch.setTag(control);
    }

    /**
     * 1 shows the switch and 2 shows the arrow; any other value, such as 5, falls to the 0 branch
     * and hides all three controls. Every branch hides the badge.
     */
    private void setControlStyle(int style) {
        try {
            switch (style) {
                case 1:
                    swSwitch.setVisibility(VISIBLE);
                    imgNavigate.setVisibility(GONE);
                    tvBadge.setVisibility(GONE);
                    break;
                case 2:
                    imgNavigate.setVisibility(VISIBLE);
                    swSwitch.setVisibility(GONE);
                    tvBadge.setVisibility(GONE);
                    break;
                case 0:
                default:
                    swSwitch.setVisibility(GONE);
                    imgNavigate.setVisibility(GONE);
                    tvBadge.setVisibility(GONE);
                    break;
            }
        } catch (Exception e) {
            Log.d(TAG, "setControlStyle|" + e.getMessage());
        }
    }

    /**
     * A null style throws a NullPointerException at the switch, and unlike the int overload this
     * method does not catch it.
     */
    public void setControlStyle(ControlStyle style) {
        switch (style) {
            case TOGGLE:
                this.setControlStyle(1);
                break;
            case NAVIGATE:
                this.setControlStyle(2);
                break;
            case NONE:
                this.setControlStyle(0);
                break;
        }
    }

    /**
     * Applying NONE first hides the switch and the arrow, so the badge is never shown beside
     * another control.
     */
    public void showBadge(String badge) {
        try  {
           setControlStyle(ControlStyle.NONE);
            this.tvBadge.setText(badge);
            this.tvBadge.setVisibility(VISIBLE);
        } catch (Exception e) {
            Log.d(TAG, "showBadge|" + e.getMessage());
        }
    }

    /**
     * The control style is not restored, so after a badge has been shown and hidden the row shows
     * no trailing control.
     */
    public void hideBadge() {
        if (this.tvBadge.getVisibility() == VISIBLE)
            this.tvBadge.setVisibility(GONE);
    }

    public void setTitleTextColor(int color) {
        try {
            this.tvTitle.setTextColor(color);
        } catch (Exception e) {
            Log.d(TAG, "setTitleTextColor|" + e.getMessage());
        }
    }

    public void setDescriptionTextColor(int color) {
        try {
            this.tvDescription.setTextColor(color);
        } catch (Exception e) {
            Log.d(TAG, "setDescriptionTextColor|" + e.getMessage());
        }
    }

    /**
     * These getters expose the bound children so that callers can attach listeners, read the
     * switch state or style the views directly.
     */
    public ImageView getControlView() {
        return this.imgControl;
    }

    public TextView getTitleView() {
        return this.tvTitle;
    }

    public TextView getDescriptionView() {
        return this.tvDescription;
    }

    public SwitchCompat getSwitchView() {
        return this.swSwitch;
    }

    public ImageView getNavigateView() {
        return this.imgNavigate;
    }

    public TextView getBadgeView() {
        return this.tvBadge;
    }
}
