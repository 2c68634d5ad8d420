/*
 * Binds CommunityFragment's views and its community string from a root view, after the parent
 * binding has bound the inherited fields. The community name, change arrow and community label
 * each call onCommunityClick through debouncing listeners. unbind clears the fragment's fields and
 * these click listeners, then runs the parent unbind, and it can succeed only once.
 */
package com.example.convo.app.communities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.convo.app.R;
import com.example.convo.app.fragment.DeafBusinessFragment_ViewBinding;

public class CommunityFragment_ViewBinding extends DeafBusinessFragment_ViewBinding {
  private CommunityFragment target;

  private View communityNameView;
  private View changeCommunityArrowView;
  private View communityLabelView;

  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    // The parent binds the inherited fields first, and the fields below rely on the same source
    // view.
    super(target, source);

    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    // A single lookup serves both the field and the click handler. It fails with the given
    // description if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.community_name, "field 'communityName' and method 'onCommunityClick'");
    target.communityName = Utils.castView(view, R.id.community_name, "field 'communityName'", TextView.class);
    communityNameView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so rapid taps do not
    // open the selector more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCommunityClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_community_arrow, "field 'changeCommunityArrow' and method 'onCommunityClick'");
    target.changeCommunityArrow = Utils.castView(view, R.id.change_community_arrow, "field 'changeCommunityArrow'", ImageView.class);
    changeCommunityArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCommunityClick(clicked);
      }
    });
    // The label is only a click target, so it has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.community_label, "method 'onCommunityClick'");
    communityLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCommunityClick(clicked);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The string is resolved once, at bind time, from the source view's context.
    target.community = res.getString(R.string.community);
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    // A second call to unbind fails here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.communityName = null;
    target.changeCommunityArrow = null;

    // The stored views are kept only so their listeners can be removed here.
    communityNameView.setOnClickListener(null);
    communityNameView = null;
    changeCommunityArrowView.setOnClickListener(null);
    changeCommunityArrowView = null;
    communityLabelView.setOnClickListener(null);
    communityLabelView = null;

    super.unbind();
  }
}
