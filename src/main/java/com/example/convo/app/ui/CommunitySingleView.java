/*
 * A row in a community picker. It inflates its layout into itself, binds the name and check views,
 * and shows one community's name. Marking the row as current reveals the check and paints the name
 * in the main color. Unmarking hides the check and restores the color captured in bind, so bind
 * must run before unsetAsCurrent; otherwise the stored color is still 0, which is fully
 * transparent.
 */
package com.example.convo.app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.R;
import com.example.convo.app.domain.Community;

public class CommunitySingleView extends LinearLayout {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.check)
    ImageView check;
    // Text color of the name before it was marked as current
    private int currentTextColor;
    @BindColor(android.R.color.secondary_text_light)
    ColorStateList textColor;
    @BindColor(R.color.main)
    int main;
    Community community;

    public CommunitySingleView(Context context) {
        super(context);
        setup();
    }

    public CommunitySingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public CommunitySingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Each constructor calls this, so the layout is inflated as children of this view before the
     * binder looks up the name and check fields inside it.
     */
    void setup() {
        inflate(getContext(), R.layout.community_select_single_item, this);
        ButterKnife.bind(this);
    }

    public void bind(Community community) {
        this.community = community;
        name.setText(community.getName());
        // The color is read after the text is set. If bind runs while the row is shown as current,
        // the value captured is the main color.
        currentTextColor = name.getCurrentTextColor();
    }

    public void setAsCurrent() {
        check.setVisibility(VISIBLE);
        name.setTextColor(main);
    }

    public void unsetAsCurrent() {
        check.setVisibility(INVISIBLE);
        name.setTextColor(currentTextColor);
    }

    public Community getCommunity() {
        return community;
    }
}
