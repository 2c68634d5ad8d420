/*
 * Turns visibility and lifecycle changes into UiEvent.OnUserPresence posts on the default
 * EventBus: true when the screen becomes active, false when it is hidden or destroyed. A fragment
 * with no parent reports straight from its visibility hint. A nested fragment reports active only
 * while it is resumed and both it and its parent are visible.
 */
package com.example.convo.app.fragment;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.annimon.stream.Optional;
import com.example.convo.app.events.UiEvent;

import org.greenrobot.eventbus.EventBus;

public class HistoryBaseFragment extends Fragment {

  private static final String TAG = HistoryBaseFragment.class.getSimpleName();

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    Log.d(getClass().getSimpleName(), "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser
              + "], is Resumed :" + isResumed());
    super.setUserVisibleHint(isVisibleToUser);

    if (getParentFragment() == null && isVisibleToUser) {
      // for fragments without parents
      notifyViewActive();
    } else if (getParentFragment() == null && !isVisibleToUser) {
      // for fragments without parents
      notifyViewUnactive();
    } else {
      // for nested fragments, only notify when the parent is visible as well
      Optional.ofNullable(getParentFragment()).ifPresent(fragment -> {
        // A nested fragment never posts false from the hint; only onDestroy reports it inactive.
        if (isResumed() && fragment.getUserVisibleHint() && isVisibleToUser) {
          notifyViewActive();
        }
      });
    }
  }

  private void notifyViewActive() {
    Log.d(TAG, "notifyViewActive: ");
    EventBus.getDefault().post(new UiEvent.OnUserPresence(true));
  }

  private void notifyViewUnactive() {
    Log.d(TAG, "notifyViewUnactive: ");
    EventBus.getDefault().post(new UiEvent.OnUserPresence(false));
  }

  @Override
  public void onResume() {
    Log.d(TAG, "onResume: ");
    super.onResume();
    // for nested fragments, only notify when the parent is visible as well
    Optional.ofNullable(getParentFragment()).ifPresent(fragment -> {
      // Catches a hint that arrived before the fragment resumed, when the isResumed check in
      // setUserVisibleHint failed.
      if (isResumed() && fragment.getUserVisibleHint() && getUserVisibleHint()) {
        notifyViewActive();
      }
    });

  }

  @Override
  public void onPause() {
    Log.d(TAG, "onPause: ");
    super.onPause();

  }

  @Override
  public void onStop() {
    Log.d(TAG, "onStop: ");
    super.onStop();

  }

  @Override
  public void onDestroy() {
    Log.d(TAG, "onDestroy: ");
    super.onDestroy();
    // Posted after super.onDestroy for nested and top-level fragments alike.
    notifyViewUnactive();

  }

}
