/*
 * Actions a call-history list view asks of its presenter, plus lifecycle hooks it forwards.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.Call;

public interface HistoryListPresenter {
    void destroyItem(Call call);

    void fetchAll();

    void makeCall(Call call);

    void removeAll();

    void handleCallEdit(Call call, int position);

    void onDestroy();

    void onResume();

    void onDestroyView();

}
