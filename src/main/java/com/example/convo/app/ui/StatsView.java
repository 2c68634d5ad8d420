/*
 * Shows live media statistics for the receive and transmit sides of a call. Construction inflates
 * the stats layout into this view, binds its TextViews and registers for EventBus events. While
 * the view is visible, a one-second interval on the io scheduler calls CNVSIPClient.getCallInfo().
 * MediaStreamInfo events arrive on the main thread and fill either the receiver column or the
 * transmitter column. Hiding the view disposes the interval; onDestroy also stops it and
 * unregisters from EventBus, which registration at construction makes necessary.
 */
package com.example.convo.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.R;
import com.example.convo.app.events.MediaStreamInfo;
import com.example.convo.app.sip.CNVSIPClient;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatsView extends LinearLayout {
    private static final String TAG = StatsView.class.getSimpleName();

    @BindView(R.id.stats_view_linear_layout)
    LinearLayout statsViewLinearLayout;

    @BindView(R.id.frameRateReceiver)
    TextView frameRateReceiver;

    @BindView(R.id.frameWidthReceiver)
    TextView frameWidthReceiver;

    @BindView(R.id.frameHeightReceiver)
    TextView frameHeightReceiver;

    @BindView(R.id.bandwidthReceiver)
    TextView bandwidthReceiver;

    @BindView(R.id.totalPacketLossReceiver)
    TextView totalPacketLossReceiver;

    @BindView(R.id.periodicPacketLossPercentReceiver)
    TextView periodicPacketLossPercentReceiver;

    @BindView(R.id.jitterReceiver)
    TextView jitterReceiver;

    @BindView(R.id.resolutionReceiver)
    TextView resolutionReceiver;

    @BindView(R.id.codecTypeReceiver)
    TextView codecTypeReceiver;

    @BindView(R.id.frameRateTransmitter)
    TextView frameRateTransmitter;

    @BindView(R.id.frameWidthTransmitter)
    TextView frameWidthTransmitter;

    @BindView(R.id.frameHeightTransmitter)
    TextView frameHeightTransmitter;

    @BindView(R.id.bandwidthTransmitter)
    TextView bandwidthTransmitter;

    @BindView(R.id.totalPacketLossTransmitter)
    TextView totalPacketLossTransmitter;

    @BindView(R.id.periodicPacketLossPercentTransmitter)
    TextView periodicPacketLossPercentTransmitter;

    @BindView(R.id.jitterTransmitter)
    TextView jitterTransmitter;

    @BindView(R.id.resolutionTransmitter)
    TextView resolutionTransmitter;

    @BindView(R.id.codecTypeTransmitter)
    TextView codecTypeTransmitter;

    /**
     * Live interval subscription, or null when polling is stopped.
     */
    private Disposable subscription;
    boolean running = false;

    public StatsView(Context context) {
        super(context);
        init();
    }

    public StatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.stats, this);
        // Binding must follow inflate so that the ids exist among this view's children.
        ButterKnife.bind(this);

        // The registration lasts until onDestroy unregisters it.
        EventBus.getDefault().register(this);

        Observable.interval(1, TimeUnit.SECONDS, Schedulers.io());

    }

    public void onDestroy() {
        running = false;

        unsubscribeToIntervalObservable();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void setOrientation(final int orientation) {
        // Orientation goes to the inner layout that holds the two columns, not to this view
        // itself.
        statsViewLinearLayout.setOrientation(orientation);
    }


    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        Log.d(TAG, "onVisibilityChanged() called with: " + "changedView = [" + changedView + "], visibility = [" + visibility + "]");

        super.onVisibilityChanged(changedView, visibility);

        // Ignores changes reported for views other than a StatsView, such as an ancestor whose
        // visibility changes.
        if (!(changedView instanceof StatsView)) {
            return;
        }

        // INVISIBLE or GONE stops polling; VISIBLE while a subscription is live keeps it.
        if (subscription == null && visibility == View.VISIBLE) {
            subscribeToIntervalObservable();
        } else if (visibility != View.VISIBLE) {
            unsubscribeToIntervalObservable();
        }
    }

    private void subscribeToIntervalObservable() {
        Log.d(TAG, "subscribeToIntervalObservable() called");

        // Disposing first keeps only one interval running even if this is called twice.
        unsubscribeToIntervalObservable();

        // interval emits 0, 1, 2 and so on, starting one second after subscribe, and callInfo runs
        // on an io thread, not the main thread.
        subscription = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(this::callInfo);

        running = true;
    }

    private void unsubscribeToIntervalObservable() {
        Log.d(TAG, "unsubscribeToIntervalObservable() called");

        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
            running = false;
        }
    }

    private void callInfo(final long tick) {
        Log.d(TAG, "callInfo() called with: " + "tick = [" + tick + "]");
        // Any return value is ignored here; the figures on screen come from MediaStreamInfo
        // events.
        CNVSIPClient.getCallInfo();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the TextViews can be set directly even when
     * the event was posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaStreamInfo mediaStreamInfo) {
        // isReceiver is checked first, so an event flagged both ways fills only the receiver
        // column, and one flagged neither way is ignored.
        if (mediaStreamInfo.isReceiver()) {
            // Each value is shown as String.valueOf of its getter, with no units or formatting.
            frameRateReceiver.setText(String.valueOf(mediaStreamInfo.getFrameRate()));
            frameWidthReceiver.setText(String.valueOf(mediaStreamInfo.getFrameWidth()));
            frameHeightReceiver.setText(String.valueOf(mediaStreamInfo.getFrameHeight()));
            bandwidthReceiver.setText(String.valueOf(mediaStreamInfo.getBandwidth()));

            totalPacketLossReceiver.setText(String.valueOf(mediaStreamInfo.getTotalPacketLoss()));
            periodicPacketLossPercentReceiver.setText(String.valueOf(mediaStreamInfo.getPeriodicPacketLossPercent()));

            jitterReceiver.setText(String.valueOf(mediaStreamInfo.getJitter()));
            resolutionReceiver.setText(String.valueOf(mediaStreamInfo.getResolution()));
            codecTypeReceiver.setText(String.valueOf(mediaStreamInfo.getMediaCodecType()));
        } else if (mediaStreamInfo.isTransmitter()) {
            frameRateTransmitter.setText(String.valueOf(mediaStreamInfo.getFrameRate()));
            frameWidthTransmitter.setText(String.valueOf(mediaStreamInfo.getFrameWidth()));
            frameHeightTransmitter.setText(String.valueOf(mediaStreamInfo.getFrameHeight()));
            bandwidthTransmitter.setText(String.valueOf(mediaStreamInfo.getBandwidth()));

            totalPacketLossTransmitter.setText(String.valueOf(mediaStreamInfo.getTotalPacketLoss()));
            periodicPacketLossPercentTransmitter.setText(String.valueOf(mediaStreamInfo.getPeriodicPacketLossPercent()));

            jitterTransmitter.setText(String.valueOf(mediaStreamInfo.getJitter()));
            resolutionTransmitter.setText(String.valueOf(mediaStreamInfo.getResolution()));
            codecTypeTransmitter.setText(String.valueOf(mediaStreamInfo.getMediaCodecType()));
        }

    }
}
