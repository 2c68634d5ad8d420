/*
 * A CallListAdapter for call history; after the parent constructor runs, it fills its injected
 * fields from the application's main component.
 */
package com.example.convo.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.Call;

import java.util.List;

public class HistoryListAdapter extends CallListAdapter {
    public HistoryListAdapter(Activity mActivity, LayoutInflater mInflater, List<Call> mList) {
        super(mActivity, mInflater, mList);
        ((ConvoApplication) mActivity.getApplication()).getMainComponent().inject(this);
    }
}
