/*
 * Drives the in-call video screen for direct (P2P) calls and relay (VRS) sessions. The camera is
 * opened on its own looper thread, its preview frames go to VideoInterface, and the local and
 * remote surfaces are handed to CNVSIPClient and resized from resolution events and device
 * rotation. Call progress arrives as EventBus events and through the VrsCallView and P2PCallView
 * callbacks of two presenters; user actions leave as posted events such as HangUpCall or as
 * presenter calls. Once a VRS session starts, a three-page chat, home and dial pager appears, and
 * the raw dialed number is kept in the phone field's tag.
 */
package com.example.convo.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.example.convo.app.callmanager.P2PCallPresenter;
import com.example.convo.app.callmanager.P2PCallPresenterImpl;
import com.example.convo.app.callmanager.P2PCallView;
import com.example.convo.app.callmanager.Presenter;
import com.example.convo.app.callmanager.VrsCallPresenter;
import com.example.convo.app.callmanager.VrsCallPresenterImpl;
import com.example.convo.app.callmanager.VrsCallView;
import com.example.convo.app.defs.RvV2oipMediaType;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.ChatListener;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.CallStateChangedToStateEvent;
import com.example.convo.app.events.MediaStreamInfo;
import com.example.convo.app.events.MediaStreamResolutionChangedToWidthEvent;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.fragment.ChatObservable;
import com.example.convo.app.fragment.OnVrsDialListener;
import com.example.convo.app.fragment.OnVrsHangupListener;
import com.example.convo.app.fragment.OnVrsSessionListener;
import com.example.convo.app.fragment.VrsChatFragment;
import com.example.convo.app.fragment.VrsDialFragment;
import com.example.convo.app.fragment.VrsHomeFragment;
import com.example.convo.app.main.CameraPreviewActivity;
import com.example.convo.app.main.ContactsActivity;
import com.example.convo.app.main.FragmentEditable;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.receiver.NetworkChangeReceiver;
import com.example.convo.app.sip.CNVSIPClient;
import com.example.convo.app.sip.SipClient;
import com.example.convo.app.sip.VideoInterface;
import com.example.convo.app.ui.StatsView;
import com.example.convo.app.ui.VrsConnectedView;
import com.example.convo.app.ui.VrsHangUpView;
import com.example.convo.app.ui.VrsRingingView;
import com.example.convo.app.utils.ConvoString;
import com.example.convo.app.widget.CameraPreview;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnCallActivity extends FragmentActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener, View.OnLongClickListener, VrsCallView, P2PCallView, ChatObservable, DigitInputListener, OnVoiceChangeListener, ChatListener, VrsDialHolder, OnVrsDialListener, FragmentEditable, CameraPreviewActivity, VrsHomeFragment.OnVrsHomeFragmentVisibleListener, VrsDialFragment.OnVrsDialFragmentVisibleListener, VrsChatFragment.OnVrsChatFragmentVisibleListener, VrsPagerNavigator {


    /**
     * Tag of the partial wake lock that initSurface creates and onDestroy releases.
     */
    public static final String INCOMING_CALL_WAKE_LOCK = "Convo:IncomingCallWakeLock";
    /**
     * Page count reported by ScreenSlidePagerAdapter; positions 0, 1 and 2 are chat, home and
     * dial, the same indexes moveToChat, moveToHome and moveToDialpad scroll to.
     */
    private static final int NUM_PAGES = 3;
    private static final String TAG = OnCallActivity.class.getSimpleName();
    Runnable mRunnable;
    @BindColor(android.R.color.holo_green_light)
    int greenColor;
    @BindColor(android.R.color.black)
    int blackColor;
    @BindColor(R.color.white)
    int whiteColor;
    @BindView(R.id.head_container)
    RelativeLayout frameContainer;
    @BindView(R.id.hang_up_button)
    TextView hangUpButton;
    @BindView(R.id.voice_switch)
    SwitchCompat voiceSwitch;
    @Inject
    @Named("UIThread")
    Scheduler uiThread;
    @Inject
    UserRepository userRepository;
    @Inject
    @Named("backgroundThread")
    Scheduler backgroundThread;
    @Inject
    VrsPreference vrsPreference;
    @BindString(R.string.hang_up)
    String hangUpString;
    /**
     * Scratch reference reused by the dial pad loops; after a loop it holds whichever key was
     * looked up last.
     */
    LinearLayout keyView;
    @BindView(R.id.call_state)
    TextView callState;
    @BindView(R.id.left_indicator)
    ImageView leftIndicator;
    @BindString(R.string.call)
    String callString;
    @BindView(R.id.dtmf)
    TextView dtmfTextView;
    @BindView(R.id.phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.vrs_hangup_button)
    TextView vrsHangupButton;
    @BindView(R.id.wheel)
    ImageView wheel;
    @BindView(R.id.deleteBtn)
    ImageView deleteBtn;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.showContactsFromVrsView)
    ImageView showContactsFromVrsView;
    @BindView(R.id.vrsRotateCamera)
    ImageView vrsRotateCamera;
    @BindView(R.id.rotateCamera)
    ImageView rotateCamera;
    @BindView(R.id.call_progress)
    ProgressBar callProgressBar;
    @BindView(R.id.who)
    TextView p2pWho;
    @BindView(R.id.dtmfIcon)
    ImageView dtmfIcon;
    @BindView(R.id.p2p_dtmf)
    TextView p2pDtmfTextView;
    @BindView(R.id.vrsPager)
    ViewPager mPager;
    @BindView(R.id.vrs_call_progress)
    ProgressBar vrsCallProgress;
    @BindView(R.id.asterisc)
    TextView asterisc;
    @BindView(R.id.numeral)
    TextView numeral;
    @BindView(R.id.vrs_hangup)
    RelativeLayout vrsHangupLayout;
    @BindView(R.id.vrs_call)
    RelativeLayout vrsCallLayout;
    @BindView(R.id.p2p_action)
    RelativeLayout p2pAction;
    @BindView(R.id.statsView)
    StatsView statsView;
    @BindView(R.id.surfaceContainer)
    View surfaceContainer;
    /**
     * Spinning wheel started in onCreate and stopped once the answered-call event arrives.
     */
    AnimationDrawable frameAnimation;
    Surface mSurface;
    /**
     * Set by the three page-visible callbacks and passed to updateBadgeCount, so the badge update
     * knows which page is on screen.
     */
    CurrentFragment currentFragment;
    private Call callPreference;
    @BindView(R.id.vrs_call_button)
    TextView vrsCallButton;
    @BindView(R.id.dialer)
    LinearLayout mDialer;
    @BindView(R.id.head)
    LinearLayout vrsHead;
    @BindView(R.id.vrs_action)
    RelativeLayout vrsActionLayout;
    @BindView(R.id.container)
    RelativeLayout dialpadContainer;
    @BindView(R.id.vrs_head_container)
    LinearLayout vrsHeadContainer;
    /**
     * Top margin of the VRS head saved when switching to landscape; zero means nothing was saved,
     * and the portrait branch then leaves the margin alone.
     */
    private int topVrsHeadContainerMargin;
    /**
     * True while the P2P keypad keys are wired to onClick; onConfigurationChanged re-wires the
     * newly inflated keys when it is set.
     */
    boolean dtmfEnabled;
    /**
     * Set only when closeDialer's slide-out ends; showVrsDialPadOnDisconnect slides the pad back
     * in only if this is true.
     */
    private boolean vrsDialPadHided;
    /**
     * Always the inverse of the last disableEditPhoneNumber argument; starts false, so animations
     * run by default.
     */
    private boolean doNotShowAnimations;
    SurfaceView mLocalVideoSurface;
    SurfaceView mRemoteVideoSurface;
    private ScreenSlidePagerAdapter mPagerAdapter;
    private BadgeCleaner badgeCleaner;
    private ConvoString.NumberFormatter numberFormatter;
    private OnVrsHangupListener onVrsHangupListener;
    /**
     * Holds the long-lived Rx subscriptions (timers, clicks, SIP calls); disposed once in
     * onDestroy.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Opens the camera with the given id and returns it, or logs, reports to Crashlytics and
     * returns null when the open throws. cameraRunnable relies on the null to move to the next id.
     */
    public static Camera getCameraInstance(int id){
        Log.d(TAG, "getCameraInstance() called with: id = [" + id + "]");
        Camera camera = null;
        try {
            camera = Camera.open(id); // attempt to get a Camera instance
            Log.d(TAG, "getCameraInstance: camera available" + id);
        }
        catch (Exception e){
            // Camera is not available (in use or does not exist)
            Log.d(TAG, "getCameraInstance: camera not available" + id);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return camera; // returns null if camera is unavailable
    }

    /**
     * Static so other components can ask whether a call screen exists without holding an instance;
     * set near the end of onCreate and cleared in onDestroy.
     */
    private static boolean active = false;

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        OnCallActivity.active = active;
    }

    StringBuilder numberBuilder = new StringBuilder();
    /**
     * Camera id used by MyHandlerThread.OpenCamera and setCameraDisplayOrientation. rotateCamera
     * flips it between 0 and 1, and OpenCamera flips it when the first open fails.
     */
    int activeCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Rotation sent with every preview frame to VideoInterface; recomputed in
     * setCameraDisplayOrientation.
     */
    int mCurrentFrameRotation = 90;
    /**
     * Rotation applied to the preview display. A value of 90 or 270 makes onMsgConfigureSurface
     * swap the local width and height and pick the portrait layouts.
     */
    int mCurrentRotation = 90;
    /**
     * Reset on each camera restart so only the first frame after it is logged with its size.
     */
    boolean isFirstPreviewFrame = true;
    /**
     * Cleared after the first onResume; later resumes cancel a pending auto-hide timer.
     */
    boolean firstTimeResumed = true;
    /**
     * Becomes true only when the keep-alive update reports success, so every resolution event
     * retries until one succeeds.
     */
    boolean isKeepAliveUpdated = false;

    /**
     * Intent extra keys; PHONE_NUMBER is read in onCreate to label p2pWho.
     */
    public interface ExtraParams {
        String PHONE_NUMBER = "PHONE_NUMBER";
        String CONTACT = "CONTACT";
    }

    public enum CurrentFragment {
        CHAT,
        HOME,
        DIAL
    }

    /**
     * Requested and then actual preview size. Starts at 640x480 and is overwritten by
     * changeJavaCameraResolution with the size the camera accepted; the callback buffer size
     * derives from it.
     */
    int cameraWidth = 640;
    int cameraHeight = 480;
    /**
     * Last remote stream size from a receiver resolution event; setCameraDisplayOrientation
     * reconfigures the remote surface only while both are nonzero.
     */
    int mRemoteWidth = 640;
    int mRemoteHeight = 480;
    private Camera mCamera;

    //dtmf variables
    int[] dialer_keys = {R.id.zero, R.id.one, R.id.two, R.id.three,
            R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    /**
     * Holder of the local preview surface; OpenCamera attaches the preview to it, and the surface
     * callbacks compare holders by identity to tell local from remote.
     */
    private SurfaceHolder mHolder;
    private SurfaceHolder rHolder;
    Surface rSurface;

    /**
     * Set when VideoInterface refuses a frame, so exactly one following frame is skipped; see
     * onPreviewFrame.
     */
    boolean bDiluteFrame = false;

    /**
     * True while the tap-toggled controls are shown. toogleButtons flips it, while hideUiElements
     * and onP2PDTMF clear it. It is separate from the static active flag.
     */
    boolean isActive = false;
    private PowerManager.WakeLock mWakeLock;
    private OrientationEventListener orientationListener;
    /**
     * Cold timer: each subscription starts its own three-second countdown and then emits once.
     */
    private Observable<Long> hangupCountdown;
    /**
     * Pending three-second auto-hide; while it is not disposed, toogleButtons ignores taps.
     */
    private Disposable hideElementsSubscription;
    private PowerManager.WakeLock wakeLock;
    /**
     * MyHandlerThread created on demand by startJavaCamera and quit in onDestroy.
     */
    private HandlerThread mThread;
    /**
     * Starting id for cameraRunnable, the highest camera index; each failed open lowers it by one.
     * With no cameras it starts at -1.
     */
    private int cameraId = Camera.getNumberOfCameras() - 1;
    /**
     * Set by the answered-call event and cleared by hang-up or disconnect; toggleVideo only sends
     * a mute request while it is true.
     */
    private boolean isCallConnected = false;
    /**
     * Changes only when the SIP layer confirms a mute request, so it mirrors the confirmed video
     * state.
     */
    private boolean isMuteVideo;
    /**
     * Set once the call connects; together with !onVrsSession it decides whether the DTMF icon and
     * the rotate button may appear.
     */
    private boolean isCallRunning;
    private P2PCallPresenter p2pCallPresenter;
    private VrsCallPresenter vrsCallPresenter;
    /**
     * True from onResume until onStop; while false, incoming VRS chat messages are queued.
     */
    private boolean isActivityAvailable = true;
    private boolean bInBackground = false;
    private boolean bRunVideo = false;
    /**
     * Receivers of incoming chat; added by addChatListener and never removed here. Null entries
     * are skipped on delivery.
     */
    private List<ChatListener> chatListeners = new ArrayList<>();
    /**
     * True from vrsDial until onVrsCallHungUp; while set, the number cannot be edited and the call
     * elements stay hidden.
     */
    private boolean onVrsCall;
    /**
     * True between onVrsCallAnswered and onVrsCallHungUp; while set, keypad input is sent as DTMF
     * instead of editing the number.
     */
    private boolean onVrsCallAnswered = false;
    /**
     * Set only in onVrsSession and never cleared in this class, so once a VRS session starts, the
     * P2P controls stay hidden.
     */
    private boolean onVrsSession = false;
    /**
     * Number editing starts locked; disableEditPhoneNumber(false) unlocks adding and deleting
     * together.
     */
    private boolean disableAddNewNumbers = true;
    private boolean disableRemoveNumbers = true;

    /**
     * Opens the camera on a dedicated looper thread while the caller waits for the result. The
     * caller must hold this object's monitor across postOpenCamera and waitForReturnCode, as
     * startJavaCamera does.
     */
    private static class MyHandlerThread extends HandlerThread {
        private static final String TAG =
                MyHandlerThread.class.getSimpleName();

        /**
         * Sentinel meaning no result yet; OpenCamera returns only 0 or -1, so it cannot clash.
         */
        static final int UNINITIALIZED_RETURN_CODE = 1000;

        /**
         * Bound to this thread's looper, so posted tasks run on this thread.
         */
        Handler mHandler = null;
        int mReturnCode = UNINITIALIZED_RETURN_CODE;
        /**
         * Weak so that this long-lived thread does not keep the activity reachable.
         */
        private final WeakReference<OnCallActivity> mActivity;

        /**
         * start() comes first because getLooper blocks until the new thread has prepared its
         * looper, so the handler is valid when the constructor returns.
         */
        MyHandlerThread(OnCallActivity activity) {
            super(TAG);
            this.start();
            mHandler = new Handler(getLooper());
            mActivity = new WeakReference<>(activity);
        }

        void postOpenCamera() {
            OnCallActivity activity = mActivity.get();
            Log.v(TAG, "postOpenCamera(" + activity.activeCameraId + ")");
            // Reset before posting, so a result left over from an earlier open cannot end the next
            // wait.
            mReturnCode = UNINITIALIZED_RETURN_CODE;

            // Camera callbacks are delivered to the looper of the thread that opened the camera,
            // so opening it here means preview frames arrive on this thread and not on the UI
            // thread.
            mHandler.post(() -> {
                mReturnCode = OpenCamera();
                notifyReturnCodeSet();
            });
        }

        /**
         * Synchronized because notify needs the monitor. The waiting caller holds that monitor
         * until wait() releases it, so this notify cannot fire before the wait has begun.
         */
        synchronized void notifyReturnCodeSet() {
            notify();
        }


        /**
         * Must be called while holding this object's monitor. It loops because wait() can return
         * on an interrupt or spuriously; only a real result (0 or -1) ends the loop.
         */
        int waitForReturnCode() {
            do {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (mReturnCode == UNINITIALIZED_RETURN_CODE);

            Log.d(TAG, "OpenCamera() >> " + mReturnCode);

            return mReturnCode;
        }

        /**
         * Returns 0 on success and -1 on failure. If the first open throws, the other id is tried:
         * an activeCameraId of 1 becomes (1 + 1) % 2 = 0. The flipped id is kept, so later
         * orientation work uses the camera that actually opened.
         */
        int OpenCamera() {
            OnCallActivity activity = mActivity.get();
            try {
                activity.mCamera = Camera.open(activity.activeCameraId);
            } catch (RuntimeException e) {
                e.printStackTrace();
                activity.activeCameraId = (activity.activeCameraId + 1) % 2;
                try {
                    activity.mCamera = Camera.open(activity.activeCameraId);
                } catch (RuntimeException inner) {
                    Log.i(TAG, "startCamera failed error ");
                    inner.printStackTrace();
                    activity.mCamera = null;
                    return -1;
                }
            }

            // Supported sizes are reported to the video engine right after opening, before the
            // preview is attached.
            activity.sendSupportedRes();
            Log.i(TAG, "startCamera Camera.open mCamera= " + String.valueOf(activity.mCamera) + " rHolder=" + String.valueOf(activity.rHolder) + " holder=" + String.valueOf(activity.mHolder));

            try {
                // Initial portrait orientation; setCameraDisplayOrientation replaces it with the
                // computed value.
                activity.mCamera.setDisplayOrientation(90);
                Log.d(TAG, "OpenCamera: setPreviewDisplay");
                // If attaching the preview fails, the camera is released and the field cleared, so
                // restartJavaCamera sees null and skips starting the preview.
                activity.mCamera.setPreviewDisplay(activity.mHolder);
                return 0;
            }
            catch (IOException ex) {
                Log.d(TAG, "OpenCamera: release failed");
                activity.mCamera.release();
                activity.mCamera = null;
                ex.printStackTrace();
            }

            return -1;
        }
    }

    /**
     * Builds the screen, reads the intent, wires the buttons and creates both presenters. Views
     * are bound after setContentView and before injection. The whole body is one try block, so an
     * exception skips everything after it, including presenter creation; this is why the lifecycle
     * methods reach the presenters through Optional.ofNullable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_on_call);
        ButterKnife.bind(this);
        try {
            ((ConvoApplication) getApplication()).getMainComponent().inject(this);
            Log.d(TAG, "onCreate|Start");
            mWorkerThread = new MyWorkerThread("myWorkerThread");
            // A missing intent, extras bundle or key simply leaves p2pWho unlabeled.
            Optional.ofNullable(getIntent())
                    .map(Intent::getExtras)
                    .map(bundle -> bundle.getString(ExtraParams.PHONE_NUMBER))
                    .ifPresent(this::setP2pWhoNumber);
            // The serialized Call under "call_data" becomes callPreference, later read for the
            // voice and announce settings; it stays null when absent.
            Optional.ofNullable(getIntent())
                    .map(intent -> intent.getSerializableExtra("call_data"))
                    .ifPresent(serializable -> callPreference = (Call) serializable);
            // Lets the call screen show over the lock screen, turn the display on and keep it on.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | // Without this the screen won't stay on
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | // Turns screen on when this activity is launched
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

            // From Lollipop on, content is laid out behind a transparent status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // layout inside decors, behind the status bar
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                getWindow().getDecorView().setSystemUiVisibility(flags);

                // Make statusBar transparent
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

            hangupCountdown = Observable.timer(3, TimeUnit.SECONDS);


            // Toggles the P2P keypad. The Boolean tag records its open state for toogleButtons;
            // key listeners are attached only after the slide-in ends and detached after the
            // slide-out.
            dtmfIcon.setOnClickListener(v -> {
                Log.d(TAG, "dtmfIcon setOnClickListener: ");

                if (mDialer.getVisibility() == View.GONE) {
                    mDialer.setVisibility(View.VISIBLE);
                    mDialer.setTag(true);
                    openDialer(this::enableDTMFonP2P);
                } else if (mDialer.getVisibility() == View.VISIBLE) {
                    mDialer.setTag(false);
                    closeDialer(this::closeDtmfDialer);
                }
            });

            // Hang-up sequence: it tears down the local UI and camera, posts HangUpCall, and
            // finishes three seconds later whether or not a disconnect event arrives first.
            hangUpButton.setOnClickListener(v -> {
                try {
                    Log.d(TAG, "onCreate: hangUpButton.setOnClickListener ");
                    orientationListener.disable();
                    // Removing its own listener and the surface listeners means a second tap
                    // cannot run the sequence again.
                    hangUpButton.setOnClickListener(null);
                    this.surfaceContainer.setOnClickListener(null);
                    this.surfaceContainer.setOnTouchListener(null);

                    // Cancels a pending auto-hide so it cannot fire during teardown.
                    if (hideElementsSubscription != null && !hideElementsSubscription.isDisposed()) {
                        hideElementsSubscription.dispose();
                    }

                    if (vrsActionLayout.getVisibility() == View.VISIBLE) {
                        vrsActionLayout.setVisibility(View.GONE);
                    }
                    // An empty message centres the spinner on the button.
                    setHangupButtonAsProgress("");
                    stopCamera();

                    if (mRemoteVideoSurface != null) {
                        mRemoteVideoSurface.setVisibility(View.GONE);
                    }
                    statsView.setVisibility(View.GONE);
                    // This activity also subscribes to HangUpCall, and with the default thread
                    // mode it is delivered on the posting thread, so isHangedUp is set and
                    // onDestroy will not post a second hang-up.
                    EventBus.getDefault().post(new UiEvent.HangUpCall());
                    showVrsDialPadOnDisconnect();
                    compositeDisposable.add(hangupCountdown.subscribe(aLong -> {
                        finishActivity();
                    }));
                } catch (Exception e) {

                    Log.d(TAG, "hangUpButton|Click|" + e.getMessage());
                }

            });

            mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);

            // Allows all four rotations; each one reaches the orientation listener below.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            // Every orientation change recomputes the camera rotation and the surface layout. The
            // listener is enabled in surfaceCreated and onResume, and disabled on pause, hang-up
            // and back.
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    setCameraDisplayOrientation();
                }
            };

            Intent intent = getIntent();
            boolean isDeepLinkCall = intent.getBooleanExtra("is_deep_link_flag", false);
            // A deep-link launch dials by itself: a blank number shows a toast and finishes;
            // otherwise the current user is fetched first, because the Call is built from it.
            if (isDeepLinkCall) {
                String deepLinkNumber = intent.getExtras().getString("number");
                if (!StringUtils.isBlank(deepLinkNumber)) {
                    compositeDisposable.add(userRepository.getCurrent().subscribe(user -> {
                                EventBus.getDefault().post(new UiEvent.MakeCall(Call.newInstance(deepLinkNumber, user)));
                            },
                            e -> {
                                e.printStackTrace();
                                unableToCallBecauseNoUser();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }));
                } else {
                    unableToGetDeepLinkNumber();
                }
            }

            // Marks the call screen as present, readable by other components through isActive().
            OnCallActivity.setActive(true);
            // Puts audio in call mode with the speaker on before any call connects.
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(true);

            // The VRS pager stays hidden until onVrsSession shows it.
            this.mPager.setVisibility(View.GONE);
            mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
            mPager.setAdapter(mPagerAdapter);
            // With three pages, a limit of two keeps every page alive, so the home page, which is
            // also the badge cleaner, exists even while chat is shown.
            this.mPager.setOffscreenPageLimit(2);
            // Opens on the home page (position 1).
            this.mPager.setCurrentItem(1);
            bindVrsNumber();

            this.mDialer.setAlpha(0.6f);
            mDialer.setAlpha(0.6f);

            showContactsFromVrsView.setOnClickListener(v -> {
                startActivity(new Intent(this, ContactsActivity.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            });
            // Until the call connects, the button reads "Cancel" next to a spinner; the
            // answered-call event turns it into the red hang-up button.
            setHangupButtonAsProgress("Cancel");
            // Relies on the wheel's background being an AnimationDrawable; any other type throws
            // here and skips the rest of onCreate.
            frameAnimation = (AnimationDrawable) wheel.getBackground();
            frameAnimation.start();
            rotateCamera.setOnClickListener(v -> rotateCamera());
            vrsRotateCamera.setOnClickListener(v -> rotateCamera());


            Log.d(TAG, "onCreate|Execution|1");
            // The presenters are created last and call back into this activity through the view
            // interfaces.
            this.p2pCallPresenter = new P2PCallPresenterImpl(this);
            Log.d(TAG, "onCreate|Execution|2");
            this.vrsCallPresenter = new VrsCallPresenterImpl(this);
            Log.d(TAG, "onCreate|End");
        } catch (Exception e) {
            Log.d(TAG, "onCreate|" + e.getMessage());
        }
    }

    /**
     * Runs after the keypad has slid out: it hides the VRS DTMF text and detaches the P2P keys.
     */
    private void closeDtmfDialer() {
        Log.d(TAG, "closeDtmfDialer: ");
        this.dtmfTextView.setVisibility(View.INVISIBLE);

        disableDTMFonP2P();

    }

    /**
     * Slide-out with nothing to run afterwards.
     */
    private void closeDialer() {
        closeDialer(() -> {

        });
    }

    /**
     * Slides the keypad off to the right edge over 750 ms on a hardware layer. When the animation
     * ends, the keypad is set GONE, marked hidden for showVrsDialPadOnDisconnect, and the action
     * runs; exceptions from the action are printed and swallowed.
     */
    private void closeDialer(Action action) {
        this.mDialer.animate().setDuration(750).translationX(getScreenWidth()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {

                    mDialer.setVisibility(View.GONE);
                    vrsDialPadHided = true;
                    action.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).withLayer().start();
    }

    /**
     * Width in pixels of the current display, so it follows rotation: 1080 in portrait and 1920 in
     * landscape on a 1080x1920 screen.
     */
    private float getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }


    private void openDialer() {
        openDialer(() -> {
        });
    }

    /**
     * setX(screenWidth) puts the keypad's left edge at the right screen edge, and animating
     * translationX to 0 slides it back into its laid-out place. Both callers make it visible
     * first. The action runs when the slide ends.
     */
    private void openDialer(Action action) {


        float screenWidth = getScreenWidth();
        mDialer.setX(screenWidth);
        this.mDialer.animate().setDuration(750).translationX(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    action.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).withLayer().start();
    }

    /**
     * Clears the listeners on the current mDialer's keys, so taps no longer reach onClick. Because
     * mDialer is replaced on rotation, this acts only on the keypad present now.
     */
    private void disableDTMFonP2P() {
        this.dtmfEnabled = false;
        for (int i = 0; i <= dialer_keys.length - 1; i++) {
            keyView = mDialer.findViewById(dialer_keys[i]);
            keyView.setOnClickListener(null);
        }

        this.numeral.setOnClickListener(null);
        this.asterisc.setOnClickListener(null);
    }

    /**
     * Routes the digit, * and # keys to onClick, which sends each press as P2P DTMF.
     */
    private void enableDTMFonP2P() {
        this.dtmfEnabled = true;
        this.numeral.setOnClickListener(this);
        this.asterisc.setOnClickListener(this);

        for (int i = 0; i <= dialer_keys.length - 1; i++) {
            keyView = mDialer.findViewById(dialer_keys[i]);
            keyView.setOnClickListener(this);
        }
    }


    /**
     * Shows the caller's number in display format.
     */
    private void setP2pWhoNumber(String p2pWhoNumber) {
        p2pWho.setText(ConvoString.Number.format(p2pWhoNumber));
    }


    /**
     * Looks up both video surfaces and sizes them to 130x170 until the first configure. The local
     * surface is set as a media overlay so it draws above the remote one, and the dial pad is
     * filled. The one wake lock is acquired only if it is not already held; onDestroy releases it.
     */
    private void initSurface() {

        Log.d(TAG, "initSurface: ");

        mRemoteVideoSurface = findViewById(R.id.camera_in);
        mLocalVideoSurface = findViewById(R.id.camera_out);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // Keeps the CPU running and wakes the device up
        if (wakeLock == null)
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, INCOMING_CALL_WAKE_LOCK);
        // Acquired only when not already held, so repeated calls from onResume and rotateCamera do
        // not stack holds on the one lock.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        ViewGroup.LayoutParams params = mLocalVideoSurface.getLayoutParams();
        params.height = 170;
        params.width = 130;
        mLocalVideoSurface.setLayoutParams(params);

        // Draws the small local preview above the remote surface.
        mLocalVideoSurface.setZOrderMediaOverlay(true);

        params = mRemoteVideoSurface.getLayoutParams();
        params.height = 170;
        params.width = 130;
        mRemoteVideoSurface.setLayoutParams(params);

        // Both holders call back into this activity; surfaceCreated tells them apart by identity.
        mHolder = mLocalVideoSurface.getHolder();
        mHolder.addCallback(this);
        // Push-buffer type for the camera preview surface; newer platforms ignore it.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        rHolder = mRemoteVideoSurface.getHolder();
        rHolder.addCallback(this);
        rHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        // The remote surface uses the RGB_565 pixel format.
        rHolder.setFormat(PixelFormat.RGB_565);


        mRemoteVideoSurface.setOnSystemUiVisibilityChangeListener(visibility -> {
            Log.d(TAG, "onCreate: onVisibility");
        });


        // Relabels the current keypad, since mDialer may be a newly inflated one.
        createDialpad(mDialer);

    }

    /**
     * Writes each key's digit and letters in white. Key index i gets the digit i and the string
     * lettersId[i]; for example, index 2 gets "2" and key_2. It runs again after each reinflation
     * in onConfigurationChanged.
     */
    private void createDialpad(View view) {
        int[] lettersId = {
                R.string.key_0, R.string.key_1, R.string.key_2,
                R.string.key_3, R.string.key_4, R.string.key_5,
                R.string.key_6, R.string.key_7, R.string.key_8, R.string.key_9
        };

        for (int i = 0; i <= dialer_keys.length - 1; i++) {
            keyView = view.findViewById(dialer_keys[i]);

            TextView digit = keyView.findViewById(R.id.numberTxt);
            digit.setText(Integer.toString(i));
            digit.setTextColor(Color.parseColor("#ffffff"));

            TextView letters = keyView.findViewById(R.id.lettersTxt);
            letters.setText(lettersId[i]);
            letters.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Called by the three-second timer with INVISIBLE. Only the bottom layout takes the given
     * visibility; the other controls are always set GONE or INVISIBLE. Clearing isActive makes the
     * next tap show them again.
     */
    public void hideUiElements(int visibility) {
        Log.d(TAG, "hideUiElements() called with: visibility = [" + visibility + "]");
        this.bottomLayout.setVisibility(visibility);
        this.p2pWho.setVisibility(View.GONE);
        this.p2pDtmfTextView.setVisibility(View.GONE);
        this.dtmfIcon.setVisibility(View.GONE);
        this.rotateCamera.setVisibility(View.GONE);
        this.vrsHead.setVisibility(View.INVISIBLE);
        this.vrsRotateCamera.setVisibility(View.GONE);
        isActive = false;
    }

    /**
     * Maps the display rotation and the camera's mounting angle to the preview rotation and the
     * frame rotation, then re-lays out both surfaces. With no camera open it returns at once.
     */
    public void setCameraDisplayOrientation() {
        if (mCamera == null) {
            Log.d(TAG, "setCameraDisplayOrientation - camera null");
            return;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(activeCameraId, info);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int degrees;
        // Maps the display rotation constant to degrees; unknown values count as 0.
        switch (wm.getDefaultDisplay().getRotation()) {

            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;

        }

        int result;
        // Front cameras are mirrored, so the display rotation is the inverse of the frame
        // rotation. Example: mounting angle 270 and display rotation 0 give a frame rotation of
        // (270 + 0) % 360 = 270 and a display value of (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // compensate the mirror
            mCurrentFrameRotation = (info.orientation + degrees) % 360;
            result = (360 - mCurrentFrameRotation) % 360;
        } else { // back-facing
            // Back camera: mounting angle 90 with display rotation 90 gives (90 - 90 + 360) % 360
            // = 0, used for both the display and the frames.
            result = (info.orientation - degrees + 360) % 360;
            mCurrentFrameRotation = result;
        }

        Log.d(TAG, "setCameraDisplayOrientation change from - result " + result + " mCurrentRotation = " + mCurrentRotation);
        // Stored before the layout calls below, which read mCurrentRotation.
        mCurrentRotation = result;
        Log.d(TAG, "setCameraDisplayOrientation - result " + result + " info.orientation = " + info.orientation);
        // The local surface is relaid at the current camera size; the remote one only once a
        // remote size is known.
        onMsgConfigureSurface(cameraWidth, cameraHeight, 0);
        if (mRemoteWidth != 0 && mRemoteHeight != 0) {
            Log.d(TAG, "setCameraDisplayOrientation RECEIVER");
            onMsgConfigureSurface(mRemoteWidth, mRemoteHeight, 1);
        }
        Log.d(TAG, "setCameraDisplayOrientation - result " + result + " info.orientation = " + info.orientation);
        try {
            // Failures here are reported to Crashlytics and not rethrown.
            mCamera.setDisplayOrientation(result);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Called once per holder. The local surface is handed to the SIP client and the camera
     * reopened onto it; the remote surface is handed to the SIP client for decoded video.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated: surface creation, " + holder);

        if (holder == mHolder) {
            Log.i(TAG, "surfaceCreated: surface creation - local");
            mSurface = holder.getSurface();
            CNVSIPClient.setLocalWindow(mSurface);

            // The preview display is attached inside OpenCamera, so the camera is reopened
            // whenever the local surface is created to point at the new one.
            restartJavaCamera(cameraWidth, cameraHeight);
        } else if (holder == rHolder) {
            Log.i(TAG, "surfaceCreated: surface creation - remote");
            rSurface = holder.getSurface();
            CNVSIPClient.setRemoteWindow(rSurface);
            bInBackground = false;
        }
        setCameraDisplayOrientation();

        // Orientation tracking starts only when both surfaces exist, since each orientation change
        // reconfigures both.
        if (rSurface != null && mSurface != null) {
            Log.i(TAG, "surfaceCreated: surface creation - both surfaces created");
            orientationListener.enable();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged: surface changed");

        if (holder == mHolder) {
            Log.d(TAG, "surfaceChanged: local holder");
        } else {
            Log.d(TAG, "surfaceChanged: remote holder");
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed: surface destroyed  ");

        if (holder == mHolder) {
            Log.d(TAG, "surfaceDestroyed: local holder");
        } else {
            Log.d(TAG, "surfaceDestroyed: remote holder");
        }
    }


    /**
     * Runs on the camera thread for each filled callback buffer. Frames go to VideoInterface with
     * the current size and frame rotation; a nonzero return makes the next frame be skipped.
     * Example: frame 1 is refused and sets the flag, frame 2 is skipped and clears it, frame 3 is
     * sent.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (camera == null || data == null) {
            return;
        }

        if (isFirstPreviewFrame) {
            isFirstPreviewFrame = false;
            Log.w(TAG, "First Preview frame " + data.length + " " + cameraWidth + "x" + cameraHeight);
        }
        if(!bDiluteFrame)
        {
            if(VideoInterface.getLocalViewBuffer(data, data.length, cameraWidth, cameraHeight, mCurrentFrameRotation) != 0)
            {
                bDiluteFrame = true;
                Log.i(TAG, "onPreviewFrame. Dilute frame!");
            }
        }
        else {
            bDiluteFrame = false;
        }

        // Every buffer, skipped or sent, goes back to the queue; otherwise the ten buffers run out
        // and preview callbacks stop.
        camera.addCallbackBuffer(data);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.HangedUpCall hangedUpCallEvent) {
        Log.d(TAG, "onEventMainThread() called with: hangedUpCallEvent = [" + hangedUpCallEvent + "]");

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.IncomingCallRejected incomingCallRejected) {
        Log.d(TAG, "onEventMainThread() called with: incomingCallRejected = [" + incomingCallRejected + "]");
    }

    /**
     * Sticky, so a disconnected state posted before registration is delivered on register and
     * closes the screen at once. The flags are set first so onDestroy does not post another
     * hang-up.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallStateChangedToStateEvent event) {
        Log.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
        if (event.isDisconnected()) {
            isHangedUp = true;
            isCallConnected = false;
            this.finishActivity();
        }
    }

    /**
     * Hides the stats, stops orientation tracking and finishes. If this screen was the only
     * activity in the top task, MainActivity is started so the user lands back in the app. On any
     * failure it still calls finish().
     */
    public void finishActivity() {
        Log.d(TAG, "finishActivity: ");
        try {
            statsView.setVisibility(View.GONE);
            orientationListener.disable();
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE); // "this" is the current context i.e. activity
            // The task list is read before finish(), while this activity is still on top.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);

            finish();
            if (tasks.get(0).numActivities == 1 && tasks.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
                Log.i(TAG, "This is last activity in the stack");
                startActivity(new Intent(this, MainActivity.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Order on each resume: re-register and resume the presenters, cancel a stale auto-hide,
     * reopen the camera, recompute orientation, re-init the surfaces, and unmute video if onPause
     * muted it. Failures are printed and the remaining steps are skipped.
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        try {
            // From here chat is delivered directly again; messages queued while stopped are
            // replayed only by bindPendingChat.
            isActivityAvailable = true;
            super.onResume();

            // Taps on the video area and the pager fall to onClick's default branch and toggle the
            // controls.
            surfaceContainer.setOnClickListener(this);
            mPager.setOnClickListener(this);

            if (orientationListener != null) {
                orientationListener.enable();
            }
            // The guard is needed because EventBus throws when a subscriber registers twice. On
            // the first registration, the latest sticky event of each subscribed type is
            // delivered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            Optional.ofNullable(vrsCallPresenter).ifPresent(Presenter::resume);
            Optional.ofNullable(p2pCallPresenter).ifPresent(Presenter::resume);
            // Only later resumes cancel the pending auto-hide; on the first resume none has been
            // scheduled yet.
            if (!firstTimeResumed && hideElementsSubscription != null) {
                hideElementsSubscription.dispose();
            }
            firstTimeResumed = false;

            // Against a Convo user agent, the DTMF icon and the rotate button stay hidden.
            onConvoUserAgent(() -> {
                this.dtmfIcon.setVisibility(View.GONE);
                this.rotateCamera.setVisibility(View.GONE);
            });


            restartJavaCamera(cameraWidth, cameraHeight);
            setCameraDisplayOrientation();
            initSurface();

            // Undoes the mute applied in onPause; isMuteVideo is set only when the mute was
            // confirmed.
            if (isMuteVideo) {
                toggleVideo(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops orientation tracking and taps, pauses the presenters, cancels the auto-hide, and asks
     * the SIP layer to mute outgoing video unless it is already muted.
     */
    @Override
    protected void onPause() {
        Log.d(TAG, "onPause: ");
        try {
            if (orientationListener != null) {
                orientationListener.disable();
            }

            surfaceContainer.setOnClickListener(null);

            Optional.ofNullable(vrsCallPresenter).ifPresent(Presenter::pause);
            Optional.ofNullable(p2pCallPresenter).ifPresent(Presenter::pause);

            if (hideElementsSubscription != null) {
                hideElementsSubscription.dispose();
            }

            // toggleVideo sends nothing unless the call is connected, so pausing before connect
            // leaves isMuteVideo false and onResume will not unmute.
            if (!isMuteVideo) {
                toggleVideo(true);
            }


            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the preview, detaches the frame callback and releases the camera, then clears the
     * field; it does nothing when no camera is open. Exceptions are printed so callers go on with
     * their own teardown.
     */
    private void stopCamera() {
        try {

            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Marks the activity unavailable so chat is queued, drops stale sticky events, stops the
     * presenters and lets go of the surfaces.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");

        try {
            isActivityAvailable = false;

            try {
                // Removing these sticky events means a later registration does not get an old
                // connected, ringing or stream-info state replayed.
                EventBus.getDefault().removeStickyEvent(UiEvent.AnsweredCallConnected.class);
                EventBus.getDefault().removeStickyEvent(UiEvent.OutgoingCallRinging.class);
                EventBus.getDefault().removeStickyEvent(MediaStreamInfo.class);
            } catch (Exception e) {
                Log.d(TAG, "onStop|" + e.getMessage());
            }

            Optional.ofNullable(vrsCallPresenter).ifPresent(Presenter::stop);
            Optional.ofNullable(p2pCallPresenter).ifPresent(Presenter::stop);

            if (hideElementsSubscription != null) {
                hideElementsSubscription.dispose();
            }


            // Only the local holder's callback is removed here; the surface references are rebuilt
            // when the surfaces are created again.
            if (mHolder != null) {
                mHolder.removeCallback(this);
            }

            mRemoteVideoSurface = null;
            mLocalVideoSurface = null;
            mSurface = null;
            rSurface = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final teardown: camera, stats, hang-up if still needed, wake lock, both threads, static
     * flag, presenters, EventBus and Rx subscriptions.
     */
    @Override
    protected void onDestroy() {

        Log.d(TAG, "onDestroy: ");
        try {
            stopCamera();
            statsView.onDestroy();
            // isHangedUp is set by a user hang-up or a disconnect; otherwise leaving the screen
            // ends the call.
            if (!isHangedUp)
                EventBus.getDefault().post(new UiEvent.HangUpCall());
            if (this.wakeLock != null && wakeLock.isHeld())
                wakeLock.release();

            if (mWorkerThread != null)
                mWorkerThread.quit();

            if (mThread != null) {
                mThread.quit();
            }

            mThread = null;
            mRunnable = null;

            OnCallActivity.setActive(false);

            Optional.ofNullable(vrsCallPresenter).ifPresent(Presenter::destroy);
            Optional.ofNullable(p2pCallPresenter).ifPresent(Presenter::destroy);

            // Clears every sticky event on the default bus, not only the ones removed in onStop.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);

            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // super.onDestroy runs even if cleanup throws, as the framework requires.
            super.onDestroy();
        }


    }

    @Override
    public Camera getmCamera() {
        return null;
    }

    @Override
    public void setmCamera(Camera mCamera) {
    }

    @Override
    public CameraPreview getmPreview() {
        return null;
    }

    @Override
    public void setmPreview(CameraPreview mPreview) {
    }

    /**
     * Switches the screen to the connected state: it stops the wheel, arms a long-press on the
     * video area, turns the speaker on, shows the local preview, turns the button into a hang-up
     * button and marks the call running and connected.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.AnsweredCallConnected event) {
        Log.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
        try {
            frameAnimation.stop();
            wheel.setVisibility(View.GONE);
            if (surfaceContainer != null) {
                // Holding on the video area for more than five seconds toggles the stats overlay.
                // Example: down at t and up at t + 6000 ms calls onLongClick; up at t + 4000 ms
                // does nothing. Returning false lets the view's own click handling still see each
                // event.
                surfaceContainer.setOnTouchListener((v, motionEvent) -> {
                    try {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            longClickTimeStamp = System.currentTimeMillis();
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (System.currentTimeMillis() - longClickTimeStamp > 5000) {
                                longClickTimeStamp = 0l;
                                onLongClick(v);
                                return false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                });
            }
            CNVSIPClient.getCallInfo();
            // The speaker call runs on the background scheduler.
            setSpeaker(true);
            if (mLocalVideoSurface != null)
                mLocalVideoSurface.setVisibility(View.VISIBLE);
            // Removes the container's background, leaving the video surfaces visible.
            frameContainer.setBackgroundResource(0);
            setHangupButtonAsHangup();
            isCallRunning = true;
            isCallConnected = true;
            onConvoUserAgent(() -> {
                this.dtmfIcon.setVisibility(View.GONE);
                this.rotateCamera.setVisibility(View.GONE);
            });
            onP2PUserAgent(() -> {
                try {
                    Log.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the action only when the remote user agent, trimmed, is exactly "Convo" or "Convo
     * Support"; for example, " Convo " matches. A blank agent becomes "" and does not match.
     * Exceptions from the action are printed.
     */
    private void onConvoUserAgent(Action action) {

        try {
            String remoteUserAgent = "";
            if (!StringUtils.isBlank(CNVSIPClient.getRemoteUserAgent())) {
                remoteUserAgent = CNVSIPClient.getRemoteUserAgent().trim();
            }
            if ("Convo".equals(remoteUserAgent) || "Convo Support".equals(remoteUserAgent)) {
                action.run();
            }
            Log.d(TAG, "onEventMainThread: remoteUserAgent: " + remoteUserAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Complement of onConvoUserAgent: the action runs for any other agent, including a blank one.
     */
    private void onP2PUserAgent(Action action) {

        try {
            String remoteUserAgent = "";
            if (!StringUtils.isBlank(CNVSIPClient.getRemoteUserAgent())) {
                remoteUserAgent = CNVSIPClient.getRemoteUserAgent().trim();
            }
            if (!"Convo".equals(remoteUserAgent) && !"Convo Support".equals(remoteUserAgent)) {
                action.run();
            }
            Log.d(TAG, "onEventMainThread: onP2PUserAgent: " + remoteUserAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Sticky, so returning to a ringing call shows the Cancel state again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.OutgoingCallRinging event) {
        Log.d(TAG, "onEventMainThread: OutgoingCallRinging");
        setHangupButtonAsProgress("Cancel");
    }

    /**
     * Connected-state button: it hides the spinner and the stats, turns the button red with the
     * hang-up text, schedules the auto-hide and slides the keypad away.
     */
    public void setHangupButtonAsHangup() {
        Log.d(TAG, "setHangupButtonAsHangup: ");
        try {
            callProgressBar.setVisibility(View.GONE);
            hangUpButton.setText(getResources().getString(R.string.hang_up_call));
            hangUpButton.setBackgroundResource(R.color.red);
            callState.setVisibility(View.GONE);
            if (statsView.getVisibility() == View.VISIBLE) {
                statsView.setVisibility(View.GONE);
            }
            hideCallElementsAfter3Secs();
            hideVrsDialPadUntilConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delay runs on RxJava's computation scheduler and the result comes back on uiThread. The
     * subscription is kept in hideElementsSubscription, which pause, stop, hang-up and the VrsCall
     * event can cancel.
     */
    private void hideCallElementsAfter3Secs() {

        try {

            hideElementsSubscription = Observable.just(View.INVISIBLE).delay(3, TimeUnit.SECONDS)
                    .observeOn(uiThread).subscribe(this::hideUiElements);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the keypad away; the DTMF icon and the rotate button come back only for a running P2P
     * call.
     */
    private void hideVrsDialPadUntilConnect() {
        Log.d(TAG, "hideVrsDialPadUntilConnect() called");
        try {
            closeDialer();
            if (isCallRunning && !onVrsSession) {
                this.dtmfIcon.setVisibility(View.VISIBLE);
                this.rotateCamera.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After hang-up, shows the P2P caller again and slides the keypad back in when allowed.
     */
    private void showVrsDialPadOnDisconnect() {
        Log.d(TAG, "showVrsDialPadOnDisconnect() called");
        try {
            this.mPager.setVisibility(View.INVISIBLE);
            vrsHead.setVisibility(View.INVISIBLE);
            vrsRotateCamera.setVisibility(View.GONE);
            this.p2pWho.setVisibility(View.VISIBLE);
            if (!onVrsSession) {
                this.dtmfIcon.setVisibility(View.VISIBLE);
                this.rotateCamera.setVisibility(View.VISIBLE);
            }
            // Missing resources count as portrait.
            int orientation = Optional.ofNullable(getResources())
                    .map(Resources::getConfiguration)
                    .map(configuration -> configuration.orientation)
                    .orElse(Configuration.ORIENTATION_PORTRAIT);
            // Returns early when animations are suppressed by disableEditPhoneNumber(false), when
            // the pad was never slid out by closeDialer, or in landscape.
            if (doNotShowAnimations || !vrsDialPadHided || Configuration.ORIENTATION_LANDSCAPE == orientation) {
                return;
            }
            mDialer.setVisibility(View.VISIBLE);
            openDialer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress state for the hang-up button: spinner on, "connecting" text, local preview hidden,
     * button in the cancel colour with the given text. A blank message also re-anchors the spinner
     * to the horizontal centre.
     */
    public void setHangupButtonAsProgress(String message) {
        try {
            if (StringUtils.isBlank(message)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) callProgressBar.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                callProgressBar.setLayoutParams(layoutParams);
            }


            callProgressBar.setVisibility(View.VISIBLE);
            callState.setText(getResources().getString(R.string.call_state_connecting));
            if (mLocalVideoSurface != null)
                mLocalVideoSurface.setVisibility(View.GONE);

            hangUpButton.setText(message);
            hangUpButton.setBackgroundResource(R.color.cancel_call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaStreamInfo mediaStreamInfo) {
        Log.i(TAG, "onEventMainThread: MediaStreamInfo " + mediaStreamInfo);
    }

    /**
     * Digit, * and # keys send their character as P2P DTMF. Any other view that routes here (the
     * video area, the pager) toggles the on-screen controls.
     */
    @Override
    public void onClick(View v) {
        try {
            int number = -1;
            switch (v.getId()) {
                case R.id.one:
                    number = 1;
                    onDigitInputP2P(number + "");
                    break;
                case R.id.two:
                    number = 2;
                    onDigitInputP2P(number + "");
                    break;
                case R.id.three:
                    number = 3;
                    onDigitInputP2P(number + "");
                    break;
                case R.id.four:
                    number = 4;
                    onDigitInputP2P(number + "");
                    break;
                case R.id.five:
                    number = 5;
                    onDigitInputP2P(number + "");
                    break;
                case R.id.six:
                    number = 6;
                    onDigitInputP2P(number + "");
                    break;
                case R.id.seven:
                    number = 7;
                    onDigitInputP2P(number + "");
                    break;
                case R.id.eight:
                    number = 8;
                    onDigitInputP2P(number + "");
                    break;
                case R.id.nine:
                    number = 9;
                    onDigitInputP2P(number + "");
                    break;
                case R.id.zero:
                    number = 0;
                    onDigitInputP2P(number + "");
                    break;
                case R.id.asterisc:
                    onDigitInputP2P("*");
                    break;
                case R.id.numeral:
                    onDigitInputP2P("#");
                    break;
                default:
                    this.toogleButtons();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the in-call controls on a tap. While the auto-hide timer is pending, taps are
     * ignored. What is shown depends on whether a VRS session is active and whether the call is
     * running.
     */
    private void toogleButtons() {

        try {
            Log.d(TAG, "toogleButtons() called");
            // The tag is a Boolean only after the DTMF icon has been used; until then the keypad
            // counts as closed.
            boolean isDialerVisible = Optional.ofNullable(mDialer)
                    .map(View::getTag)
                    .filter(obj -> obj instanceof Boolean)
                    .map(obj -> (Boolean) obj)
                    .orElse(false);

            boolean isDtmfVisible = Optional.ofNullable(p2pDtmfTextView)
                    .map(TextView::getText)
                    .map(CharSequence::length)
                    .map(length -> length > 0)
                    .orElse(false);

            if (hideElementsSubscription != null && !hideElementsSubscription.isDisposed()) {
                return;
            }


            // The controls are shown, so this hides them, including an open keypad.
            if (isActive) {

                this.p2pWho.setVisibility(View.INVISIBLE);
                Log.d(TAG, "p2pDtmfTextView() INVISIBLE");
                this.p2pDtmfTextView.setVisibility(View.INVISIBLE);
                this.bottomLayout.setVisibility(View.INVISIBLE);
                this.vrsHead.setVisibility(View.INVISIBLE);
                this.vrsRotateCamera.setVisibility(View.GONE);
                this.dtmfIcon.setVisibility(View.INVISIBLE);
                this.rotateCamera.setVisibility(View.INVISIBLE);
                if (isDialerVisible) {
                    this.mDialer.setVisibility(View.INVISIBLE);
                }

                isActive = false;
            } else {

                // Outside a VRS session, this shows the caller and, for a running call, the DTMF
                // icon and rotate button; the DTMF text appears only if DTMF is on and something
                // has been typed. Inside a session, it shows the VRS head and rotate button.
                if (!onVrsSession) {
                    this.p2pWho.setVisibility(View.VISIBLE);
                    if (isCallRunning) {
                        this.dtmfIcon.setVisibility(View.VISIBLE);
                        this.rotateCamera.setVisibility(View.VISIBLE);
                    }
                    if (dtmfEnabled && !StringUtils.isBlank(p2pDtmfTextView.getText())) {
                        Log.d(TAG, "enabling dtmf textview");
                        this.p2pDtmfTextView.setVisibility(View.VISIBLE);
                    }
                    if (isDialerVisible) {
                        this.mDialer.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.vrsHead.setVisibility(View.VISIBLE);
                    this.vrsRotateCamera.setVisibility(View.VISIBLE);


                }
                this.bottomLayout.setVisibility(View.VISIBLE);
                isActive = true;
            }
        } catch (Exception e) {
            Log.d(TAG, "toogleButtons|" + e.getMessage());
        }

    }

    /**
     * Set by a user hang-up or a disconnect; onDestroy posts HangUpCall only while it is false.
     */
    private boolean isHangedUp = false;

    /**
     * Scrolls smoothly to page 0 (chat); does nothing when the pager is null.
     */
    @Override
    public void moveToChat() {
        try {
            Optional.ofNullable(mPager).ifPresent(vp -> vp.setCurrentItem(0, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls smoothly to page 1 (home).
     */
    @Override
    public void moveToHome() {
        try {
            Optional.ofNullable(mPager).ifPresent(vp -> vp.setCurrentItem(1, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls smoothly to page 2 (dial).
     */
    @Override
    public void moveToDialpad() {
        try {
            Optional.ofNullable(mPager).ifPresent(vp -> vp.setCurrentItem(2, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The home page became visible. A GONE head or bottom bar becomes INVISIBLE, so it takes its
     * layout space again and can be toggled back on.
     */
    @Override
    public void onVrsHomeFragment() {
        try {
            if (StringUtils.isNotBlank(phoneNumber.getText())) {
                this.deleteBtn.setEnabled(true);
            }
            this.showContactsFromVrsView.setEnabled(true);
            currentFragment = CurrentFragment.HOME;


            if (vrsHead.getVisibility() == View.GONE) {
                vrsHead.setVisibility(View.INVISIBLE);
                vrsRotateCamera.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.INVISIBLE);
            }
            if (bottomLayout.getVisibility() == View.GONE) {
                bottomLayout.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dial page became visible; the same delete and contacts enabling as home, and a GONE
     * bottom bar becomes INVISIBLE.
     */
    @Override
    public void onVrsDialFragment() {
        try {
            if (bottomLayout.getVisibility() == View.GONE) {
                bottomLayout.setVisibility(View.INVISIBLE);
            }
            if (StringUtils.isNoneBlank(phoneNumber.getText())) {
                this.deleteBtn.setEnabled(true);
            }
            this.showContactsFromVrsView.setEnabled(true);
            currentFragment = CurrentFragment.DIAL;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVrsChatFragment() {
        try {
            if (StringUtils.isNotBlank(phoneNumber.getText())) {
                this.deleteBtn.setEnabled(true);
            }
            this.showContactsFromVrsView.setEnabled(true);

            // Viewing the chat page clears the unread badge kept by the home page.
            if (badgeCleaner != null)
                badgeCleaner.clearBadge();
            currentFragment = CurrentFragment.CHAT;

            // The chat page takes the head's and the bottom bar's layout space: both are set GONE.
            if (vrsHead.getVisibility() == View.INVISIBLE) {
                vrsHead.setVisibility(View.GONE);
                vrsRotateCamera.setVisibility(View.GONE);
            }
            bottomLayout.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the three VRS pages. Chat and home fragments are made new on each getItem call,
     * while the dial fragment is one instance reused for the adapter's lifetime.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Kept so onConfigurationChanged can switch the dial page between landscape and portrait
         * through getVrsDialFragment.
         */
        private VrsDialFragment vrsDialFragment;

        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
            this.vrsDialFragment = new VrsDialFragment();
        }


        VrsDialFragment getVrsDialFragment() {
            return this.vrsDialFragment;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    return new VrsChatFragment();

                case 1:
                    VrsHomeFragment vrsHomeFragment = new VrsHomeFragment();
                    // Each newly created home page becomes badgeCleaner, so badge calls reach the
                    // current instance.
                    badgeCleaner = vrsHomeFragment;
                    return vrsHomeFragment;

                case 2:
                    return vrsDialFragment;

                default:
                    return new VrsHomeFragment();
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    /**
     * Sends the camera's supported preview sizes to VideoInterface as "w,h;" pairs, for example
     * "1280,720;640,480;". With no camera open, nothing is sent.
     */
    private void sendSupportedRes() {
        try {
            StringBuilder resolutions = new StringBuilder();
            if (mCamera == null) {
                Log.i(TAG, "sendSupportedRes error - mCamera = null");
                return;
            }

            try {
                Camera.Parameters params = mCamera.getParameters();
                List<Camera.Size> sizes = params.getSupportedPreviewSizes();
                for (Camera.Size size : sizes) {
                    Log.v(TAG, "camera sendSupportedRes  width=" + size.width + " height= " + size.height);
                    resolutions.append(size.width).append(",").append(size.height).append(";");
                }
            } catch (RuntimeException ex) {
                Log.e(TAG, "sendSupportedRes error");
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
            // Sent even when reading the sizes failed, in which case the string is empty or
            // partial.
            VideoInterface.setCameraRes(resolutions.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the camera on MyHandlerThread and blocks the caller until the result comes back: 0 for
     * opened, -1 for failed. Holding mThread's monitor across the post and the wait is what makes
     * the wait/notify pair work.
     */
    private int startJavaCamera() {
        if (mThread == null) {
            mThread = new MyHandlerThread(this);
        }
        synchronized (mThread) {
            ((MyHandlerThread) mThread).postOpenCamera();
            return ((MyHandlerThread) mThread).waitForReturnCode();
        }
    }

    /**
     * Order matters: stop any open camera, open it on the camera thread, set the size (which also
     * queues the callback buffers), register the buffered callback, then start the preview. If
     * opening fails, it only logs, and no frames arrive.
     */
    private void restartJavaCamera(int width, int height) {

        Log.d(TAG, "restartJavaCamera() called with: width = [" + width + "], height = [" + height + "]");

        try {
            stopCamera();
            startJavaCamera();
            if (mCamera != null) {
                changeJavaCameraResolution(width, height);
                isFirstPreviewFrame = true;
                mCamera.setPreviewCallbackWithBuffer(this);
                mCamera.startPreview();
                Log.i(TAG, "restartJavaCamera startPreview width=" + cameraWidth + " height=" + cameraHeight);
            } else {
                Log.w(TAG, "restartJavaCamera failed width=" + width + " height=" + height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the parameters and returns false instead of throwing when the camera rejects them.
     */
    private boolean setCameraParameter(Camera.Parameters params) {

        try {
            mCamera.setParameters(params);
            return true;
        } catch (RuntimeException ex) {
            Log.i(TAG, "camera failed to set parameters ");
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Picks the largest supported preview size that fits within the request, sets focus and
     * antibanding, then reads back the size the camera actually accepted into cameraWidth and
     * cameraHeight, and queues ten frame buffers of that size.
     */
    private void changeJavaCameraResolution(int width, int height) {

        try {
            Camera.Parameters params = mCamera.getParameters();

            // Get current size info
            Camera.Size size = params.getPreviewSize();
            int divisionFactor;
            int frameSize;
            Log.i(TAG, "camera ChangeCameraResolution try to set " + width + "x" + height + "  current  " + size.width + "x" + size.height);

            // When the camera already runs at the requested size, the search is skipped but the
            // buffers are still queued below.
            if (size.width != width || size.height != height) {

                java.util.List<Camera.Size> supportedPreviewSizesList = params.getSupportedPreviewSizes();

                // largest width first
                Comparator<Camera.Size> comparator = new Comparator<Camera.Size>() {
                    // Orders by width only, largest first; sizes with equal widths keep their
                    // order, since Collections.sort is stable.
                    @Override
                    public int compare(Camera.Size lhs, Camera.Size rhs) {
                        if (lhs.width == rhs.width) {
                            return 0;
                        } else if (lhs.width > rhs.width) {
                            return -1;
                        }
                        return 1;
                    }
                };
                Collections.sort(supportedPreviewSizesList, comparator);

                int finalWidth = width;
                int finalHeight = height;
                // Takes the first size whose width and height both fit. Example: with 1920x1080,
                // 1280x720, 640x480 and 320x240, a request for 800x600 gives 640x480. If none
                // fits, the loop ends on the last size in the list.
                for (Camera.Size supportedPreviewSize : supportedPreviewSizesList) {
                    Log.v(TAG, "camera ChangeCameraResolution getSupportedPreviewSizes width=" + supportedPreviewSize.width + " height= " + supportedPreviewSize.height);
                    finalWidth = supportedPreviewSize.width;
                    finalHeight = supportedPreviewSize.height;
                    if (supportedPreviewSize.width <= width && supportedPreviewSize.height <= height) {
                        break;
                    }
                }
                // Continuous video focus, when the camera supports it.
                List<String> lst = params.getSupportedFocusModes();
                if (lst.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

                //--- set other parameters
                lst = params.getSupportedAntibanding();
                // Prefers automatic antibanding and falls back to 50 Hz; a null list leaves the
                // setting unchanged.
                if (lst != null) {
                    if (lst.contains(Camera.Parameters.ANTIBANDING_AUTO))
                        params.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
                    else if (lst.contains(Camera.Parameters.ANTIBANDING_50HZ))
                        params.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
                }

                // Change the parameters
                params.setPreviewSize(finalWidth, finalHeight);

                // The frame rate, range and format lines below only log what the camera supports
                // and uses.
                java.util.List<Integer> fpsLst = params.getSupportedPreviewFrameRates();

                Log.v(TAG, "camera supports FPS rates" + fpsLst);
                java.util.List<int[]> fpsRanges = params.getSupportedPreviewFpsRange();
                StringBuilder ranges = new StringBuilder(fpsRanges.size() * 20);
                for (int[] range : fpsRanges) {
                    ranges.append(", (").append(range[0]).append(":").append(range[1]).append(")");
                }
                Log.v(TAG, "camera supports FPS ranges" + ranges.substring(2));

                Log.v(TAG, "camera supports Preview formats "+ params.getSupportedPreviewFormats());
                Log.v(TAG, "camera current frame rate " + params.getPreviewFrameRate());
                int[] range = new int[2];
                params.getPreviewFpsRange(range);
                Log.v(TAG, "camera current FPS range (" + range[0] + ":" + range[1]+")");
                Log.v(TAG, "camera current Preview format "+params.getPreviewFormat());

                if (!setCameraParameter(params)) {
                    Log.i(TAG, "camera ChangeCameraResolution fail to set camera Parameters width=" + finalWidth + " height= " + finalHeight);
                } else {
                    Log.i(TAG, "camera ChangeCameraResolution was able to set resolution " + finalWidth + "x" + finalHeight);
                }

                // Read back, because the driver may not apply the requested size; the size used
                // from here on is the one the camera reports.
                params = mCamera.getParameters();
                size = params.getPreviewSize();
            }

            cameraWidth = size.width;
            cameraHeight = size.height;
            divisionFactor = 2;
            // Size of one YUV 4:2:0 frame, 1.5 bytes per pixel: 640 * 480 * 3 / 2 = 460800 bytes.
            frameSize = cameraWidth * cameraHeight * 3 / divisionFactor;

            // Add allocated buffers - using in PreviewCallbackWithBuffer
            for(int i = 0; i < 10 ; ++i) {
                // Ten buffers are queued on each call; onPreviewFrame returns each one after use.
                Log.i(TAG, "camera ChangeCameraResolution adding camera buffer "+i + " - " + frameSize);
                mCamera.addCallbackBuffer(new byte[frameSize]);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Rebuilds the keypad from the orientation's own layout and adjusts the VRS head margin and
     * the dial page for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged: ");
        try {

            // Read before the old keypad is removed so the new one keeps the same visibility.
            int vrsDialerVisibility = mDialer.getVisibility();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                Log.d(TAG, "onConfigurationChanged: landscape");

                Log.d(TAG, "onConfigurationChanged: dtmfenabled");
                // The old keypad views are removed, so mDialer, numeral and asterisc are looked up
                // again in the new layout; the bound fields would otherwise point at detached
                // views.
                this.dialpadContainer.removeAllViews();
                this.dialpadContainer.addView(getLayoutInflater().inflate(R.layout.vrs_dialpad_landscape, null));

                dialpadContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialpadContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialpadContainer.setGravity(Gravity.CENTER);
                mDialer = dialpadContainer.findViewById(R.id.dialer);
                numeral = mDialer.findViewById(R.id.numeral);
                asterisc = mDialer.findViewById(R.id.asterisc);
                mDialer.setVisibility(vrsDialerVisibility);
                createDialpad(mDialer);
                // Re-wires the new keys if the P2P keypad was active.
                if (dtmfEnabled) {
                    enableDTMFonP2P();
                }


                LinearLayout.LayoutParams vrsHeadContainerParams = (LinearLayout.LayoutParams) this.vrsHeadContainer.getLayoutParams();
                topVrsHeadContainerMargin = vrsHeadContainerParams.topMargin;
                // Landscape halves the head's top margin, for example 80 px becomes 40, after
                // saving the full value for portrait.
                int relativeMargin = topVrsHeadContainerMargin / 2;
                vrsHeadContainerParams.setMargins(0, relativeMargin, 0, 0);
                vrsHeadContainer.setLayoutParams(vrsHeadContainerParams);

                Optional.ofNullable(mPagerAdapter)
                        .map(ScreenSlidePagerAdapter::getVrsDialFragment)
                        .ifPresent(VrsDialFragment::setAsLandscape);

                Log.d(TAG, "onConfigurationChanged: Adjusting landscape");
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d(TAG, "onConfigurationChanged: portrait");
                Log.d(TAG, "onConfigurationChanged: dtmf enabled");
                this.dialpadContainer.removeAllViews();
                this.dialpadContainer.addView(getLayoutInflater().inflate(R.layout.vrs_dialpad, null));
                mDialer = dialpadContainer.findViewById(R.id.dialer);
                numeral = mDialer.findViewById(R.id.numeral);
                asterisc = mDialer.findViewById(R.id.asterisc);
                // Portrait shows the DTMF icon and the rotate button again for a running P2P call.
                if (isCallRunning && !onVrsSession) {
                    this.dtmfIcon.setVisibility(View.VISIBLE);
                    this.rotateCamera.setVisibility(View.VISIBLE);
                }

                mDialer.setVisibility(vrsDialerVisibility);
                createDialpad(mDialer);
                if (dtmfEnabled) {
                    enableDTMFonP2P();
                }
                // Restores the saved margin only when a landscape switch saved one.
                if (topVrsHeadContainerMargin != 0) {
                    LinearLayout.LayoutParams vrsHeadContainerParams = (LinearLayout.LayoutParams) this.vrsHeadContainer.getLayoutParams();
                    vrsHeadContainerParams.setMargins(0, topVrsHeadContainerMargin, 0, 0);
                    vrsHeadContainer.setLayoutParams(vrsHeadContainerParams);
                }
                Optional.ofNullable(mPagerAdapter)
                        .map(ScreenSlidePagerAdapter::getVrsDialFragment)
                        .ifPresent(VrsDialFragment::setAsPortrait);
                // The stats view is told only about portrait here.
                statsView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pins the local preview to the bottom-right corner with 20 px margins and removes the remote
     * surface's ABOVE anchor (an anchor id of 0 clears the rule).
     */
    private void adjustLandscape() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLocalVideoSurface.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(20, 20, 20, 20);
        mLocalVideoSurface.setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) mRemoteVideoSurface.getLayoutParams();
        rParams.addRule(RelativeLayout.ABOVE, 0);
        mRemoteVideoSurface.setLayoutParams(rParams);
    }


    /**
     * Resizes a surface when a stream's resolution changes. The local side may restart the camera
     * at the new size; the remote side's size is kept for later orientation changes. The first
     * events also raise the SIP keep-alive interval.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaStreamResolutionChangedToWidthEvent event) {
        try {
            // isKeepAliveUpdated turns true only on a successful result, so failures lead to
            // retries on later events.
            if (!this.isKeepAliveUpdated) {
                compositeDisposable.add(SipClient.updateKeepAliveInterval("5000").subscribe(updated -> {
                    Log.d(TAG, "onNext: updateKeepAliveInterval 5000");
                    isKeepAliveUpdated = updated;
                }, e -> {
                    Log.d(TAG, "onError: updateKeepAliveInterval 5000");
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }));
            }
            Log.d(TAG, "onEventMainThread() MediaStreamResolutionChanged called with: event = [" + event + "]");
            int width = event.getWidth();
            int height = event.getHeight();
            int direction = event.getDirection();
            // Transmitter events concern the local preview; all others concern the remote video.
            View surf = event.isTransmitter() ? mLocalVideoSurface : mRemoteVideoSurface;
            if (surf == null) {
                Log.e(TAG, "CONFIGURE_SURFACE: " + direction + " video surface is not initialized");
                return;
            }
            String whoIsTransmitting = event.isTransmitter() ? "transmitter" : "receiver";
            Log.e(TAG, "p2pWho: " + whoIsTransmitting + ",  New width=" + width + ", New Height=" + height);

            if (event.isTransmitter()) {
                // Restarts only when no camera is open or the size differs, then uses the size the
                // camera accepted. Example: a request for 800x600 may end at 640x480, and the
                // surface is configured at 640x480.
                if (mCamera == null || cameraWidth != width || cameraHeight != height) {
                    restartJavaCamera(width, height);
                }
                width = cameraWidth;
                height = cameraHeight;
            } else { // Receiver
                // Kept so setCameraDisplayOrientation can relay the remote surface after a
                // rotation.
                mRemoteWidth = width;
                mRemoteHeight = height;
            }
            onMsgConfigureSurface(width, height, direction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes a surface to a stream's aspect ratio: direction 0 is the local preview in a
     * quarter-size canvas, and 1 is the remote video in the full root view. Example, local: camera
     * 640x480 at rotation 90 becomes 480x640, and a 1080x1920 root gives a 270x480 canvas.
     */
    private void onMsgConfigureSurface(int width, int height, int direction) {
        try {
            View surfView = (direction == 0) ? mLocalVideoSurface : mRemoteVideoSurface;
            if (surfView == null) return;

            // In portrait (90 or 270) the camera's landscape frame is shown upright, so its sides
            // swap.
            if (direction == 0) {
                if (mCurrentRotation == 90 || mCurrentRotation == 270) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
                mLocalVideoSurface.setZOrderMediaOverlay(true);
            }

            int canvasWidth = surfView.getRootView().getWidth();
            int canvasHeight = surfView.getRootView().getHeight();

            // The local preview is limited to a quarter of the root in each direction.
            if (direction == 0) {
                canvasWidth = canvasWidth / 4;
                canvasHeight = canvasHeight / 4;
            }
            RelativeLayout.LayoutParams surfParams =
                    (RelativeLayout.LayoutParams) surfView.getLayoutParams();

            int viewHeight = ((RelativeLayout.LayoutParams) surfView.getLayoutParams()).height;
            int viewWidth = ((RelativeLayout.LayoutParams) surfView.getLayoutParams()).width;
            int resWidth, resHeight;
            // This branch runs when the frame is narrower than the canvas: height fills the canvas
            // and width scales. Remote example at rotation 0: root 1920x1080 and stream 640x480
            // give 1080 * 640 / 480 = 1440 wide and 1080 high.
            if (canvasHeight * width < canvasWidth * height) {// fit in width
                resWidth = canvasHeight * width / height;
                resHeight = canvasHeight;
                if (direction == 1 && mCurrentRotation != 90 && mCurrentRotation != 270) {
                    RelativeLayout.LayoutParams remoteParams =
                            (RelativeLayout.LayoutParams) mRemoteVideoSurface.getLayoutParams();

                    remoteParams.height = resHeight;
                    remoteParams.width = resWidth;
                    remoteParams.setMargins(0, 0, 0, 0);
                    mRemoteVideoSurface.setLayoutParams(remoteParams);
                }
            } else {// fit in height
                // Otherwise width fills the canvas. Local example: a 480x640 frame in a 270x480
                // canvas gives a height of 270 * 640 / 480 = 360, so the preview is 270x360.
                resHeight = canvasWidth * height / width;
                RelativeLayout.LayoutParams fitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (direction == 1) {
                    fitParams.setMargins(0, 0, 0, 0);
                }
                // A wide remote stream in portrait is fitted to the height left above the local
                // preview minus 50 px, scaled to 70% and centred. Example: root 1080x1920, local
                // height 360, stream 640x480: available height 1510, width 1409, height 1056, x
                // margin -164, y margin 227.
                if (direction == 1 && (mCurrentRotation == 90 || mCurrentRotation == 270) && width > height)
                {
                    int localHeight = mLocalVideoSurface.getHeight();
                    int recomendedCanvasHeight = canvasHeight - localHeight - 50;//50 = margin
                    // use 70% of the size fitted to the recommended height
                    resWidth = recomendedCanvasHeight * width / height * 7 / 10;
                    int resX = -(resWidth - canvasWidth) / 2;
                    resHeight = resWidth * height / width;
                    int resY = (recomendedCanvasHeight - resHeight) / 2;
                    fitParams.height = resHeight;
                    fitParams.width = resWidth;
                    fitParams.setMargins(resX,
                            resY,
                            resX, resY);
                } else {
                    resWidth = canvasWidth;
                }

                // Remote outside portrait: the height takes the computed width, and the width
                // becomes width * canvasWidth / height.
                if (direction == 1 && mCurrentRotation != 90 && mCurrentRotation != 270) {
                    resHeight = resWidth;
                    resWidth = width * canvasWidth / height;
                }
                if (direction == 1) {
                    fitParams.width = resWidth;
                    fitParams.height = resHeight;
                    mRemoteVideoSurface.setLayoutParams(fitParams);
                }
            }

            // Applied only when the size changed. Remote params were already set in the branches
            // above, so this block lays out only the local preview: bottom-centred in portrait,
            // bottom-right otherwise, with 20 px margins.
            if (surfParams.width != resWidth || surfParams.height != resHeight) {
                surfParams.width = resWidth;
                surfParams.height = resHeight;
                if (direction != 1) {

                    if (mCurrentRotation == 90 || mCurrentRotation == 270) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLocalVideoSurface.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        layoutParams.setMargins(20, 20, 20, 20);
                        mLocalVideoSurface.setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLocalVideoSurface.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.setMargins(20, 20, 20, 20);
                        mLocalVideoSurface.setLayoutParams(layoutParams);
                    }
                    surfView.setLayoutParams(surfParams);


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back, without key repeat, runs onBackPressed and is consumed. The power key is also consumed
     * here; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        try {
            if (Integer.parseInt(Build.VERSION.SDK) > 5
                    && keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                Log.d("CDA", "onKeyDown Called");
                this.onBackPressed();

                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {

                Log.d(TAG, "onKeyDown: power down");
                return true; //disable power button during the call

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Does not call super, so back does not close the screen: it stops the camera and posts
     * HangUpCall, and the screen closes when the disconnect state event reaches finishActivity.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: ");
        try {
            orientationListener.disable();
            stopCamera();
            EventBus.getDefault().post(new UiEvent.HangUpCall());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a toast and closes the screen when the deep link has no number.
     */
    private void unableToGetDeepLinkNumber() {
        Toast.makeText(this, R.string.unable_to_call_number, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Shows a toast and closes the screen when there is no current user to build the call from.
     */
    private void unableToCallBecauseNoUser() {
        Toast.makeText(this, R.string.unable_to_call_please_login_first, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        Log.d(TAG, "onUserLeaveHint: ");

        super.onUserLeaveHint();

    }


    /**
     * Runs the SIP client's background-mode call on the background scheduler. Errors are printed
     * and reported; the subscription is disposed in onDestroy.
     */
    public void sendToBackground(boolean mode) {
        compositeDisposable.add(Observable.create(emitter -> {
            try {
                CNVSIPClient.sendToBackground(mode);
                emitter.onNext(1);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }).subscribeOn(backgroundThread).observeOn(uiThread).subscribe(i -> {
        }, Throwable::printStackTrace, () -> Log.d(TAG, "sent to background")));
    }

    /**
     * Same pattern as sendToBackground, for the speaker setting.
     */
    public void setSpeaker(boolean activated) {
        compositeDisposable.add(Observable.create(emitter -> {
            try {
                CNVSIPClient.setSpeaker(activated);
                emitter.onNext(1);
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }).subscribeOn(backgroundThread).observeOn(uiThread).subscribe(i -> {
        }, Throwable::printStackTrace, () -> Log.d(TAG, "speaker mode on")));
    }

    /**
     * Switches the screen into VRS mode: from here the VRS presenter handles call events, the VRS
     * head and pager are shown, the call button is wired, the P2P controls are hidden, and the
     * number field is prefilled from the P2P caller.
     */
    @Override
    public void onVrsSession(String phoneNumber) {
        try {
            Log.d(TAG, "onVrsSession|Start");
            Log.d(TAG, "onVrsSession() called with: number = [" + phoneNumber + "]");
            // Stops the P2P presenter from receiving bus events, so it no longer reacts to call
            // events.
            this.p2pCallPresenter.unregisterFromEventBus();
            // Applies the stored voice preference to the switch at once and to the presenter half
            // a second later.
            this.vrsEnableVoiceDelay();
            this.vrsHead.setVisibility(View.VISIBLE);
            this.vrsRotateCamera.setVisibility(View.VISIBLE);

            this.vrsActionLayout.setVisibility(View.VISIBLE);
            // Debounced: a burst of taps dials once, 300 ms after the last tap. debounce emits on
            // the computation scheduler, hence the switch back to the main thread.
            compositeDisposable.add(RxView.clicks(vrsCallButton).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(x -> vrsDial()));


            // Read by toogleButtons, hideVrsDialPadUntilConnect and others to keep the P2P
            // controls hidden from here on.
            onVrsSession = true;

            p2pWho.setVisibility(View.GONE);
            p2pDtmfTextView.setVisibility(View.GONE);
            this.dtmfIcon.setVisibility(View.GONE);
            this.rotateCamera.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setEnabled(true);
            mPager.setVisibility(View.VISIBLE);
            moveToHome();
            // Seeds the VRS number from the caller label shown on screen, converted to a plain US
            // number first.
            onVrsDialedNumber(ConvoString.Number.cleanUSAPhoneNumber(String.valueOf(p2pWho.getText())));
            Log.d(TAG, "onVrsSession|End");
        } catch (Exception e) {
            Log.d(TAG, "onVrsSession|" + e.getMessage());
        }

    }

    /**
     * Voice is on only when the call data exists and prefers it; without call data it is off.
     */
    private void vrsEnableVoiceDelay() {
        try {
            boolean enableVco = callPreference != null && callPreference.isVcoPreference();
            voiceSwitch.setChecked(enableVco);
            // The Handler is created on the UI thread, so enableVoice runs there 500 ms later.
            new Handler().postDelayed(() -> vrsCallPresenter.enableVoice(enableVco), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the number formatter, which enables the delete button when the field has text and
     * disables it when empty, and wires the delete button and the voice switch.
     */
    private void bindVrsNumber() {
        try {

            this.numberFormatter = ConvoString.NumberFormatter.format(this.phoneNumber, new ConvoString.NumberFormatter.NumberFormattedListener() {
                @Override
                public void onNumberNotEmpty() {
                    deleteBtn.setEnabled(true);
                }

                @Override
                public void onNumberEmpty() {
                    deleteBtn.setEnabled(false);
                }
            });

            this.deleteBtn.setOnClickListener(this::removeDigits);
            this.voiceSwitch.setOnCheckedChangeListener(this::switchVoice);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Forwards voice switch changes to the VRS presenter, if one exists.
     */
    private void switchVoice(View view, boolean enableVoice) {
        Log.i(TAG, "switchVoice: ");
        Optional.ofNullable(this.vrsCallPresenter).ifPresent(presenter -> presenter.enableVoice(enableVoice));
    }

    /**
     * Deletes the last character of the raw number. Formatting characters are stripped first; for
     * example, "(555) 12" becomes "55512" and then "5551". The formatter watcher is detached while
     * the text is set, so it does not reformat mid-edit. The raw number is kept in the tag, which
     * getCurrentNumber returns. Deleting is blocked while a VRS call is placed, and while editing
     * is disabled, as adding is.
     */
    void removeDigits(View view) {
        String text = "";
        try {
            int length =
                    Optional.ofNullable(phoneNumber)
                            .map(View::toString)
                            .map(String::length)
                            .orElse(0);
            if (length > 0 && !onVrsCall && !disableRemoveNumbers) {
                String number = phoneNumber.getText()
                        .toString()
                        .replaceAll("[^0-9,^*#\\+,^[a-zA-Z]]", "");
                // An empty number stays empty, and the delete button is disabled below.
                if (number.length() > 0) {
                    text = number.substring(0, number.length() - 1);
                }
                numberBuilder.delete(0, numberBuilder.length());
                // Same detach, set and reattach order as onVrsDialedNumber, keeping the tag and
                // the shown text in step.
                phoneNumber.removeTextChangedListener(this.numberFormatter);
                phoneNumber.setTag(text);
                phoneNumber.setText(ConvoString.Number.format(text));
                phoneNumber.addTextChangedListener(this.numberFormatter);
                if (text.length() == 0) {
                    view.setEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sets the number: the raw value goes into the tag, which getCurrentNumber returns, and the
     * formatted value becomes the text. The watcher is detached while the text is set so it does
     * not format it again.
     */
    @Override
    public void onVrsDialedNumber(String dialedNumber) {
        Log.d(TAG, "onVrsDialedNumber: ");
        try {
            this.phoneNumber.removeTextChangedListener(this.numberFormatter);
            this.phoneNumber.setTag(dialedNumber);
            this.phoneNumber.setText(ConvoString.Number.format(dialedNumber));
            this.phoneNumber.addTextChangedListener(this.numberFormatter);
            deleteBtn.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Places a VRS call with the raw number from the tag. It does nothing once answered, when the
     * button is not clickable, without a presenter, or with a blank number.
     */
    private void vrsDial() {
        try {
            Log.d(TAG, "vrsDial() called");
            if (!onVrsCallAnswered && vrsCallButton.isClickable()) {
                if (this.vrsCallPresenter != null && StringUtils.isNoneBlank(this.getCurrentNumber())) {
                    this.vrsCallPresenter.makeVrsCall(getCurrentNumber());
                    onVrsCall = true;
                    // The call button is replaced by a spinner, so later taps cannot reach it
                    // until onVrsCallHungUp restores it.
                    setVrsCallButtonToLoading();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hangs up through the presenter, only when the tapped view is clickable.
     */
    private void vrsHangup(View view) {
        if (view.isClickable()) {
            if (vrsCallPresenter != null) vrsCallPresenter.hangupVrsCall();
        }
    }

    /**
     * Replaces the VRS call button with a spinner.
     */
    private void setVrsCallButtonToLoading() {
        try {
            this.vrsCallButton.setVisibility(View.GONE);
            this.vrsCallProgress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the VRS call button back in place of the spinner.
     */
    private void restoreVrsCallButton() {
        try {
            this.vrsCallProgress.setVisibility(View.GONE);
            this.vrsCallButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The VRS call is ringing: it keeps the spinner, shows the ringing toast, updates the number
     * when one is given and notifies the session listener.
     */
    @Override
    public void onVrsRinging(String dialedNumber) {
        Log.d(TAG, "onVrsRinging() called with: number = [" + dialedNumber + "]");
        try {
            this.setVrsCallButtonToLoading();
            this.showCustomToast(new VrsRingingView(this));

            // Stream.of on one element with a filter acts as a blank check before the call.
            Stream.of(dialedNumber)
                    .filterNot(StringUtils::isBlank)
                    .forEach(this::onVrsDialedNumber);

            Stream.of(onVrsSessionListener)
                    .filterNot(vrsSessionListener -> vrsSessionListener == null)
                    .forEach(OnVrsSessionListener::onVrsSessionAnswered);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null-checked wherever it is used, so the callbacks are skipped while it is null.
     */
    private OnVrsSessionListener onVrsSessionListener;
    /**
     * Holds at most one announce message while no chat listener exists; empty means nothing is
     * pending. updateBadge delivers and clears it.
     */
    private String vrsAnnounceMessage = "";

    /**
     * The VRS call connected: the hang-up layout replaces the call layout, the number shown is
     * updated, the edit controls are hidden and the pager returns home.
     */
    @Override
    public void onVrsCallAnswered(String number) {
        Log.d(TAG, "onVrsCallAnswered() called with: number = [" + number + "]");
        try {
            vrsCallProgress.setVisibility(View.GONE);
            vrsCallLayout.setVisibility(View.GONE);
            vrsHangupLayout.setVisibility(View.VISIBLE);
            vrsHangupButton.setOnClickListener(v -> vrsHangup(v));

            this.showCustomToast(new VrsConnectedView(this));
            // From here keypad input goes out as DTMF (see onDigitInput).
            this.onVrsCallAnswered = true;
            this.onVrsDialedNumber(number);
            this.toggleVrsCallElements(View.INVISIBLE);
            Stream.of(onVrsSessionListener).filterNot(vrsSessionListener -> vrsSessionListener == null).forEach(OnVrsSessionListener::onVrsSessionAnswered);
            if (mPager != null) moveToHome();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes the unread badge through the home page and delivers a pending announce message
     * once listeners exist. While the home page has not been created, isBadgeUpdated reports
     * false.
     */
    @Override
    public void updateBadge() {
        try {
            if (badgeCleaner != null) {
                isBadgeUpdated = true;
                this.badgeCleaner.updateBadgeCount(this.currentFragment);
                // The announce message is sent once and then cleared, so later updates do not
                // repeat it.
                if (chatListeners.size() != 0 && !StringUtils.isEmpty(vrsAnnounceMessage)) {
                    Stream.of(chatListeners)
                            .filterNot(chatObserver -> chatObserver == null)
                            .forEach(
                                    listener -> listener.onMessage(vrsAnnounceMessage));
                    vrsAnnounceMessage = "";
                }
            } else {
                isBadgeUpdated = false;
                Log.d(TAG, "badgeCleaner|Null");
            }
        } catch (Exception e) {
            Log.d(TAG, "updateBadge|" + e.getMessage());
        }
    }

    private boolean isBadgeUpdated;

    @Override
    public boolean isBadgeUpdated() {
        return this.isBadgeUpdated;
    }


    /**
     * Shows or hides the contacts and delete buttons together.
     */
    public void toggleVrsCallElements(int visibility) {
        try {
            this.showContactsFromVrsView.setVisibility(visibility);
            this.deleteBtn.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cycles the VRS head, rotate button and bottom bar. When the head is visible, hide=true sets
     * GONE and hide=false sets INVISIBLE; in any other state all three become VISIBLE.
     */
    public void toggleVrsHeadAndBottom(boolean hide) {
        try {
            int visibility;
            if (this.vrsHead.getVisibility() == View.VISIBLE) {
                if (hide) {
                    visibility = View.GONE;
                } else {
                    visibility = View.INVISIBLE;
                }
            } else {
                visibility = View.VISIBLE;
            }
            this.bottomLayout.setVisibility(visibility);
            this.vrsHead.setVisibility(visibility);
            this.vrsRotateCamera.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The VRS call ended: the call layout returns, the call button is wired again, listeners are
     * told, the number field is emptied, editing controls come back, the flags reset, and the
     * pager moves to the dial page.
     */
    @Override
    public void onVrsCallHungUp(String number) {
        try {
            Log.d(TAG, "onVrsCallHungUp() called with: number = [" + number + "]");
            vrsHangupButton.setOnClickListener(null);
            vrsHangupLayout.setVisibility(View.GONE);
            vrsCallLayout.setVisibility(View.VISIBLE);
            this.restoreVrsCallButton();
            this.dtmfTextView.setVisibility(View.GONE);
            vrsHangupButton.setOnClickListener(null);
            // A new debounced click subscription for the restored call button.
            compositeDisposable
                    .add(RxView.clicks(vrsCallButton)
                            .debounce(300, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(x -> vrsDial()));
            this.showCustomToast(new VrsHangUpView(this));
            // Chat listeners, the hang-up listener and the session listener are all told the call
            // ended.
            Stream.of(chatListeners)
                    .filterNot(chatObservable -> chatObservable == null)
                    .forEach(ChatListener::onDisconnected);

            Stream.of(onVrsHangupListener).filterNot(onVrsHangupListener -> onVrsHangupListener == null).forEach(OnVrsHangupListener::onHangup);
            this.phoneNumber.setText("");
            this.deleteBtn.setEnabled(false);

            Stream.of(onVrsSessionListener).filterNot(vrsSessionListener -> vrsSessionListener == null).forEach(OnVrsSessionListener::onVrsSessionFinished);

            this.toggleVrsCallElements(View.VISIBLE);
            // Clearing both flags lets keypad input edit the number again.
            this.onVrsCallAnswered = false;
            onVrsCall = false;
            this.moveToDialpad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the given view as a short toast centred vertically.
     */
    private void showCustomToast(View view) {
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * No duplicate check: a listener added twice receives each message twice.
     */
    @Override
    public void addChatListener(ChatListener chatListener) {
        Log.i(TAG, "addChatListener: ");
        this.chatListeners.add(chatListener);
    }

    /**
     * Cancels the pending auto-hide so the controls stay up, then shows the requested number.
     * Exceptions, including a null subscription, are printed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.VrsCall vrsCall) {
        try {
            this.hideElementsSubscription.dispose();
            onVrsDialedNumber(vrsCall.getPhoneNumber());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last ACTION_DOWN on the video area; reset to 0 after a long hold fires.
     */
    private Long longClickTimeStamp = 0l;

    /**
     * Toggles the stats overlay between VISIBLE and INVISIBLE, and consumes the long click.
     */
    @Override
    public boolean onLongClick(View view) {

        try {
            Log.e(TAG, "onLongClick: ");
            statsView.setVisibility(statsView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        } catch (Exception e) {
            Log.d(TAG, "onLongClick|" + e.getMessage());
        }
        return true;

    }

    /**
     * Detaches the switch listener while setting its state, so a change made by the presenter is
     * not sent back to it through switchVoice.
     */
    @Override
    public void onVrsVoice(boolean enable) {
        try {
            Log.d(TAG, "onVrsVoice() called with: enabled = [" + enable + "]");
            this.voiceSwitch.setOnCheckedChangeListener(null);
            this.voiceSwitch.setChecked(enable);
            this.voiceSwitch.setOnCheckedChangeListener(this::switchVoice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a received VRS DTMF tone and forwards it to the DTMF listener, if set.
     */
    @Override
    public void onVrsDTMF(char dtmf) {
        try {
            Log.d(TAG, "onVrsDTMF() called with: tone = [" + dtmf + "]");
            this.dtmfTextView.setVisibility(View.VISIBLE);
            this.dtmfTextView.setText(String.valueOf(dtmf));
            Stream.of(dtmfListener)
                    .filterNot(dtmfListener -> dtmfListener == null)
                    .forEach(dtmfListener -> dtmfListener.onDTMF(String.valueOf(dtmf)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A P2P DTMF tone brings back the DTMF icon, rotate button and hang-up button, marks the
     * controls hidden and forwards the tone.
     */
    @Override
    public void onP2PDTMF(char dtmf) {
        try {
            Log.d(TAG, "onP2PDTMF() called with: tone = [" + dtmf + "]");
            if (isCallRunning && !onVrsSession) {
                this.dtmfIcon.setVisibility(View.VISIBLE);
                this.rotateCamera.setVisibility(View.VISIBLE);
            }
            this.hangUpButton.setVisibility(View.VISIBLE);
            isActive = false;
            Stream.of(dtmfListener)
                    .filterNot(dtmfListener -> dtmfListener == null)
                    .forEach(dtmfListener -> dtmfListener.onDTMF(String.valueOf(dtmf)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created on the first queued message.
     */
    ArrayList<String> pendingChats;

    /**
     * While the activity is stopped, messages are queued in order in pendingChats instead of being
     * delivered. bindPendingChat replays them.
     */
    @Override
    public void onVrsChatMessage(String message) {
        try {
            Log.d(TAG, "onVrsChatMessage() called with: message = [" + message + "]");
            Log.d(TAG, "Activity Visibility State|" + isActivityAvailable);
            // isActivityAvailable is cleared in onStop and set in onResume.
            if (!isActivityAvailable) {
                if (pendingChats == null) {
                    pendingChats = new ArrayList<>();
                }
                pendingChats.add(message);
            } else {
                addChatToListener(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-checked before each use, so tones are only displayed while no listener is set.
     */
    private DTMFListener dtmfListener;

    /**
     * Input from the VRS keypad. It brings back the VRS head and, before a call, the edit
     * controls. After the call is answered, each digit is shown and sent as DTMF; before that, it
     * is appended to the number when editing is allowed.
     */
    @Override
    public void onDigitInput(String number) {
        try {
            Log.d(TAG, "onDigitInput: ");
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.vrsHead.setVisibility(View.VISIBLE);
            this.vrsRotateCamera.setVisibility(View.VISIBLE);
            if (!onVrsCall) {
                this.toggleVrsCallElements(View.VISIBLE);
            }

            if (this.onVrsCallAnswered) {
                this.dtmfTextView.setVisibility(View.VISIBLE);
                this.dtmfTextView.setText(number);
                this.vrsCallPresenter.sendDTMF(number);
                Stream.of(dtmfListener)
                        .filterNot(dtmfListener -> dtmfListener == null)
                        .forEach(dtmfListener -> dtmfListener.onDTMF(String.valueOf(number)));
            } else {
                if (!disableAddNewNumbers && !onVrsCall) {
                    this.deleteBtn.setEnabled(true);
                    // Formatting characters are stripped before appending. Example: shown text
                    // "(555) 1" gives "5551", and adding "2" gives "55512", which goes into the
                    // tag and is shown formatted.
                    String current = Optional.ofNullable(this.phoneNumber).map(EditText::getText)
                            .map(Object::toString).map(text -> text
                                    .replaceAll("[^0-9,^*#\\+,^[a-zA-Z]]", "")).orElse("");
                    current += number;
                    this.numberBuilder.delete(0, this.numberBuilder.length());
                    this.phoneNumber.removeTextChangedListener(this.numberFormatter);
                    this.phoneNumber.setTag(current);
                    this.phoneNumber.setText(ConvoString.Number.format(current));
                    this.phoneNumber.addTextChangedListener(this.numberFormatter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a P2P keypad character as DTMF through the P2P presenter and echoes it to the DTMF
     * listener.
     */
    @Override
    public void onDigitInputP2P(String number) {
        try {
            Log.d(TAG, "onDigitInputP2P: ");
            this.p2pCallPresenter.sendDTMF(number);
            Stream.of(dtmfListener)
                    .filterNot(dtmfListener -> dtmfListener == null)
                    .forEach(dtmfListener -> dtmfListener.onDTMF(String.valueOf(number)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards voice on/off from another view to the VRS presenter.
     */
    @Override
    public void onVoiceChanged(boolean enabled) {
        Optional.ofNullable(vrsCallPresenter).ifPresent(vrsCallPresenter -> vrsCallPresenter.enableVoice(enabled));
    }

    /**
     * Outgoing chat from a chat view, sent through the VRS presenter; logged and dropped when
     * there is none.
     */
    @Override
    public void onMessage(String message) {
        Log.d(TAG, "onMessage|Start|" + message);
        if (this.vrsCallPresenter != null) {
            this.vrsCallPresenter.sendChat(message);
        } else {
            Log.d(TAG, "vrsCallPresenter|Null");
        }
        Log.d(TAG, "onMessage|End|" + message);
    }

    /**
     * true locks adding and deleting digits and allows animations; false unlocks both and
     * suppresses the dial pad slide-in in showVrsDialPadOnDisconnect.
     */
    public void disableEditPhoneNumber(boolean active) {
        Log.d(TAG, "disableEditPhoneNumber() called with: active = [" + active + "]");
        this.disableAddNewNumbers = active;
        this.disableRemoveNumbers = active;
        this.doNotShowAnimations = !active;
    }

    /**
     * Delivers queued messages in arrival order, removing each as it goes, so a second call does
     * not deliver them again.
     */
    public void bindPendingChat() {
        try {
            if (this.pendingChats != null) {
                Log.d(TAG, "bindPendingChat|Message Count|" + pendingChats.size());
                Iterator<String> iterator = pendingChats.iterator();
                while (iterator.hasNext()) {
                    String chat = iterator.next();
                    addChatToListener(chat);
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected: ");
    }


    /**
     * Delivers an incoming chat message to every listener, then refreshes the badge in the finally
     * block. A message containing "VI #" also sends the announce setting back as a chat command
     * and gets the setting appended; with no call data it is only logged.
     */
    private void addChatToListener(String message) {
        try {
            Log.d(TAG, "addChatToListener|" + message);
            if (message.contains("VI #")) {
                if (this.callPreference != null) {
                    String vrsMethod = this.callPreference.isVrsAnnounce() ? "ON" : "OFF";


                    // Sends "#ANNOUNCE_VRS_ON#" or "#ANNOUNCE_VRS_OFF#" through onMessage, from
                    // the call's announce preference.
                    this.onMessage("#ANNOUNCE_VRS_" + vrsMethod + "#");
                    // With no listener yet, the announced message is kept in vrsAnnounceMessage
                    // for a later updateBadge; each new one replaces the last.
                    if (this.chatListeners.size() == 0) {

                        Log.d(TAG, "chatListeners|Zero");
                        vrsAnnounceMessage = message + " | Announce VRS is " + vrsMethod;

                    } else {
                        Log.d(TAG, "chatListeners|" + this.chatListeners.size());
                        Stream.of(chatListeners)
                                .filterNot(chatObserver -> chatObserver == null)
                                .forEach(
                                        listener -> listener.onMessage(message + " | Announce VRS is " + vrsMethod));
                    }
                } else {
                    Log.d(TAG, "callPreference|Null");
                }
            } else {
                Stream.of(chatListeners)
                        .filterNot(chatObserver -> chatObserver == null)
                        .forEach(
                                listener -> listener.onMessage(message));
            }
        } catch (Exception e) {
            Log.d(TAG, "addChatToListener|" + e.getMessage());
        } finally {
            updateBadge();
        }
    }

    /**
     * Raw number kept in the field's tag; null until some number has been set.
     */
    @Override
    public String getCurrentNumber() {
        return (String) phoneNumber.getTag();
    }

    @Override
    public void changeFragment(Fragment fragment, boolean addToBackStack, String tag) {
        Log.d(TAG, "changeFragment() called with: fragment = [" + fragment + "], addToBackStack = [" + addToBackStack + "]");
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    /**
     * Switches between camera ids 0 and 1, reopens the camera at the current size, re-inits the
     * surfaces and recomputes orientation.
     */
    private void rotateCamera() {
        try {
            if (activeCameraId == 0) {
                activeCameraId = 1;
            } else activeCameraId = 0;
            stopCamera();
            restartJavaCamera(cameraWidth, cameraHeight);
            initSurface();
            setCameraDisplayOrientation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the SIP layer to mute or unmute outgoing video. Nothing is sent unless the call is
     * connected, and isMuteVideo changes only when the request is confirmed.
     */
    private void toggleVideo(boolean mute) {
        try {

            if (isCallConnected)
                compositeDisposable.add(SipClient.muteStream(RvV2oipMediaType.VIDEO.value(), mute).subscribe(confirmed -> {
                    if (confirmed) {
                        isMuteVideo = mute;
                        Log.d(TAG, "toggleVideo|" + mute);
                    }
                }));


        } catch (Exception e) {
            Log.e(TAG, "toggleVideo|" + e.getMessage());
        }
    }


    /**
     * Default thread mode, so it runs on the posting thread. With no active network, or one that
     * is not connected, it posts HangUpCall.
     */
    @Subscribe(sticky = true)
    public void onEvent(NetworkChangeReceiver.NetworkChangedEvent event) {

        try {
            if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
                EventBus.getDefault().post(new UiEvent.HangUpCall());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the call as ended so onDestroy does not post another hang-up, and stops toggleVideo
     * from sending.
     */
    @Subscribe
    public void onEvent(UiEvent.HangUpCall event) {
        isHangedUp = true;
        isCallConnected = false;
    }

    @Inject
    ConnectivityManager connectivityManager;
    /**
     * Worker looper thread; quit in onDestroy.
     */
    MyWorkerThread mWorkerThread;
    private PowerManager mPowerManager;


    /**
     * A HandlerThread whose postTask hands work to mWorkerHandler.
     */
    private static class MyWorkerThread extends HandlerThread {
        /**
         * Created on the constructing thread and bound to its looper; onLooperPrepared replaces it
         * with one on this thread's looper, so tasks posted before that run on the constructing
         * thread.
         */
        private Handler mWorkerHandler = new Handler();

        MyWorkerThread(String name) {
            super(name);
        }

        void postTask(Runnable task) {
            mWorkerHandler.post(task);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            mWorkerHandler = new Handler(this.getLooper());


        }
    }

    /**
     * Tries camera ids from cameraId downwards: after each failed open, it lowers the id and
     * reposts itself on the worker thread. When a camera opens, it sends the supported sizes and
     * attaches the preview to the local holder.
     */
    private Runnable cameraRunnable = new Runnable() {
        @Override
        public void run() {

            Log.d(TAG, "run() called with: ");
            Camera cameraInstance = getCameraInstance(cameraId);
            // Checked after the open attempt, so the id is tried first and the retries stop once
            // it drops below zero.
            if (cameraId < 0) {
                Log.d(TAG, "camera id is less than zero, returning");
                return;

            }
            Log.d(TAG, "camera id is greater than zero, not returning");
            if (cameraInstance == null) {
                cameraId--;
                mWorkerThread.postTask(this);
            } else {
                sendSupportedRes();
                Log.i(TAG, "startCamera Camera.open mCamera= " + String.valueOf(mCamera) + " rHolder=" + String.valueOf(rHolder) + " holder=" + String.valueOf(mHolder));
                try {
                    mCamera.setPreviewDisplay(mHolder);
                    Log.d(TAG, "run: setPreviewDisplay");
                } catch (IOException ex) {
                    mCamera.release();
                    mCamera = null;
                    ex.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }

        }
    };
}
