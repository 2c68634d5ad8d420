/*
 * Shows video mails in a pull-to-refresh list and turns taps into calls, playback or removal.
 * VideoMailPresenterImpl, created with this fragment as its view, does the loading and actions,
 * and the VideoMailView methods here show its results. Data is fetched again on every resume and
 * on each swipe. Tapping a row calls the sender, unless the microphone is not granted and has
 * never been requested, in which case the tap only sends that request. A thumbnail tap arrives as
 * an OnVideoMailSelected event over EventBus, marks the mail seen and opens VideoMailActivity; a
 * long press asks before removing an item.
 */
package com.example.convo.app.videomail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemLongClick;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.VideoMailActivity;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.VideoMail;
import com.example.convo.app.domain.VideoMailSeen;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.fragment.HistoryFragment;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.utils.permissions.PermissionUtils;
import com.jakewharton.rxbinding3.widget.RxAdapterView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoMailFragment extends Fragment implements VideoMailView {
    private static final String TAG = VideoMailFragment.class.getSimpleName();
    private TextView removeAll;
    @BindView(R.id.listView)
    ListView mList;
    @BindView(R.id.no_videomail)
    TextView no_videomail;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private VideoMailListAdapter videoMailListAdapter;
    private List<VideoMail> videoMailList = new ArrayList<>();
    /**
     * First visible row and its pixel offset, saved on long press and restored by
     * populateVideoMail so a removal does not scroll the list to the top; both start at 0.
     */
    private int listIndex = 0;
    private int top = 0;
    private View parentView;
    private VideoMailPresenter presenter;
    private MainActivity parentActivity;
    private HistoryFragment parentFrag;
    /**
     * Holds the item-click subscription until onDestroy disposes it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        parentView = inflater.inflate(R.layout.video_mail_fragment, viewGroup, false);
        ButterKnife.bind(this, parentView);
        // The cast requires a MainActivity host; any other host throws ClassCastException here.
        parentActivity = (MainActivity) getActivity();
        presenter = new VideoMailPresenterImpl(this);
        // The guard matters because onCreateView can run again for the same instance, and EventBus
        // rejects a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ((ConvoApplication) getActivity().getApplication()).getMainComponent().inject(this);
        // The adapter starts on the same list object as videoMailList; populateVideoMail later
        // points both at the presenter's list.
        videoMailListAdapter = new VideoMailListAdapter(parentActivity, parentActivity.getLayoutInflater(), videoMailList);

        // Bind to our adapter.
        mList.setAdapter(videoMailListAdapter);

        // create and configure our 'Remove All' footer
        removeAll = new TextView(getActivity().getBaseContext());
        // The footer is built once per view and stays attached only while the list has items.
        removeAll.setText(R.string.remove_all);
        removeAll.setTextColor(getContext().getResources().getColor(R.color.link));
        removeAll.setGravity(Gravity.CENTER);
        // Padding is left, top, right and bottom in raw pixels; the text size below is in scaled
        // pixels.
        removeAll.setPadding(20, 20, 20, 40);
        removeAll.setTextSize(15);
        removeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.removeAll();
            }
        });

        // setup our item click listener. throttleFirst() will take the first click event
        // and ignore the rest for the next 150 milliseconds.
        compositeDisposable.add(RxAdapterView.itemClicks(mList)
                .throttleFirst(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(position -> {
                    Log.d(TAG, "onCreateView: RxAdapterView");
                    // Once the request flag is stored, taps go straight to a call whether or not
                    // the microphone was granted.
                    if (!PermissionUtils.hasMicPermission(getActivity()) && !PermissionUtils.hasRequestedPermission(getActivity())) {
                        PermissionUtils.requestMicPermission(getActivity());
                    } else {
                        // The item is read through the list view's adapter, which wraps the
                        // adapter once a footer is added.
                        presenter.makeCall(Call.newInstance(((VideoMail)mList.getAdapter().getItem(position)).getCall_from_number()));
                    }
                }));

        // The spinner started by the swipe is stopped in populateVideoMail, onNoResults or
        // onError.
        swipeRefresh.setOnRefreshListener(() -> {
            Log.d(TAG, "onCreateView: refreshing");
            presenter.update();
        });

        return parentView;
    }

    @Override
    public void populateVideoMail(List<VideoMail> videoMailList) {
        // Stops the pull-to-refresh spinner when this update follows a swipe.
        if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);

        // The fragment and the adapter both keep the presenter's list object; nothing is copied.
        this.videoMailList = videoMailList;
        videoMailListAdapter.setList(videoMailList);
        videoMailListAdapter.notifyDataSetChanged();
        videoMailListAdapter.notifyDataSetInvalidated();
        // Restores the position saved by onItemLongClick; with the initial 0 and 0 the first row
        // is shown at the top.
        mList.setSelectionFromTop(listIndex, top);

        // Show or hide the no video mail text and 'Remove All' footer.
        if (videoMailList.size() < 1) {
            // Example: after the last mail is removed the size is 0, so the empty text shows and
            // the footer is removed; the next non-empty result adds it back.
            no_videomail.setVisibility(View.VISIBLE);
            mList.removeFooterView(removeAll);
        } else {
            no_videomail.setVisibility(View.GONE);

            // removeAll is the only footer added here, so a count above zero means it is already
            // attached.
            if (mList.getFooterViewsCount() <= 0) {
                mList.addFooterView(removeAll);
            }
        }
    }

    public void onNoResults(){
        Log.d(TAG,"onNoResults: ");
        swipeRefresh.setRefreshing(false);
        no_videomail.setText(R.string.no_videomail);
    }

    /**
     * Each time the page becomes visible, the spinner stops and the pull-to-refresh hint replaces
     * the empty text.
     */
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The pager can mark the page visible before its view is bound.
        if (visible && swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            no_videomail.setText(R.string.no_videomail_pull_to_refresh);
        }
    }

    @Override
    public void onError() {
        swipeRefresh.setRefreshing(false);
        no_videomail.setText(R.string.no_videomail);
    }

    public HistoryFragment getParentFrag() {
        Log.d(TAG,"getParentFrag: ");
        return parentFrag;
    }

    public void setParentFrag(HistoryFragment parentFrag) {
        Log.d(TAG,"setParentFrag: ");
        this.parentFrag = parentFrag;
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // Because fetching runs on every resume, returning from a call or from playback shows
        // current data.
        presenter.fetchAll();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        // Pairs with the guarded registration in onCreateView, so EventBus stops delivering events
        // to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        presenter.onDestroy();
        parentActivity = null;
    }

    /**
     * Returning true consumes the long press, so the same touch does not also count as a tap and
     * place a call.
     */
    @OnItemLongClick(R.id.listView)
    boolean onItemLongClick(final int position) {
        Log.d(TAG,"onItemLongClick: ");
        listIndex = mList.getFirstVisiblePosition();
        View v = mList.getChildAt(0);
        // The first child's top is zero or negative when it is partly scrolled off; with no
        // children the offset is 0.
        top = (v == null) ? 0 : v.getTop();

        new AlertDialog.Builder(parentActivity)
                .setMessage(R.string.video_mail)
                .setPositiveButton(R.string.remove, (dialog, which) -> {
                    // The position captured at long press is read from the adapter only when
                    // Remove is chosen.
                    presenter.destroyItem((VideoMail) mList.getAdapter().getItem(position));
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).show();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.OnVideoMailSelected videoMailSelected) {
        VideoMail videoMail = videoMailSelected.getVideoMail();
        Log.d(TAG, "onclick: ");
        // The adapter draws a row gray once a seen record exists for it; this hands one to the
        // presenter.
        VideoMailSeen vms = new VideoMailSeen();
        vms.setVideo_mail_id(videoMail.getVideoMailId());
        presenter.createSeenVM(vms);
        Intent videomail = new Intent(getActivity().getApplicationContext(), VideoMailActivity.class);
        // The caller's number and the video URL go along as string extras under these keys.
        videomail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        videomail.putExtra("PHONE_NUMBER", videoMail.getCall_from_number());
        videomail.putExtra("VIDEO_MAIL_URL", videoMail.getVideo_url());
        startActivity(videomail);
    }

}
