// Stands in for the native SIP/video engine behind sip/CNVSIPClient.java (its .so is not to be had):
// a Robolectric shadow that replaces every native with plain Java state and answers through
// CNVSIPClient's own callback methods, asynchronously from one worker thread. No SIP, no media.
// Registration is accepted only for credentials the stand-in REST server knows.
// Register with robolectric.properties: shadows=com.example.convo.app.sip.ShadowCNVSIPClient,
// com.example.convo.app.sip.ShadowVideoInterface and instrumentedPackages=com.example.convo.app.sip.
package com.example.convo.app.sip;

import com.example.convo.stub.server.StandInServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Engine states and codes are those CNVSIPClient's callbacks decode: call states 1 Offering,
 * 2 Inviting, 4 Proceeding, 5 Connected, 7 Disconnected; reasons 0 Idle, 1 LocalDisconnect,
 * 2 RemoteDisconnect; registration (1,0) Registering, (2,0) Registered, (3,5) AuthFailed,
 * (5,0) Unregistering, (3,0) NotRegistered.
 * <p>
 * Outgoing calls reach a remote whose user agent is {@link #answerOutgoingAs} ("Convo", the
 * interpreter, by default): it connects about a second after makeCall and, as the interpreter,
 * opens the VRS session and answers the app's INFO actions. The remote side's acts are the public
 * static methods ringIn, remoteAnswer, remoteHangUp, sendInfo and sendMessage.
 */
@DoNotInstrument
@Implements(CNVSIPClient.class)
public class ShadowCNVSIPClient {

    public static final String INTERPRETER = "Convo";
    public static final long CONNECT_DELAY_MS = 1000;

    private static final int OFFERING = 1, INVITING = 2, PROCEEDING = 4, CONNECTED = 5, DISCONNECTED = 7;
    private static final int IDLE = 0, LOCAL_DISCONNECT = 1, REMOTE_DISCONNECT = 2;
    private static final int VIDEO = 1;

    private enum Call { NONE, OUTGOING, INCOMING, CONNECTED }

    private static ScheduledExecutorService worker = newWorker();

    private static boolean initialized;
    private static boolean started;
    private static boolean registered;
    private static String username;
    private static String password;
    private static String registrar;
    private static final Map<String, String> config = new HashMap<>();

    private static Call call = Call.NONE;
    private static boolean outboundCall;
    /** Counts calls, so steps scheduled for an ended call are dropped. */
    private static int callId;
    private static String remoteUri = "";
    private static String remoteDisplayName = "";
    private static String remoteUserAgent = "";
    private static String outgoingAgent = INTERPRETER;
    private static String lastDialed;
    private static String vrsLeg;
    private static boolean videoMuted;
    private static Object localWindow;
    private static Object remoteWindow;

    private static final List<String> sentInfos = new ArrayList<>();
    private static final List<String> sentMessages = new ArrayList<>();
    private static final List<String> sentDtmf = new ArrayList<>();

