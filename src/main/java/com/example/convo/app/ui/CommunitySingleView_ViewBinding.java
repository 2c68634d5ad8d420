/*
 * Fills the view and color fields of a community row. It looks up the name and check views inside
 * a source view and resolves two colors from that view's context. unbind releases the view
 * references exactly once.
 */
package com.example.convo.app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class CommunitySingleView_ViewBinding implements Unbinder {
    private CommunitySingleView target;

    public CommunitySingleView_ViewBinding(CommunitySingleView target) {
        // The row itself serves as the root to search, which works because its layout was inflated
        // into it.
        this(target, target);
    }

    public CommunitySingleView_ViewBinding(CommunitySingleView target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
        Context context = source.getContext();
        target.textColor =
                ContextCompat.getColorStateList(context, android.R.color.secondary_text_light);
        target.main = ContextCompat.getColor(context, R.color.main);
    }

    @Override
    public void unbind() {
        CommunitySingleView target = this.target;
        // Clearing the target first means a second call finds null here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the two view references are cleared; the resolved colors are plain values and stay
        // in place.
        target.name = null;
        target.check = null;
    }
}
