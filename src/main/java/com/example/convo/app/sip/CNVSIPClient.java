/*
 * Bridges Java code and a native SIP stack through static methods. Native methods send commands
 * into the stack, such as start, register, call, answer and hang up. The protected static methods
 * turn the stack's reports into EventBus events on the default bus. Setup must run before anything
 * else: initializeClient checks the registrar, copies the mute asset into app storage, calls
 * native initialize with a log directory, then passes the app version, registrar and mute file to
 * setConfig. MUTE_FILE is shared static state written during that setup.
 */
package com.example.convo.app.sip;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.example.convo.app.BuildConfig;
import com.example.convo.app.R;
import com.example.convo.app.domain.SipInitializationError;
import com.example.convo.app.domain.User;
import com.example.convo.app.events.CallStateChangedToStateEvent;
import com.example.convo.app.events.ClientNotifierDataEvent;
import com.example.convo.app.events.InfoArrivedEvent;
import com.example.convo.app.events.MediaStreamInfo;
import com.example.convo.app.events.MediaStreamResolutionChangedToWidthEvent;
import com.example.convo.app.events.MessageArrivedEvent;
import com.example.convo.app.events.RegistrationChangedToStateEvent;
import com.example.convo.app.utils.FileUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observable;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class CNVSIPClient {
    // Callbacks invoked from the native SIP stack; each one is forwarded as an EventBus event.

    protected static void userNotification(int code, int severity, int userAddressed, String description, String suggestedAction, String additionalInformation) {
        ClientNotifierDataEvent event = new ClientNotifierDataEvent(code, severity, userAddressed, description, suggestedAction, additionalInformation);
        // Posted sticky, so the bus keeps this latest notification and delivers it to subscribers
        // that register later, until it is replaced or removed.
        EventBus.getDefault().postSticky(event);
    }

    protected static void registrationChangedToState(int status, int errorCode) {
        RegistrationChangedToStateEvent event = new RegistrationChangedToStateEvent(status, errorCode);
        // Plain post: only subscribers registered at this moment receive the registration change,
        // and nothing is kept for later ones.
        EventBus.getDefault().post(event);
    }

    protected static void callStateChangedToState(int status, int reason, int callType, String displayName, boolean isOutBoundCall) {
        CallStateChangedToStateEvent event = new CallStateChangedToStateEvent(status, reason, callType, displayName, isOutBoundCall);
        // Like registration changes, call state is posted without stickiness, so a subscriber that
        // registers late misses earlier states.
        EventBus.getDefault().post(event);
    }

    protected static void mediaStreamInfo(boolean isValid, int mediaType, int mediaDirection, int mediaCodecType, int resolution, int frameWidth, int frameHeight, int frameRate, int bandwidth, int totalPacketLoss, int periodicPacketLossPercent, int jitter, int flowControlRequests, int flowControlLastValue, int fastUpdateRequestCounter, boolean isEncrypted, boolean isActive) {
        MediaStreamInfo event = new MediaStreamInfo(isValid, mediaType, mediaDirection, mediaCodecType, resolution, frameWidth, frameHeight, frameRate, bandwidth, totalPacketLoss, periodicPacketLossPercent, jitter, flowControlRequests, flowControlLastValue, fastUpdateRequestCounter, isEncrypted, isActive);
        // Stream statistics are also posted without stickiness, so each report reaches only the
        // subscribers present at that moment.
        EventBus.getDefault().post(event);
    }

    protected static void mediaStreamResolutionChangedToWidth(int width, int height, int streamType, int direction) {
        // Sticky, so a subscriber that registers after the change still receives the latest width
        // and height.
        EventBus.getDefault().postSticky(new MediaStreamResolutionChangedToWidthEvent(width, height, streamType, direction));
    }

    protected static void messageArrived(String message) {
        Log.d(TAG, "messageArrived() called with: message = [" + message + "]");
        EventBus.getDefault().postSticky(new MessageArrivedEvent(message));
    }

    protected static void infoArrived(String message) {
        Log.d(TAG, "infoArrived() called with: message = [" + message + "]");
        EventBus.getDefault().postSticky(new InfoArrivedEvent(message));
    }

    //Native methods
    public native static void restart() throws Exception;

    public native static void start() throws Exception;

    public native static void updatePersistentRegisterTimeout(String timeout, boolean firstTime) throws Exception;

    /**
     * Private: reached only through initializeClient, which passes logPath() as the argument.
     */
    private native static int initialize(String logPath) throws Exception;

    public native static void setWindows(Object localWindow, Object remoteWindow);

    public native static void setLocalWindow(Object localWindow);

    public native static void setRemoteWindow(Object remoteWindow);

    public native static void setSpeaker(boolean speakerOn) throws Exception;

    public native static void makeCall(String userInput, boolean isVideo, boolean isMute) throws Exception;

    public native static void hangupCall() throws Exception;

    public native static void answerIncomingCall() throws Exception;

    public native static void rejectIncomingCall() throws Exception;

    public native static void registerUser() throws Exception;

    public native static void unregisterUser() throws Exception;

    public native static void sendMESSAGE(String text) throws Exception;

    public native static void sendINFO(String text) throws Exception;

    public native static void sendDTMF(String text) throws Exception;

    public native static void setPIPMode(int go) throws Exception;

    public native static void sendToBackground(boolean go) throws Exception;

    public native static void muteStream(int streamType, boolean mute) throws Exception;

    public native static void setAudioFiles(String ringFileName, String holdFileName) throws Exception;

    public native static void rawSetPlayVol(int volume, int unknown) throws Exception;

    public native static void getCallInfo();

    public native static void initializeAdapter();

    public native static void setVOIPDeviceToken(String token);

    public native static String getVOIPDeviceToken();

    public native static void setRemoteUserAgent(String userAgent);

    public native static void setConfigParam(int groupType, String groupName, String key, String value) throws Exception;

    public native static void credentials(String username, String password) throws Exception;

    public native static void updateKeepAliveInterval(String timeout) throws Exception;

    public native static boolean isStarted();

    public native static boolean isInitialized();

    public native static String getRemotePartyURI();

    public native static String getRemoteDisplayName();

    public native static String getRemoteUserAgent();

    private static final String TAG = CNVSIPClient.class.getSimpleName();
    private static final String LOG_PATH = "/logs";
    /**
     * Null until initializeClient copies the mute asset. It must be assigned before setConfig
     * runs, because setConfig reads it straight after.
     */
    public static String MUTE_FILE;

    /**
     * The work runs at subscribe time, on the subscribing thread, since no scheduler is set. A
     * stack that is already initialized is left alone, and the same user is still emitted. Any
     * failure, including a blank registrar, arrives as SipInitializationError and is recorded in
     * Crashlytics.
     */
    public static Observable<User> initializeClient(User user, Context context) {
        return Observable.create(subscriber -> {
            try {
                if (!isInitialized()) {
                    initializeClient(user.getSipRegistrar(), context);
                }
                subscriber.onNext(user);
                subscriber.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(new SipInitializationError(e));
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * Rejects a null, empty or whitespace-only registrar before touching any files or the native
     * stack, so on that path nothing is copied or initialized.
     */
    public static void initializeClient(String registrar, Context context) throws Exception {
        Log.d(TAG, "initializeClient() called with: sipRegistrar = [" + registrar + "]");
        if (StringUtils.isBlank(registrar)) {
            throw new RuntimeException("No sip server found");
        }

        MUTE_FILE = FileUtils.copyAssetToAppData(context, context.getResources().getString(R.string.mute_file));
        CNVSIPClient.initialize(logPath());
        // Must follow initialize, and reads the MUTE_FILE value assigned two lines above.
        CNVSIPClient.setConfig(BuildConfig.VERSION_NAME, registrar, CNVSIPClient.MUTE_FILE);
    }

    /**
     * Fixes the native isVideo argument to false and passes audioOnly in the isMute position.
     */
    public static void makeCall(String userInput, boolean audioOnly) throws Exception {
        CNVSIPClient.makeCall(userInput, false, audioOnly);
    }

    /**
     * Appends /logs to the external storage root; for example, /storage/emulated/0 becomes
     * /storage/emulated/0/logs. The result of mkdirs is ignored, so the path is returned whether
     * or not the directory was created.
     */
    public static String logPath() {
        String path = Environment.getExternalStorageDirectory().getPath();
        File appDirectory = new File(path + LOG_PATH);
        appDirectory.mkdirs();
        return appDirectory.getPath();
    }

    /**
     * Private, and called only from initializeClient, after initialize.
     */
    private native static void setConfig(String version, String sipserver, String muteFile) throws Exception;
}
