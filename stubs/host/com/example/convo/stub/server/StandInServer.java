// Stand-in for the app's REST back end (ConvoAPIV1, ConvoAPIV3): an HTTPS server on localhost:8443 that keeps its
// own in-memory state, loaded from data.json beside this file, and serves the endpoints the app's jobs call.
package com.example.convo.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    public static final int PORT = 8443;
    static final String DIR = "stubs/host/com/example/convo/stub/server/";
    static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();
    /** The app sends dates as "2024-Mar-05 14:03:22" (English, UTC) and reads them as "2024-03-05 14:03" (UTC). */
    static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
    static final DateTimeFormatter READ = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    static final Pattern CONTACT = Pattern.compile("/v1/contacts/([^/]+)");
    static final Pattern PAGE = Pattern.compile("/pages/([A-Za-z0-9_-]+)\\.html");
    static final Pattern MEDIA = Pattern.compile("/videomails/[A-Za-z0-9_-]+\\.(mp4|png)");
    static final ObjectMapper JSON = new ObjectMapper();

    private static StandInServer instance;

    private final HttpsServer server;
    private ObjectNode data;
    /** The account last logged in: detect.json carries no account, so it answers for this one. */
    private ObjectNode current;
    /** Calls, such as "GET /v1/user/community/list.json", that fail with a server error until reset. */
    private final Set<String> failing = new HashSet<>();

    /** Starts the server once per JVM on localhost:8443 with its starting data. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    public static StandInServer get() {
        return instance;
    }

    private StandInServer() throws Exception {
        reset();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = open("server.p12")) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Restores the starting data. */
    public synchronized void reset() {
        try (InputStream in = open("data.json")) {
            data = (ObjectNode) JSON.readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        current = null;
        failing.clear();
    }

    /** From now until reset, the call answers 500, as a back end in trouble would. */
    public synchronized void fail(String call) {
        failing.add(call);
    }

    /** For the SIP engine stand-in: true when username has an account whose login gave this sipToken. */
    public synchronized boolean sipCredentialsValid(String username, String sipToken) {
        ObjectNode account = account(username);
        return account != null && account.path("sipToken").asText().equals(sipToken);
    }

    private static InputStream open(String name) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream(name);
        return in != null ? in : new FileInputStream(DIR + name);
    }

    record Reply(int status, String type, byte[] body) {}

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> p = params(ex);
            synchronized (this) {
                reply = route(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), p,
                        ex.getRequestHeaders().getFirst("Convo-Cookie"));
            }
        } catch (Exception e) {
            reply = error(500, "InternalError500", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (var out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(String call, Map<String, String> p, String cookie) throws IOException {
        if (failing.contains(call)) return error(500, "InternalError500", "Failing " + call);
        ObjectNode user = account(p.get("username"));
        switch (call) {
            case "POST /v1/user/login.json": return login(p.get("username"), p.get("password"));
            case "POST /v1/user/forgot.json": return forgot(p.get("email"));
            case "GET /v1/user/deafBusinesses/all.json": return ok(obj().set("deafBusinesses", data.get("deafBusinesses")));
            case "GET /v1/user/community/list.json": {
                ArrayNode list = JSON.createArrayNode();
                data.get("communities").forEach(c -> list.add(communityRef(c)));
                return ok(obj().set("communities", list));
            }
            case "GET /v1/user/community/detect.json": return membership(community(currentAccount().path("community").asText()));
            case "GET /v1/user/community/getByCoordinates.json": return membership(nearest(p.get("latitude"), p.get("longitude")));
            case "GET /v1/user/community/members.json": {
                String uuid = p.get("community_uuid");
                JsonNode community = community(uuid != null ? uuid : currentAccount().path("community").asText());
                return community == null ? error(404, "validation_001", "Unknown community " + uuid)
                        : ok(obj().set("communityMembers", community.get("members")));
            }
            case "GET /v1/configurations/intercom/keys.json": return ok(data.get("intercom"));
            case "GET /v1/configurations/salesforce/keys.json": return ok(data.get("salesforce"));
            case "POST /v1/user/videomails/delete.json": return removeWhere("videomails", "id", p.get("id"));
            case "POST /v1/user/recent_calls/delete.json": return removeWhere("recentCalls", "recentCallIndex", p.get("recentCallIndex"));
            case "GET /v1/contacts": case "POST /v1/contacts": return contacts(call, null, p, cookie);
        }
        Matcher m;
        if ((m = CONTACT.matcher(call.substring(call.indexOf(' ') + 1))).matches()) return contacts(call, m.group(1), p, cookie);
        if (call.startsWith("GET ") && (m = PAGE.matcher(call.substring(4))).matches()) {
            return new Reply(200, "text/html; charset=utf-8", ("<html><head><title>" + m.group(1) + "</title></head><body><h1>"
                    + m.group(1) + "</h1><p>Stand-in page \"" + m.group(1) + "\".</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        if (call.startsWith("GET ") && (m = MEDIA.matcher(call.substring(4))).matches()) return media(call.substring(4), m.group(1));
        if (!call.startsWith("GET /v1/user/") && !call.startsWith("POST /v1/user/")) return error(404, "validation_001", "No such endpoint: " + call);
        // The rest name the account by its username field or query value.
        if (user == null) return error(400, "validation_001", "Unknown username " + p.get("username"));
        switch (call) {
            case "GET /v1/user/directory/all.json": return ok(obj().set("organizationContacts", data.get("directory")));
            case "GET /v1/user/recent_calls/all.json": return ok(obj().set("recentCalls", user.get("recentCalls")));
            case "POST /v1/user/recent_calls/create.json": return addRecentCall(user, p);
            case "POST /v1/user/recent_calls/clear.json": ((ArrayNode) user.get("recentCalls")).removeAll(); return success();
            case "POST /v1/user/recent_calls/clear_missed.json":
                for (Iterator<JsonNode> it = user.get("recentCalls").elements(); it.hasNext(); ) {
                    if (it.next().path("isMissed").asBoolean()) it.remove();
                }
                return success();
            case "GET /v1/user/videomails/all.json": return ok(obj().set("videomails", user.get("videomails")));
            case "POST /v1/user/videomails/clear.json": ((ArrayNode) user.get("videomails")).removeAll(); return success();
            case "POST /v1/user/markAsRead":
                user.get("whats_new").forEach(n -> {
                    if (n.path("notification_id").asText().equals(p.get("notificationId"))) ((ObjectNode) n).put("show_whats_new", false);
                });
                return success();
            case "POST /v1/user/changeDefaultLanguage.json": user.put("defaultLanguagePreference", p.get("defaultLanguage")); return success();
            case "POST /v1/user/updateVRSAnnounce": user.put("vrsAnnounce", Boolean.parseBoolean(p.get("vrsAnnounce"))); return success();
            case "POST /v1/user/updateVCOpreference": user.put("vcoPreference", Boolean.parseBoolean(p.get("vcoPreference"))); return success();
            default: return error(404, "validation_001", "No such endpoint: " + call);
        }
    }

    private Reply login(String username, String password) {
        ObjectNode user = account(username);
        if (user == null) return error(401, "login_002", "User not found");
        if (!user.path("password").asText().equals(password)) return error(401, "login_002", "Wrong password");
        current = user;
        return ok(user.deepCopy().without(List.of("password", "community", "contacts", "recentCalls", "videomails")));
    }

    private Reply forgot(String email) {
        if (email == null || email.isBlank()) return error(400, "forgot_005", "Email is required");
        for (JsonNode a : data.get("accounts")) {
            if (a.path("email").asText().equalsIgnoreCase(email.trim())) return success();
        }
        return error(404, "forgot_003", "Email is not registered");
    }

    private Reply addRecentCall(ObjectNode user, Map<String, String> p) {
        LocalDateTime started, ended;
        try {
            started = LocalDateTime.parse(p.get("startedAt"), SENT);
            ended = LocalDateTime.parse(p.get("endedAt"), SENT);
        } catch (DateTimeParseException | NullPointerException e) {
            return error(400, "recent002", "Missing or bad startedAt/endedAt");
        }
        if (p.get("callType") == null || p.get("phoneNumber") == null) return error(400, "recent002", "Missing callType or phoneNumber");
        String index = nextId();
        ((ArrayNode) user.get("recentCalls")).addObject()
                .put("recentCallIndex", index).put("phoneNumber", digits(p.get("phoneNumber"))).put("callerId", p.get("callerId"))
                .put("CallType", p.get("callType")).put("duration", (int) Duration.between(started, ended).getSeconds())
                .put("startedAt", READ.format(started)).put("endedAt", READ.format(ended))
                .put("isMissed", Boolean.parseBoolean(p.get("isMissed"))).put("languagePreference", p.get("languagePreference"))
                .put("vrsAnnounce", Boolean.parseBoolean(p.get("vrsAnnounce"))).put("vcoPreference", Boolean.parseBoolean(p.get("vcoPreference")));
        return ok(obj().put("success", true).put("recentCallIndex", index));
    }

    /** V3: the account is the one whose convoCookie came in the Convo-Cookie header; bodies are bare JSON. */
    private Reply contacts(String call, String id, Map<String, String> p, String cookie) {
        ObjectNode user = null;
        for (JsonNode a : data.get("accounts")) {
            if (cookie != null && a.path("convoCookie").asText().equals(cookie)) user = (ObjectNode) a;
        }
        if (user == null) return error(401, "tag_002", "Session not found");
        ArrayNode contacts = (ArrayNode) user.get("contacts");
        if (id == null && call.startsWith("GET ")) return json(200, contacts);
        if (id == null && call.startsWith("POST ")) {
            if (p.get("phone_number") == null || digits(p.get("phone_number")).isEmpty()) {
                return error(400, "contacts002", "A contact needs a phone number");
            }
            ObjectNode contact = contacts.addObject().put("id", "c" + nextId()).put("first_name", "").put("last_name", "")
                    .put("phone_number", "").put("tags", "").put("language_preference", "EN")
                    .put("vrs_announce", false).put("vco_preference", false);
            return json(200, edit(contact, p));
        }
        for (int i = 0; i < contacts.size(); i++) {
            if (!contacts.get(i).path("id").asText().equals(id)) continue;
            if (call.startsWith("PUT ")) return json(200, edit((ObjectNode) contacts.get(i), p));
            if (call.startsWith("DELETE ")) {
                contacts.remove(i);
                return new Reply(204, "application/json", new byte[0]);
            }
            return error(405, "validation_001", "Method not allowed: " + call);
        }
        return error(404, "contacts001", "No contact " + id);
    }

    private static ObjectNode edit(ObjectNode contact, Map<String, String> p) {
        for (String k : List.of("first_name", "last_name", "tags", "language_preference")) {
            if (p.containsKey(k)) contact.put(k, p.get(k));
        }
        if (p.containsKey("phone_number")) contact.put("phone_number", digits(p.get("phone_number")));
        for (String k : List.of("vrs_announce", "vco_preference")) {
            if (p.containsKey(k)) contact.put(k, Boolean.parseBoolean(p.get(k)));
        }
        return contact;
    }

    /** Deletes the entry of any account's list whose key matches; the app sends only the entry's id. */
    private Reply removeWhere(String list, String key, String value) {
        for (JsonNode a : data.get("accounts")) {
            for (Iterator<JsonNode> it = a.get(list).elements(); it.hasNext(); ) {
                if (it.next().path(key).asText().equals(value)) {
                    it.remove();
                    return success();
                }
            }
        }
        return error(404, "validation_001", "No " + key + " " + value);
    }

    private Reply membership(JsonNode community) {
        if (community == null) return error(404, "validation_001", "No community");
        return ok(obj().<ObjectNode>set("community", communityRef(community)).set("location", community.get("location")));
    }

    private static ObjectNode communityRef(JsonNode community) {
        return obj().put("uuid", community.get("uuid").asText()).put("name", community.get("name").asText());
    }

    private JsonNode community(String uuid) {
        for (JsonNode c : data.get("communities")) {
            if (c.get("uuid").asText().equals(uuid)) return c;
        }
        return null;
    }

    /** The community whose coordinates lie nearest; without coordinates, the current account's one. */
    private JsonNode nearest(String latitude, String longitude) {
        if (latitude == null || longitude == null) return community(currentAccount().path("community").asText());
        double lat = Double.parseDouble(latitude), lon = Double.parseDouble(longitude), best = Double.MAX_VALUE;
        JsonNode nearest = null;
        for (JsonNode c : data.get("communities")) {
            double dLat = c.get("latitude").asDouble() - lat;
            double dLon = (c.get("longitude").asDouble() - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = c;
            }
        }
        return nearest;
    }

    /** A video mail's files exist while a video mail names them: a still PNG thumbnail and an MP4 with no frames. */
    private Reply media(String path, String kind) throws IOException {
        for (JsonNode a : data.get("accounts")) {
            for (JsonNode vm : a.get("videomails")) {
                if (!vm.path("video_url").asText().endsWith(path) && !vm.path("thumbnail_url").asText().endsWith(path)) continue;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (kind.equals("png")) {
                    BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
                    for (int y = 0; y < 120; y++) for (int x = 0; x < 160; x++) image.setRGB(x, y, 0x3F51B5);
                    ImageIO.write(image, "png", bytes);
                    return new Reply(200, "image/png", bytes.toByteArray());
                }
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeInt(24); out.writeBytes("ftypisom"); out.writeInt(0x200); out.writeBytes("isommp41");
                out.writeInt(116); out.writeBytes("moov"); out.writeInt(108); out.writeBytes("mvhd");
                out.writeInt(0); out.writeInt(0); out.writeInt(0); out.writeInt(1000); out.writeInt(0);
                out.writeInt(0x10000); out.writeShort(0x100); out.write(new byte[10]);
                for (int v : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) out.writeInt(v);
                out.write(new byte[24]); out.writeInt(1);
                return new Reply(200, "video/mp4", bytes.toByteArray());
            }
        }
        return error(404, "validation_001", "No such file " + path);
    }

    private ObjectNode account(String username) {
        if (username == null) return null;
        for (JsonNode a : data.get("accounts")) {
            if (a.get("authPhoneNumber").asText().equals(digits(username))) return (ObjectNode) a;
        }
        return null;
    }

    private ObjectNode currentAccount() {
        return current != null ? current : (ObjectNode) data.get("accounts").get(0);
    }

    private String nextId() {
        int id = data.get("nextId").asInt();
        data.put("nextId", id + 1);
        return String.valueOf(id);
    }

    /** Phone numbers are kept as 10 digits, without the country code. */
    private static String digits(String number) {
        String d = number.replaceAll("[^0-9]", "");
        return d.length() == 11 && d.startsWith("1") ? d.substring(1) : d;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static ObjectNode obj() {
        return JSON.createObjectNode();
    }

    /** V1 bodies are wrapped in {"response": ...}. */
    private static Reply ok(JsonNode response) {
        return json(200, obj().set("response", response));
    }

    private static Reply success() {
        return ok(obj().put("success", true));
    }

    private static Reply error(int status, String code, String message) {
        return json(status, obj().set("error", obj().put("errorCode", code).put("errorMessage", message)));
    }

    private static Reply json(int status, JsonNode body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
