/*
 * A ButterKnife binder for ContactInfo that fills its eighteen view fields by id and its three
 * error strings from resources. unbind clears only the view fields, and only once per binder.
 */
package com.example.convo.app.updatecontact;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;
import com.example.convo.app.ui.MultiControlView;
import com.example.convo.app.ui.VrsIndicatorView;

public class ContactInfo_ViewBinding implements Unbinder {
    private ContactInfo target;

    public ContactInfo_ViewBinding(ContactInfo target) {
        // Using the window's decor view as the root lets any id in the activity's window be found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails with an exception naming the field if the id is absent or the view has
     * another type.
     */
    public ContactInfo_ViewBinding(ContactInfo target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ConstraintLayout.class);
        target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", Button.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.info_firstName = Utils.findRequiredViewAsType(source, R.id.info_firstName, "field 'info_firstName'", TextView.class);
        target.info_lastName = Utils.findRequiredViewAsType(source, R.id.info_lastName, "field 'info_lastName'", TextView.class);
        target.info_phoneNumber = Utils.findRequiredViewAsType(source, R.id.info_phoneNumber, "field 'info_phoneNumber'", TextView.class);
        target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", EditText.class);
        target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", EditText.class);
        // The phoneNumber field is bound to the view with id home.
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.home, "field 'phoneNumber'", EditText.class);
        target.vsContactInfoUI = Utils.findRequiredViewAsType(source, R.id.vsContactInfoUI, "field 'vsContactInfoUI'", ViewSwitcher.class);
        target.vsContactInfoButton = Utils.findRequiredViewAsType(source, R.id.vsContactInfoButton, "field 'vsContactInfoButton'", ViewSwitcher.class);
        target.tagContainer = Utils.findRequiredViewAsType(source, R.id.tagContainer, "field 'tagContainer'", LinearLayout.class);
        target.viewVrsIndicator = Utils.findRequiredViewAsType(source, R.id.viewVrsIndicator, "field 'viewVrsIndicator'", VrsIndicatorView.class);
        target.viewAnnounce = Utils.findRequiredViewAsType(source, R.id.viewAnnounce, "field 'viewAnnounce'", MultiControlView.class);
        target.viewVoice = Utils.findRequiredViewAsType(source, R.id.viewVoice, "field 'viewVoice'", MultiControlView.class);
        target.viewVrsEspanol = Utils.findRequiredViewAsType(source, R.id.viewVrsEspanol, "field 'viewVrsEspanol'", MultiControlView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

        // The strings are read once, at bind time, from the source view's resources.
        Resources res = source.getContext().getResources();
        target.firstnameError = res.getString(R.string.firstname_error);
        target.lastnameError = res.getString(R.string.lastname_error);
        target.phonenumberError = res.getString(R.string.phonenumber_error);
    }

    @Override
    public void unbind() {
        ContactInfo target = this.target;
        // A second unbind on the same binder throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The error strings are left in place; only view references are cleared.
        target.content = null;
        target.done = null;
        target.save = null;
        target.progress = null;
        target.info_firstName = null;
        target.info_lastName = null;
        target.info_phoneNumber = null;
        target.firstName = null;
        target.lastName = null;
        target.phoneNumber = null;
        target.vsContactInfoUI = null;
        target.vsContactInfoButton = null;
        target.tagContainer = null;
        target.viewVrsIndicator = null;
        target.viewAnnounce = null;
        target.viewVoice = null;
        target.viewVrsEspanol = null;
        target.toolbar = null;
    }
}
