/*
 * A CallListAdapter for missed calls; after the parent constructor runs, it fills its injected
 * fields from the application's main component.
 */
package com.example.convo.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.Call;

import java.util.List;

public class MissedCallListAdapter extends CallListAdapter {
    public MissedCallListAdapter(Activity activity, LayoutInflater inflater, List<Call> calls) {
        super(activity, inflater, calls);
        ((ConvoApplication) activity.getApplication()).getMainComponent().inject(this);
    }
}