    private static ScheduledExecutorService newWorker() {
        return Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "sip-engine-stand-in");
            t.setDaemon(true);
            return t;
        });
    }

    // ---------------------------------------------------------------- natives: set-up

    @Implementation
    protected static synchronized int initialize(String logPath) {
        config.put("logPath", logPath);
        return 0;
    }

    @Implementation
    protected static synchronized void setConfig(String version, String sipServer, String muteFile) {
        config.put("version", version);
        config.put("muteFile", muteFile);
        registrar = sipServer;
        initialized = true;
    }

    @Implementation
    protected static synchronized boolean isInitialized() {
        return initialized;
    }

    @Implementation
    protected static synchronized void start() throws Exception {
        if (!initialized) throw new Exception("engine not initialized");
        started = true;
        later(0, () -> CNVSIPClient.userNotification(0, 0, 0, "The BEEHD Started Successfully", "", ""));
    }

    /** Restarts and re-registers without passing through Unregistering. */
    @Implementation
    protected static synchronized void restart() throws Exception {
        if (!initialized) throw new Exception("engine not initialized");
        started = true;
        later(0, () -> CNVSIPClient.userNotification(0, 0, 0, "The BEEHD Restarted", "", ""));
        if (username != null) later(0, ShadowCNVSIPClient::answerRegistration);
    }

    @Implementation
    protected static synchronized boolean isStarted() {
        return started;
    }

    @Implementation
    protected static synchronized void credentials(String user, String pwd) throws Exception {
        if (user == null || user.trim().isEmpty() || pwd == null || pwd.trim().isEmpty()) {
            throw new Exception("blank credentials");
        }
        username = user;
        password = pwd;
    }

    @Implementation
    protected static synchronized void registerUser() throws Exception {
        if (!started) throw new Exception("engine not started");
        if (username == null) throw new Exception("no credentials");
        later(0, () -> CNVSIPClient.registrationChangedToState(1, 0));
        later(0, ShadowCNVSIPClient::answerRegistration);
    }

    private static void answerRegistration() {
        StandInServer server = StandInServer.get();
        String user, pwd;
        synchronized (ShadowCNVSIPClient.class) {
            user = username;
            pwd = password;
        }
        boolean valid = server != null && server.sipCredentialsValid(user, pwd);
        synchronized (ShadowCNVSIPClient.class) {
            registered = valid;
        }
        if (valid) {
            CNVSIPClient.registrationChangedToState(2, 0);
        } else {
            CNVSIPClient.registrationChangedToState(3, 5);
        }
    }

    @Implementation
    protected static synchronized void unregisterUser() {
        registered = false;
        later(0, () -> CNVSIPClient.registrationChangedToState(5, 0));
        later(0, () -> CNVSIPClient.registrationChangedToState(3, 0));
    }

    @Implementation
    protected static synchronized void updatePersistentRegisterTimeout(String timeout, boolean firstTime) {
        config.put("persistentRegisterTimeout", timeout);
    }

    @Implementation
    protected static synchronized void updateKeepAliveInterval(String timeout) {
        config.put("keepAliveInterval", timeout);
    }

    @Implementation
    protected static synchronized void setConfigParam(int groupType, String groupName, String key, String value) {
        config.put(key, value);
    }

    @Implementation
    protected static synchronized void setAudioFiles(String ringFileName, String holdFileName) {
        config.put("ringFile", ringFileName);
        config.put("holdFile", holdFileName);
    }

    // ---------------------------------------------------------------- natives: calls

    /** Inviting, Proceeding (outbound) and, after about a second, Connected. */
    @Implementation
    protected static synchronized void makeCall(String userInput, boolean isVideo, boolean isMute) throws Exception {
        if (call != Call.NONE) throw new Exception("a call is already active");
        int id = ++callId;
        call = Call.OUTGOING;
        outboundCall = true;
        lastDialed = userInput;
        remoteUri = userInput;
        remoteDisplayName = "";
        remoteUserAgent = outgoingAgent;
        later(0, () -> state(id, INVITING, IDLE, true));
        later(200, () -> state(id, PROCEEDING, IDLE, true));
        later(CONNECT_DELAY_MS, () -> connect(id));
    }

    @Implementation
    protected static synchronized void hangupCall() {
        endCall(LOCAL_DISCONNECT);
    }

    @Implementation
    protected static synchronized void answerIncomingCall() throws Exception {
        if (call != Call.INCOMING) throw new Exception("no call is ringing");
        call = Call.CONNECTED;
        int id = callId;
        later(0, () -> connected(id, false));
    }

    @Implementation
    protected static synchronized void rejectIncomingCall() throws Exception {
        if (call != Call.INCOMING) throw new Exception("no call is ringing");
        endCall(LOCAL_DISCONNECT);
    }

    @Implementation
    protected static synchronized String getRemotePartyURI() {
        return remoteUri;
    }

    @Implementation
    protected static synchronized String getRemoteDisplayName() {
        return remoteDisplayName;
    }

    @Implementation
    protected static synchronized String getRemoteUserAgent() {
        return remoteUserAgent;
    }

    /** Acts as the interpreter on a connected call with the interpreter. */
    @Implementation
    protected static synchronized void sendINFO(String text) throws Exception {
        sentInfos.add(text);
        if (call != Call.CONNECTED || !INTERPRETER.equals(remoteUserAgent)) return;
        int id = callId;
        JSONObject info = new JSONObject(text);
        JSONObject data = info.optJSONObject("data");
        switch (info.optString("action")) {
            case "call":
                vrsLeg = data.getString("dialed_number");
                String leg = vrsLeg;
                later(300, () -> info(id, "ringing", "phone_number", leg));
                later(300 + CONNECT_DELAY_MS, () -> info(id, "answered", "phone_number", leg));
                break;
            case "hangup":
                String ended = vrsLeg == null ? "" : vrsLeg;
                vrsLeg = null;
                later(0, () -> info(id, "hangup", "phone_number", ended));
                break;
            case "voice":
                boolean enabled = data.getBoolean("enable");
                later(0, () -> info(id, "voice", "enabled", enabled));
                break;
            default:
                break;
        }
    }

    @Implementation
    protected static synchronized void sendMESSAGE(String text) {
        sentMessages.add(text);
    }

    /** Accepted and recorded; never looped back. */
    @Implementation
    protected static synchronized void sendDTMF(String text) {
        sentDtmf.add(text);
    }

    @Implementation
    protected static synchronized void muteStream(int streamType, boolean mute) {
        if (streamType == VIDEO) videoMuted = mute;
    }

    /** One report per stream: audio and video, transmitter and receiver. */
    @Implementation
    protected static void getCallInfo() {
        for (int media = 0; media <= 1; media++) {
            for (int direction = 0; direction <= 1; direction++) {
                boolean video = media == VIDEO;
                int m = media, d = direction;
                later(0, () -> CNVSIPClient.mediaStreamInfo(true, m, d, video ? 0 : 1, video ? 7 : -1,
                        video ? 640 : 0, video ? 480 : 0, video ? 30 : 0, video ? 768 : 64,
                        0, 0, 20, 0, 0, 0, false, true));
            }
        }
    }

    @Implementation
    protected static synchronized void setLocalWindow(Object window) {
        localWindow = window;
    }

    @Implementation
    protected static synchronized void setRemoteWindow(Object window) {
        remoteWindow = window;
    }

    @Implementation
    protected static synchronized void setWindows(Object local, Object remote) {
        localWindow = local;
        remoteWindow = remote;
    }

    @Implementation
    protected static void setSpeaker(boolean speakerOn) {
    }

    @Implementation
    protected static void sendToBackground(boolean go) {
    }

    @Implementation
    protected static void setPIPMode(int go) {
    }

    @Implementation
    protected static void rawSetPlayVol(int volume, int unknown) {
    }

    @Implementation
    protected static void initializeAdapter() {
    }

    @Implementation
    protected static synchronized void setVOIPDeviceToken(String token) {
        config.put("voipDeviceToken", token);
    }

    @Implementation
    protected static synchronized String getVOIPDeviceToken() {
        return config.get("voipDeviceToken");
    }

    @Implementation
    protected static synchronized void setRemoteUserAgent(String userAgent) {
        remoteUserAgent = userAgent;
    }

    // ---------------------------------------------------------------- the remote side

    /** A peer (user agent "") calls from number: Offering, not outbound. */
    public static synchronized void ringIn(String number) {
        if (call != Call.NONE) throw new IllegalStateException("a call is already active");
        int id = ++callId;
        call = Call.INCOMING;
        outboundCall = false;
        remoteUri = number + "@" + (registrar == null ? "localhost" : registrar);
        remoteDisplayName = "\"" + number + "\"";
        remoteUserAgent = "";
        later(0, () -> state(id, OFFERING, IDLE, false));
    }

    /** The called party answers an outgoing call now, instead of after CONNECT_DELAY_MS. */
    public static synchronized void remoteAnswer() {
        if (call != Call.OUTGOING) throw new IllegalStateException("no outgoing call is ringing");
        int id = callId;
        later(0, () -> connect(id));
    }

    /** The other side ends the call; a ringing incoming call becomes a missed one. */
    public static synchronized void remoteHangUp() {
        if (call == Call.NONE) throw new IllegalStateException("no call");
        endCall(REMOTE_DISCONNECT);
    }

    /** An INFO from the other side, e.g. {"event":"dtmf","data":{"digit":"5"}}. */
    public static synchronized void sendInfo(String json) {
        int id = callId;
        later(0, () -> {
            if (isCall(id)) CNVSIPClient.infoArrived(json);
        });
    }

    /** A chat MESSAGE from the other side. */
    public static synchronized void sendMessage(String text) {
        int id = callId;
        later(0, () -> {
            if (isCall(id)) CNVSIPClient.messageArrived(text);
        });
    }

    /** User agent of the remote side of later outgoing calls; anything but "Convo" is a P2P peer. */
    public static synchronized void answerOutgoingAs(String userAgent) {
        outgoingAgent = userAgent;
    }

    /** Back to a fresh engine: drops pending callbacks and all state. */
    public static synchronized void reset() {
        worker.shutdownNow();
        worker = newWorker();
        initialized = started = registered = videoMuted = false;
        username = password = registrar = lastDialed = vrsLeg = null;
        config.clear();
        call = Call.NONE;
        callId++;
        remoteUri = remoteDisplayName = remoteUserAgent = "";
        outgoingAgent = INTERPRETER;
        localWindow = remoteWindow = null;
        sentInfos.clear();
        sentMessages.clear();
        sentDtmf.clear();
    }

    // ---------------------------------------------------------------- what the app did

    public static synchronized boolean isRegistered() {
        return registered;
    }

    /** "NONE", "OUTGOING", "INCOMING" or "CONNECTED". */
    public static synchronized String getCallState() {
        return call.name();
    }

    /** The dial string of the last makeCall, e.g. "5551234567@localhost:5066". */
    public static synchronized String getLastDialed() {
        return lastDialed;
    }

    public static synchronized List<String> getSentInfos() {
        return new ArrayList<>(sentInfos);
    }

    public static synchronized List<String> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }

    public static synchronized List<String> getSentDtmf() {
        return new ArrayList<>(sentDtmf);
    }

    public static synchronized boolean isVideoMuted() {
        return videoMuted;
    }

    /** Values stored by the configuration natives (keys such as "keepAliveInterval", "muteVideoFrameFile"). */
    public static synchronized String getConfig(String key) {
        return config.get(key);
    }

    public static synchronized Object getLocalWindow() {
        return localWindow;
    }

    public static synchronized Object getRemoteWindow() {
        return remoteWindow;
    }

    // ---------------------------------------------------------------- worker

    /** Callbacks run on the worker without the lock held, so they may call natives again. */
    private static void later(long delayMs, Runnable callback) {
        worker.schedule(callback, delayMs, TimeUnit.MILLISECONDS);
    }

    private static synchronized boolean isCall(int id) {
        return id == callId && call != Call.NONE;
    }

    private static void state(int id, int state, int reason, boolean outbound) {
        if (isCall(id)) CNVSIPClient.callStateChangedToState(state, reason, VIDEO, "", outbound);
    }

    private static void connect(int id) {
        synchronized (ShadowCNVSIPClient.class) {
            if (!isCall(id) || call != Call.OUTGOING) return;
            call = Call.CONNECTED;
        }
        connected(id, true);
    }

    private static void connected(int id, boolean outbound) {
        state(id, CONNECTED, IDLE, outbound);
        if (!isCall(id)) return;
        CNVSIPClient.mediaStreamResolutionChangedToWidth(640, 480, VIDEO, 0);
        CNVSIPClient.mediaStreamResolutionChangedToWidth(640, 480, VIDEO, 1);
        String agent, number;
        synchronized (ShadowCNVSIPClient.class) {
            agent = remoteUserAgent;
            number = remoteUri.replaceAll("@.*$", "");
        }
        if (outbound && INTERPRETER.equals(agent)) {
            info(id, "session_answered", "phone_number", number);
        }
    }

    private static void info(int id, String event, String key, Object value) {
        if (!isCall(id)) return;
        try {
            CNVSIPClient.infoArrived(new JSONObject().put("event", event)
                    .put("data", new JSONObject().put(key, value)).toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the current call (if any) with state 7 and the reason given. The remote party stays
     * readable until that event has been delivered, then reads "".
     */
    private static void endCall(int reason) {
        if (call == Call.NONE) return;
        boolean outbound = outboundCall;
        call = Call.NONE;
        vrsLeg = null;
        int ended = ++callId;
        later(0, () -> {
            CNVSIPClient.callStateChangedToState(DISCONNECTED, reason, VIDEO, "", outbound);
            synchronized (ShadowCNVSIPClient.class) {
                if (callId == ended) remoteUri = remoteDisplayName = remoteUserAgent = "";
            }
        });
    }
}
