/*
 * Fills the six child-view fields of a multi-control row by id and clears them again. Each lookup
 * is required, so a layout missing any of these ids, or one with the wrong view type, fails at
 * construction. unbind nulls every view field and the target, and a second call throws.
 */
package com.example.convo.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class MultiControlView_ViewBinding implements Unbinder {
    private MultiControlView target;

    public MultiControlView_ViewBinding(MultiControlView target) {
        // The row itself serves as the root to search. init passes the view returned by inflating
        // into this row, and because inflation is given a root, that returned view is the row
        // itself.
        this(target, target);
    }

    public MultiControlView_ViewBinding(MultiControlView target, View source) {
        this.target = target;

        target.imgControl = Utils.findRequiredViewAsType(source, R.id.img_control, "field 'imgControl'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.swSwitch = Utils.findRequiredViewAsType(source, R.id.sw_switch, "field 'swSwitch'", SwitchCompat.class);
        target.imgNavigate = Utils.findRequiredViewAsType(source, R.id.img_navigate, "field 'imgNavigate'", ImageView.class);
        target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and then cleared, so a later call sees null and throws
        // before touching any fields.
        MultiControlView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the row's getters return null and its methods that touch these fields
        // fail.
        target.imgControl = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.swSwitch = null;
        target.imgNavigate = null;
        target.tvBadge = null;
    }
}
