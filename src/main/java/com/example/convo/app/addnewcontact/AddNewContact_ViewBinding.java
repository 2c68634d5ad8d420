/*
 * Binds the AddNewContact activity's views and error strings into its fields in one pass, and
 * clears the view fields again on unbind. Each lookup is required, so a layout that lacks an id or
 * holds the wrong view type fails during binding rather than later.
 */
package com.example.convo.app.addnewcontact;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;
import com.example.convo.app.ui.MultiControlView;
import com.example.convo.app.ui.SegmentedGroupView;

public class AddNewContact_ViewBinding implements Unbinder {
  private AddNewContact target;

  public AddNewContact_ViewBinding(AddNewContact target) {
    // Uses the window's decor view as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  public AddNewContact_ViewBinding(AddNewContact target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ConstraintLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", EditText.class);
    // phoneNumber is bound to the view with id home.
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.home, "field 'phoneNumber'", EditText.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.viewAnnounce = Utils.findRequiredViewAsType(source, R.id.viewAnnounce, "field 'viewAnnounce'", MultiControlView.class);
    target.viewVoice = Utils.findRequiredViewAsType(source, R.id.viewVoice, "field 'viewVoice'", MultiControlView.class);
    target.viewVrsEspanol = Utils.findRequiredViewAsType(source, R.id.viewVrsEspanol, "field 'viewVrsEspanol'", MultiControlView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmentedgroup, "field 'segmentedGroup'", SegmentedGroupView.class);
    // The three strings are read once, at bind time, from the source view's context resources.
    Resources res = source.getContext().getResources();
    target.firstnameError = res.getString(R.string.firstname_error);
    target.lastnameError = res.getString(R.string.lastname_error);
    target.phonenumberError = res.getString(R.string.phonenumber_error);
  }

  @Override
  public void unbind() {
    AddNewContact target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the string fields keep their values.
    target.content = null;
    target.btnSave = null;
    target.firstName = null;
    target.lastName = null;
    target.phoneNumber = null;
    target.viewSwitcher = null;
    target.viewAnnounce = null;
    target.viewVoice = null;
    target.viewVrsEspanol = null;
    target.toolbar = null;
    target.segmentedGroup = null;
  }
}
