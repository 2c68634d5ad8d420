/*
 * Builds a RadioGroup whose RadioButton children are drawn as one joined segmented bar. Style
 * attributes read in init give the colors, border and corner radius. After inflation each child
 * gets a background whose outer corners follow its position, and neighbouring children overlap by
 * one border width. Each child's checked look is a TransitionDrawable kept in a map by view id.
 * One internal checked-change listener fades in the new choice and fades out the previous one,
 * then passes the event to any listener set through setOnCheckedChangeListener.
 */
package com.example.convo.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.convo.app.R;

import java.util.Objects;

public class SegmentedGroupView extends RadioGroup {
    private static final String TAG = SegmentedGroupView.class.getSimpleName();

    /**
     * Fill of a checked segment, and the base color of the translucent pressed overlay.
     */
    private int checkedColor;
    private int uncheckedColor;

    private int borderColor;
    private int borderWidth;

    private LayoutSelector layoutSelector;
    /**
     * Checked/unchecked transition for each child, keyed by view id; a later child with the same
     * id replaces the earlier entry.
     */
    private SparseArray<TransitionDrawable> drawableHashMap;

    /**
     * Id of the segment currently faded to checked; 0 until one is known.
     */
    private int lastCheckID;

    private OnCheckedChangeListener checkedChangeListener;

    public SegmentedGroupView(Context context) {
        super(context);
        init(context, null);
    }

