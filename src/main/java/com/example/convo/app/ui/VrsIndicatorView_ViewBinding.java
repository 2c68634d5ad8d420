/*
 * A ButterKnife binder that fills VrsIndicatorView's three ImageView fields by looking up their
 * ids in a source view, and clears them again on unbind. Each instance can be unbound only once;
 * after that the target's fields are null.
 */
package com.example.convo.app.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class VrsIndicatorView_ViewBinding implements Unbinder {
    private VrsIndicatorView target;

    public VrsIndicatorView_ViewBinding(VrsIndicatorView target) {
        // The view itself serves as the root for the id lookups.
        this(target, target);
    }

    public VrsIndicatorView_ViewBinding(VrsIndicatorView target, View source) {
        this.target = target;

        // Fails with an exception that names the field if the id is absent or the view is not an
        // ImageView.
        target.imgAnnounce = Utils.findRequiredViewAsType(source, R.id.img_announce, "field 'imgAnnounce'", ImageView.class);
        target.imgVoice = Utils.findRequiredViewAsType(source, R.id.img_voice, "field 'imgVoice'", ImageView.class);
        target.imgVrsEspanol = Utils.findRequiredViewAsType(source, R.id.img_vrs_espanol, "field 'imgVrsEspanol'", ImageView.class);
    }

    @Override
    public void unbind() {
        VrsIndicatorView target = this.target;
        // A second unbind on the same binder throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAnnounce = null;
        target.imgVoice = null;
        target.imgVrsEspanol = null;
    }
}
