/*
 * ButterKnife binding that, on construction, looks up the fragment's five annotated views in the
 * given root view and assigns them to its fields. unbind nulls those fields and forgets the
 * target, so each binding can be unbound only once.
 */
package com.example.convo.app.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;
import com.example.convo.app.ui.MultiControlView;

public class DialFragment_ViewBinding implements Unbinder {

    private DialFragment target;

    @UiThread
    public DialFragment_ViewBinding(DialFragment target, View view) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not of the expected
        // type, and the quoted field name appears in that error.
        target.layoutPreference = Utils.findRequiredViewAsType(view, R.id.layoutPreference, "field 'layoutPreference'",
            ConstraintLayout.class);
        target.viewAnnounce = Utils.findRequiredViewAsType(view, R.id.viewAnnounce, "field 'viewAnnounce'", MultiControlView.class);
        target.viewVoice = Utils.findRequiredViewAsType(view, R.id.viewVoice, "field 'viewVoice'", MultiControlView.class);
        target.viewVRSEspanol = Utils.findRequiredViewAsType(view, R.id.viewVRSEspanol, "field 'viewVRSEspanol'",
            MultiControlView.class);
        target.layoutSheetShadow = Utils.findRequiredView(view, R.id.layoutSheetShadow, "field 'layoutSheetShadow'");
    }

    @CallSuper
    @Override
    public void unbind() {
        DialFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.layoutPreference = null;
        target.viewAnnounce = null;
        target.viewVoice = null;
        target.viewVRSEspanol = null;
        target.layoutSheetShadow = null;
    }
}