    public SegmentedGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.SegmentedGroupView);

        try {
            if (attr != null) {
                // Styleable indices: 0 border color, 1 border width, 2 checked tint, 3 corner radius, 4 unchecked tint
                float cornerRadius = attr.getDimension(R.styleable.SegmentedGroupView_sgv_cornerRadius, 5);

                // getDimension returns pixels and the int cast truncates, so 1.8px becomes 1; the
                // defaults 1 and 5 are raw pixel values, not dp.
                borderWidth = (int) attr.getDimension(R.styleable.SegmentedGroupView_sgv_borderWidth, 1);
                borderColor = attr.getColor(R.styleable.SegmentedGroupView_sgv_borderColor, getResources().getColor(R.color.link));

                checkedColor = attr.getColor(R.styleable.SegmentedGroupView_sgv_checkedColor, getResources().getColor(R.color.white));
                uncheckedColor = attr.getColor(R.styleable.SegmentedGroupView_sgv_uncheckedColor, getResources().getColor(R.color.white));

                // layoutSelector is created only here, when attr is non-null, and every background
                // build relies on it.
                layoutSelector = new LayoutSelector(cornerRadius);
            }
        } catch (Exception e) {
            Log.d(TAG, "init|" + e.getMessage());
        } finally {
            attr.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML exist only once inflation finishes, so backgrounds are built
        // here; children added later are not styled.
        updateBackground();
    }

    private void updateBackground() {
        try {
            drawableHashMap = new SparseArray<>();

            final int count = super.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                updateBackground(child);

                // Remove right or bottom divider
                if (i == count - 1) {
                    // The last child keeps its own layout params, so the bar has no overlap past
                    // its end.
                    break;
                }

                final LayoutParams params = (LayoutParams) child.getLayoutParams();
                // Only width, height and weight are copied, so other margins and gravity set on
                // the child are not carried over.
                final LayoutParams newParams = new LayoutParams(params.width, params.height, params.weight);
                if (getOrientation() == HORIZONTAL) {
                    // A negative trailing margin of borderWidth pulls the next segment over this
                    // one's edge, so the two strokes draw as one line: with borderWidth 2 the
                    // divider is 2px wide, not 4.
                    newParams.setMargins(0, 0, -borderWidth, 0);
                } else {
                    newParams.setMargins(0, 0, 0, -borderWidth);
                }
                child.setLayoutParams(newParams);
            }
        } catch (Exception e) {
            Log.d(TAG, "updateBackground|" + e.getMessage());
        }
    }

    private void updateBackground(final View view) {
        try {
            int selected = layoutSelector.getSelected();
            int unselected = layoutSelector.getUnselected();

            // mutate() gives each child its own drawable state, so the colors and radii set here
            // leave the shared resource and the other children's copies unchanged.
            final Drawable checked = getResources().getDrawable(selected).mutate();
            final Drawable unchecked = getResources().getDrawable(unselected).mutate();

            ((GradientDrawable) checked).setColor(checkedColor);
            ((GradientDrawable) checked).setStroke(borderWidth, borderColor);

            ((GradientDrawable) unchecked).setStroke(borderWidth, borderColor);
            ((GradientDrawable) unchecked).setColor(uncheckedColor);

            ((GradientDrawable) checked).setCornerRadii(layoutSelector.getChildRadii(view));
            ((GradientDrawable) unchecked).setCornerRadii(layoutSelector.getChildRadii(view));

            // A third copy forms the pressed overlay; its uncheckedColor fill is replaced a few
            // lines below.
            final GradientDrawable tempPressed = (GradientDrawable) getResources().getDrawable(unselected).mutate();
            tempPressed.setStroke(borderWidth, borderColor);
            tempPressed.setColor(uncheckedColor);
            tempPressed.setCornerRadii(layoutSelector.getChildRadii(view));
            // Alpha 50 of 255, about 20%, keeps the checked hue faint over the opaque unchecked
            // layer beneath it.
            tempPressed.setColor(Color.argb(50, Color.red(checkedColor), Color.green(checkedColor), Color.blue(checkedColor)));


            final LayerDrawable pressedDrawable = new LayerDrawable(new Drawable[]{ unchecked, tempPressed });

            final TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{ unchecked, checked });

            // Set initial transition
            if (((RadioButton) view).isChecked()) {
                // With a zero duration, a button that starts checked shows the checked layer at
                // once, and is the one to fade back when another is checked.
                drawable.reverseTransition(0);
                // Records the button that starts checked, so the first real change fades it out.
                lastCheckID = view.getId();
            }

            final StateListDrawable sld = new StateListDrawable();
            // StateListDrawable uses the first state that matches, so pressed-but-unchecked must
            // come before the wildcard; a checked button that is pressed falls through to the
            // transition.
            sld.addState(new int[]{ -android.R.attr.state_checked, android.R.attr.state_pressed }, pressedDrawable);
            sld.addState(StateSet.WILD_CARD, drawable);

            drawableHashMap.put(view.getId(), drawable);

            view.setBackground(sld);

            // Set again for every child, each time replacing the previous identical listener on
            // super; the public override below never replaces it.
            super.setOnCheckedChangeListener((group, checkedId) -> {
                // Fades the new choice to checked over 200 ms; requireNonNull throws
                // NullPointerException when checkedId has no map entry.
                Objects.requireNonNull(drawableHashMap.get(checkedId)).reverseTransition(200);

                // 0 means no button has been checked yet.
                if (lastCheckID != 0) {
                    final TransitionDrawable unselectDrawable = drawableHashMap.get(lastCheckID);

                    if (unselectDrawable != null) {
                        unselectDrawable.reverseTransition(200);
                    }
                }

                // Updated after both fades, so the next change knows which segment to fade out.
                lastCheckID = checkedId;

                if (checkedChangeListener != null) {
                    // The caller's listener runs after the transitions have started.
                    checkedChangeListener.onCheckedChanged(group, checkedId);
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "updateBackground|" + e.getMessage());
        }
    }

    @Override
    public void onViewRemoved(final View child) {
        super.onViewRemoved(child);

        try {
            // Drops the removed child's transition so that a later check event cannot reach it;
            // before onFinishInflate the map is null, and the exception that follows is logged.
            drawableHashMap.remove(child.getId());
        } catch (Exception e) {
            Log.d(TAG, "onViewRemoved|" + e.getMessage());
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Stored rather than passed to super, so the internal listener stays installed and
        // forwards events to it.
        this.checkedChangeListener = listener;
    }

    /**
     * Chooses drawable resources and per-child corner radii; as an inner class it reads the
     * group's resources, child count and orientation.
     */
    private class LayoutSelector {
        /**
         * 0.1dp converted to pixels, used for the corners where one segment joins another.
         */
        private final float minRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, getResources().getDisplayMetrics());

        private final int SELECTED_LAYOUT = R.drawable.segmented_group_checked;
        private final int UNSELECTED_LAYOUT = R.drawable.segmented_group_unchecked;
        private final float[] rLeft;
        private final float[] rRight;
        private final float[] rMiddle;
        private final float[] rDefault;

        private float[] radii;
        private float radius;

        /**
         * Last inputs to setChildRadii; -1 makes the first call compute.
         */
        private int children = -1;
        private int child = -1;
        private final float[] rTop;
        private final float[] rBot;

        private LayoutSelector(final float initialRadius) {
            radius = initialRadius;

            // Arrays follow GradientDrawable's order: top-left, top-right, bottom-right,
            // bottom-left, each as x then y; rLeft rounds both left corners and rRight both right
            // corners.
            rLeft = new float[]{radius, radius, minRadius, minRadius, minRadius, minRadius, radius, radius};
            rRight = new float[]{minRadius, minRadius, radius, radius, radius, radius, minRadius, minRadius};
            rMiddle = new float[]{minRadius, minRadius, minRadius, minRadius, minRadius, minRadius, minRadius, minRadius};
            rDefault = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            // rTop and rBot do the same for the first and last segments of a vertical group.
            rTop = new float[]{radius, radius, radius, radius, minRadius, minRadius, minRadius, minRadius};
            rBot = new float[]{minRadius, minRadius, minRadius, minRadius, radius, radius, radius, radius};
        }

        private int getChildren() {
            return getChildCount();
        }

        private int getChildIndex(final View view) {
            return indexOfChild(view);
        }

        private void setChildRadii(final int children, final int child) {
            try {
                // Repeat calls with the same count and index keep the current radii; the per-child
                // build asks three times for each child.
                if (this.children == children && this.child == child) {
                    return;
                }

                this.children = children;
                this.child = child;

                // With three horizontal children, index 0 gets rLeft, 1 gets rMiddle and 2 gets
                // rRight; a lone child gets all four corners rounded.
                if (children == 1) {
                    radii = rDefault;
                } else if (child == 0) {
                    radii = getOrientation() == HORIZONTAL ? rLeft : rTop;
                } else if (child == children - 1) {
                    radii = getOrientation() == HORIZONTAL ? rRight : rBot;
                } else {
                    radii = rMiddle;
                }
            } catch (Exception e) {
                Log.d(TAG, "setChildRadii|" + e.getMessage());
            }
        }

        private float[] getChildRadii(final View view) {
            setChildRadii(getChildren(), getChildIndex(view));

            // Returns one of the shared arrays, not a copy.
            return radii;
        }

        private int getSelected() {
            return SELECTED_LAYOUT;
        }

        private int getUnselected() {
            return UNSELECTED_LAYOUT;
        }
    }
}
