/*
 * Finds ContactList's list, search box, progress bar and content view by id and assigns them;
 * Utils throws if a required view is missing or, for the typed three, of another class. unbind
 * nulls the target before the fields, so a second call throws IllegalStateException.
 */
package com.example.convo.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class ContactList_ViewBinding implements Unbinder {
  private ContactList target;

  public ContactList_ViewBinding(ContactList target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mList'", ListView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.searchTxt, "field 'search'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    // content is bound as a plain View, so only its presence is checked.
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  public void unbind() {
    ContactList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.search = null;
    target.progressBar = null;
    target.content = null;
  }
}
