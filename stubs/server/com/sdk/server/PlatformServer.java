/*
 * Stands in for the game's platform backend (accounts and sign-in, real name, orders, OMS, logs)
 * that the SDK reaches at sdk_host: a com.sun.net.httpserver server on 127.0.0.1, started in-process
 * by the tests and the example. Every answer is the {"code","msg","data"} envelope, computed from the
 * request and from what this server issued or holds; static content comes from the data/ files
 * beside it. Orders stay unpaid unless a test calls markPaid.
 */
package com.sdk.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sdk.platform.common.DES;
import com.sdk.platform.common.Md5Kit;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every HTTP exchange goes through handle, and handle and each public test helper that reads or
 * changes state are synchronized on this object. The maps and lists below are therefore read and
 * changed under one lock, whether by a request or by a test calling markPaid or qrAuthorize.
 */
public class PlatformServer implements HttpHandler {
    /**
     * On these paths the JSON body arrives as {"data": ciphertext}. handle decrypts that field
     * with the app key before routing, while the sign is checked against the body text as
     * received, still encrypted.
     */
    private static final Set<String> DES_PATHS = new HashSet<>(Arrays.asList(
            "/service-user/client/device/launch", "/service-user/client/login/after",
            "/service-log/client/event/report", "/service-log/client/event/online"));
    /**
     * This multipart upload is not JSON. Its POST sign covers an empty string, and handle passes
     * its raw bytes to upload instead of route.
     */
    private static final String LOGGER_UPLOAD = "/service-log/client/logger/upload";
    /**
     * Five minutes. qr() answers a uuid older than this with code -100, the same answer as for a
     * uuid dropped by qrExpire.
     */
    private static final long QR_LIFETIME_MS = 5 * 60 * 1000;

    private final String appId;
    private final String appKey;
    /**
     * Taken from sdk_host, so the SDK's configured host and this server agree on the port.
     * sdk_host must name a port explicitly: without one, getPort gives -1 and binding in start
     * fails.
     */
    private final int port;
    /**
     * Base of every URL handed out (pay pages, share link, html links) and the text put in place
     * of {host} in every data file.
     */
    private final String host;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private String launchFile = "launch.json";
    /**
     * Parsed lazily by launchDocument. launch(dataFile) resets it to null so the next read loads
     * the new file; until then, a test's edits to the returned object are what the launch route
     * serves.
     */
    private JSONObject launch;

    /**
     * Keyed "TYPE:key" (for example "PHONE:" + phone or "CUSTOM:" + username), so the same sign-in
     * key always maps back to one account. The accounts map holds the same objects by openId.
     */
    private final Map<String, Account> accountsByKey = new HashMap<>();
    private final Map<Long, Account> accounts = new HashMap<>();
    /**
     * The sdk-token values issued by login/after, mapped to their accounts. handle looks the
     * request header up here to find the caller. Tokens are never removed, so every token issued
     * stays usable.
     */
    private final Map<String, Account> userTokens = new HashMap<>();
    /**
     * The last code sent per phone. Sending again replaces it, and a successful SMS login removes
     * it, so a code works once.
     */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Qr> qrs = new HashMap<>();
    /**
     * Insertion order keeps orders() in creation order, and the map's size feeds the four-digit
     * sequence at the end of each new order id.
     */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /**
     * Only markPaid adds ids here. The status route answers "not paid" until an id is in it, and
     * the pay method routes refuse an id once it is in it.
     */
    private final Set<String> paid = new HashSet<>();
    /**
     * Entries are "userId:CODE", so a code redeems once per user id.
     */
    private final Set<String> redeemed = new HashSet<>();
    /**
     * Entries are "userId:surveyId". They both hide a survey from the list and refuse a second
     * award.
     */
    private final Set<String> awarded = new HashSet<>();
    /**
     * This list and the two below keep every report or upload received so tests can read them
     * back; nothing clears them.
     */
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> onlineReports = new ArrayList<>();
    private final List<byte[]> loggerUploads = new ArrayList<>();
    /**
     * The uuid of the most recent qrcode/generate, so a test can authorize the QR the client is
     * showing without parsing its image.
     */
    private String lastQrUuid;
    private boolean rangesIgnored;

    /**
     * Fields are changed in place by route. newUser starts true and login/after clears it after
     * reporting it once.
     */
    private static class Account {
        long openId;
        String userId, openType, openName, password, idName, idCard;
        /**
         * null until identity/card succeeds. account(openId) and identity/status treat null as "no
         * real name yet".
         */
        LocalDate birth;
        boolean deletion, newUser = true;
        /**
         * lastServer stays 0 until a role report names a server for this user; login/after then
         * targets that server instead of the first one listed.
         */
        int heartbeats, lastServer;
        /**
         * Each openToken ever issued for the account. auth only tests membership, so older tokens
         * remain valid after a new sign-in.
         */
        final Set<String> openTokens = new HashSet<>();
        /**
         * A set of dates, so the loginDays answered by login/after counts distinct days, not
         * logins.
         */
        final Set<LocalDate> loginDays = new HashSet<>();
        /**
         * Keyed "serverId:roleId". A repeated report replaces the entry, and role/list answers
         * them in first-report order.
         */
        final Map<String, JSONObject> roles = new LinkedHashMap<>();
    }

    /**
     * status moves waiting, then scanned, then authorized. created is stamped when the Qr is built
     * and drives the expiry check in qr().
     */
    private static class Qr {
        final long created = System.currentTimeMillis();
        String status = "waiting";
        Account account;
        /**
         * Cached by qrcode/login, so polling again after authorization answers the same openToken
         * rather than issuing a new one each time.
         */
        JSONObject login;
    }

    /** An answer with its own code and message (a refusal when code is not 0). */
    private static class Reply extends RuntimeException {
        /**
         * handle turns 404 into HTTP 404 and any other code into HTTP 200, with this value as the
         * envelope code. Routes also throw code 0 to answer success with their own message instead
         * of "ok".
         */
        final int code;
        /**
         * Envelope data, such as the age of a minor or the redeemed code; null becomes JSON null.
         */
        final Object data;

        Reply(int code, String msg) {
            this(code, msg, null);
        }

        Reply(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** Reads app_id, app_key and the port of sdk_host from src/main/assets/sdk_platform.properties. */
    public PlatformServer() throws IOException {
        Properties p = new Properties();
        // A relative path, resolved against the working directory, so the server has to be started
        // from the project directory.
        try (InputStream in = new FileInputStream(new File("src/main/assets/sdk_platform.properties"))) {
            p.load(in);
        }
        appId = p.getProperty("app_id");
        appKey = p.getProperty("app_key");
        port = URI.create(p.getProperty("sdk_host")).getPort();
        host = "http://127.0.0.1:" + port;
    }

    public PlatformServer start() throws IOException {
        // With no executor set, HttpServer handles exchanges on the thread that start creates.
        // Backlog 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return this;
    }

    public void stop() {
        // stop(0) does not wait for exchanges in progress. Clearing the field makes a second stop
        // call do nothing.
        if (server != null) server.stop(0);
        server = null;
    }

    /** Serves another launch document from data/, e.g. "launch-update.json" (an update due). */
    public synchronized PlatformServer launch(String dataFile) {
        launchFile = dataFile;
        launch = null;
        return this;
    }

    /** Serves the update APK whole with 200 from now on, as a server that ignores Range does. */
    public synchronized void ignoreRanges() {
        rangesIgnored = true;
    }

    /** The launch document served; a test may change it before the SDK starts. */
    public synchronized JSONObject launchDocument() throws JSONException {
        // Read from the class path on first use after construction or after launch(dataFile).
        // Later calls answer the same object.
        if (launch == null) launch = new JSONObject(data(launchFile));
        return launch;
    }

    /**
     * Lets a test read the code the client would receive by SMS. It gives null before any send and
     * after a successful login with that code.
     */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized boolean markPaid(String platformOrderId) {
        // True only the first time for an order that exists. An unknown id or an order already
        // paid gives false.
        return orders.containsKey(platformOrderId) && paid.add(platformOrderId);
    }

    public synchronized List<JSONObject> orders() {
        // The list is new, but the order objects in it are the ones held here, so editing them
        // changes what later routes answer.
        return new ArrayList<>(orders.values());
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<JSONObject> onlineReports() {
        return new ArrayList<>(onlineReports);
    }

    public synchronized List<byte[]> loggerUploads() {
        return new ArrayList<>(loggerUploads);
    }

    /** What the server holds for an account: userId, openType, age (absent before real name), deletion, heartbeats. */
    public synchronized JSONObject account(long openId) throws JSONException {
        // null for an openId this server never issued.
        Account a = accounts.get(openId);
        if (a == null) return null;
        return new JSONObject().put("userId", a.userId).put("openType", a.openType)
                .put("age", a.birth == null ? null : age(a)).put("deletion", a.deletion).put("heartbeats", a.heartbeats);
    }

    /** Signs a phone account in as the SMS login would (for a second device); answers its OpenData. */
    public synchronized JSONObject signIn(String phone) throws JSONException {
        // The openName masks the middle of the number: "13812345678" keeps characters 0 to 2 and
        // from 7 on, giving "138****5678". A phone shorter than seven characters throws. Each call
        // issues a new openToken.
        return openData(account("PHONE", phone, phone.substring(0, 3) + "****" + phone.substring(7)), null);
    }

    public synchronized String qrUuid() {
        return lastQrUuid;
    }

    public synchronized JSONObject qrGenerate() throws JSONException {
        // Calls the route directly, skipping the sign check and the envelope. It answers the data
        // object itself: uuid plus the hex PNG.
        return (JSONObject) route("/service-open/client/qrcode/generate", new HashMap<>(), new JSONObject(), null);
    }

    public synchronized String qrStatus(String uuid) throws JSONException {
        // Answers "waiting", "scanned" or "authorized"; an unknown or expired uuid throws Reply
        // with code -100.
        return (String) route("/service-open/client/qrcode/status", Map.of("uuid", uuid), new JSONObject(), null);
    }

    /** Lets a shown QR login expire: the backend then answers its uuid as expired. */
    public synchronized void qrExpire(String uuid) {
        // After removal, qr() answers -100 exactly as it does for a code past its lifetime.
        qrs.remove(uuid);
    }

    /** Scans and authorizes a shown QR login with an account, as another device would. */
    public synchronized void qrAuthorize(String uuid, long openId, String openToken) throws JSONException {
        // The same body a scanning device posts, with the "qr-login." prefix the QR text carries.
        // Scanning comes first because authorize refuses an account that has not scanned. Either
        // step throws Reply on a bad token or an expired uuid.
        JSONObject body = new JSONObject().put("qrcode", "qr-login." + uuid).put("openId", openId).put("openToken", openToken);
        route("/service-open/client/qrcode/scanned", new HashMap<>(), body, null);
        route("/service-open/client/qrcode/authorize", new HashMap<>(), body, null);
    }

    /**
     * Flow: /client/ pages bypass everything, every other path must carry a valid sign, the body
     * is decoded (DES on some paths), route answers, and the result is wrapped in the
     * {code,msg,data} envelope.
     */
    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // Read whole before dispatch: the log upload needs the raw bytes, and the other routes
            // decode them as UTF-8.
            byte[] raw = ex.getRequestBody().readAllBytes();
            // Pages and the update APK need no sign and get no envelope.
            if (path.startsWith("/client/")) {
                page(ex, path);
                return;
            }
            String text = new String(raw, StandardCharsets.UTF_8);
            String query = ex.getRequestURI().getQuery();
            // What the sign covers: the raw query string for GET (empty when there is none),
            // nothing for the log upload, and otherwise the body text exactly as sent.
            String signed = "GET".equals(ex.getRequestMethod()) ? (query == null ? "" : query)
                    : path.equals(LOGGER_UPLOAD) ? "" : text;
            if (!signOk(ex, signed)) {
                // A failed sign answers HTTP 401 with code 401, and nothing is routed.
                send(ex, 401, "application/json", envelope(401, "sign error", null));
                return;
            }
            // getFirst gives null when the header is absent, and no null key is ever stored, so
            // user is null for guests and unknown tokens. Routes that need a user go through
            // loggedIn.
            Account user = userTokens.get(ex.getRequestHeaders().getFirst("sdk-token"));
            Object data;
            if (path.equals(LOGGER_UPLOAD)) {
                data = upload(raw, ex.getRequestHeaders().getFirst("Content-Type"));
            } else {
                // An empty body counts as {}. Text that is not JSON throws and ends in the
                // bad-request branch below.
                JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                if (DES_PATHS.contains(path)) body = new JSONObject(decrypt(body.getString("data")));
                data = route(path, query(query), body, user);
            }
            // A route that answers null gives "data": null in the envelope.
            send(ex, 200, "application/json", envelope(0, "ok", data));
        } catch (Reply f) {
            send(ex, f.code == 404 ? 404 : 200, "application/json", envelope(f.code, f.getMessage(), f.data));
        } catch (Exception e) {
            // Any other failure, such as a missing field, bad number or JSON error, becomes code 1
            // with HTTP 200, so the client sees it as an ordinary refusal.
            send(ex, 200, "application/json", envelope(1, "bad request: " + e.getMessage(), null));
        }
    }

    /**
     * Dispatches one path on its query map q, JSON body b and the caller found by sdk-token. It
     * answers the envelope data or throws Reply. The test helpers call it directly with user null.
     */
    private Object route(String path, Map<String, String> q, JSONObject b, Account user) throws JSONException {
        switch (path) {
            case "/service-user/client/device/launch":
                return launchDocument();
            case "/service-user/client/login/after": {
                // code 4: not 1 (ban), 2 (activate) or 3 (maintenance), so the client toasts it
                Account a = auth(Long.parseLong(b.getString("openId")), b.getString("openToken"), 4);
                // A fresh sdk-token per login; those issued earlier for the account still work.
                String token = token();
                userTokens.put(token, a);
                boolean newUser = a.newUser;
                a.newUser = false;
                a.loginDays.add(LocalDate.now());
                // The last server a role was reported on, else the serverId of the first server in
                // the first group of servers.json.
                int target = a.lastServer != 0 ? a.lastServer : new JSONArray(data("servers.json"))
                        .getJSONObject(0).getJSONArray("servers").getJSONObject(0).getInt("serverId");
                // The ticket is the MD5 hex of userId + token + app key. userChannelId joins the
                // lower-cased open type and the openId, for example "phone_100001".
                return new JSONObject().put("userId", a.userId).put("openId", String.valueOf(a.openId))
                        .put("token", token).put("newUser", newUser).put("targetServer", target)
                        .put("userChannelId", a.openType.toLowerCase() + "_" + a.openId)
                        .put("ticket", Md5Kit.md5Hex(a.userId + token + appKey)).put("loginDays", a.loginDays.size());
            }
            case "/service-user/client/device/servers":
                return new JSONArray(data("servers.json"));
            case "/service-user/client/device/server":
                return server(Integer.parseInt(q.get("serverId")));
            case "/service-user/client/device/share": {
                int w = Integer.parseInt(q.get("width")), h = Integer.parseInt(q.get("height"));
                // The inviter is "guest" when the request carries no known sdk-token.
                String url = host + "/client/page/share?appId=" + appId + "&inviter=" + (user == null ? "guest" : user.userId);
                // the client stamps the QR on the top-right corner of a w x h image: a quarter of its shorter side
                int side = Math.min(w, h) / 4;
                // For a 1080 x 1920 image the QR is requested at 270 x 270. The PNG goes out
                // hex-encoded, along with the URL it encodes.
                return new JSONObject().put("qr", HexFormat.of().formatHex(png(url, side, side))).put("url", url);
            }
            case "/service-user/client/role/list":
                // loggedIn answers code 1 for guests.
                return new JSONArray(loggedIn(user).roles.values());
            case "/service-order/client/products":
                return new JSONArray(data("products.json"));
            case "/service-order/client/pay":
                loggedIn(user);
                return pay(b);
            case "/service-order/client/status": {
                // An unknown id gives code 1 from order(). Only after markPaid does it answer a
                // copy of the order with shipped set to true.
                JSONObject o = order(q.get("platformOrderId"));
                if (!paid.contains(o.getString("platformOrderId"))) throw new Reply(1, "not paid");
                return new JSONObject(o.toString()).put("shipped", true);
            }
            case "/service-log/client/event/report":
                // Every report is kept first; role() then records the role it names, if any.
                events.add(b);
                role(b);
                return null;
            case "/service-log/client/event/online":
                onlineReports.add(b);
                role(b);
                return null;
            case "/service-log/client/event/offline":
                // Accepted and not kept.
                return null;
            case "/service-oms/client/placard/list":
                return new JSONArray(data("placards.json"));
            case "/service-oms/client/activity/webviews": {
                JSONArray active = new JSONArray(data("activities.json")), keys = new JSONArray();
                // keys is a comma-separated query value. When it is absent, the list holds only
                // the empty string, so no activity key with text matches.
                List<String> asked = Arrays.asList(q.getOrDefault("keys", "").split(","));
                for (int i = 0; i < active.length(); i++) {
                    JSONObject a = active.getJSONObject(i);
                    LocalDate now = LocalDate.now();
                    // from and to are ISO dates and both bounds count: an activity is active on
                    // its first and last day.
                    if (asked.contains(a.getString("key")) && !now.isBefore(LocalDate.parse(a.getString("from")))
                            && !now.isAfter(LocalDate.parse(a.getString("to")))) keys.put(a.getString("key"));
                }
                return keys;
            }
            case "/service-oms/client/query/login/after": {
                Account a = loggedIn(user);
                JSONArray all = new JSONArray(data("surveys.json")), open = new JSONArray();
                for (int i = 0; i < all.length(); i++)
                    if (!awarded.contains(a.userId + ":" + all.getJSONObject(i).getLong("surveyId"))) open.put(all.get(i));
                return new JSONObject().put("surveys", open);
            }
            case "/service-oms/client/cd-key/redeem": {
                // Codes match without regard to case because both sides are compared upper-cased
                // against cdkeys.json keys.
                String code = b.getString("code").toUpperCase();
                JSONObject keys = new JSONObject(data("cdkeys.json"));
                if (!keys.has(code)) throw new Reply(1, "Invalid code " + code);
                // Once per userId. A request without userId counts as the user "", so it can
                // redeem once too.
                if (!redeemed.add(b.optString("userId") + ":" + code)) throw new Reply(2, "Code " + code + " already redeemed");
                // Success is thrown as code 0, with the reward text as message and the upper-cased
                // code as data.
                throw new Reply(0, "Redeemed " + keys.getString(code) + " for role " + b.optString("roleId"), code);
            }
            case "/service-oms/client/survey/award": {
                Account a = loggedIn(user);
                long id = b.getLong("surveyId");
                JSONArray all = new JSONArray(data("surveys.json"));
                boolean known = false;
                // The survey must exist in surveys.json before the award is recorded.
                for (int i = 0; i < all.length(); i++) known |= all.getJSONObject(i).getLong("surveyId") == id;
                if (!known) throw new Reply(1, "Unknown survey " + id);
                if (!awarded.add(a.userId + ":" + id)) throw new Reply(1, "Survey reward already sent");
                throw new Reply(0, "Survey reward sent to role " + b.optString("roleId"));
            }
            case "/service-open/client/account/sms/send": {
                String phone = b.getString("phone");
                // Eleven digits starting with 1.
                if (!phone.matches("1\\d{10}")) throw new Reply(1, "Invalid phone number " + phone);
                // %06d keeps leading zeros: 4217 becomes "004217".
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(phone, code);
                // Printed so a manual run can read the code; tests use smsCode instead.
                System.out.println("[PlatformServer] SMS code for " + phone + ": " + code);
                throw new Reply(0, "Code sent to " + phone);
            }
            case "/service-open/client/account/login/sms": {
                String phone = b.getString("phone");
                // When no code was sent, get answers null and equals(null) is false, so the login
                // is refused.
                if (!b.getString("code").equals(smsCodes.get(phone))) throw new Reply(1, "Wrong or expired code");
                smsCodes.remove(phone);
                return signIn(phone);
            }
            case "/service-open/client/account/login/custom": {
                String name = b.getString("username"), pwd = b.getString("password");
                // The first login with a name creates the account with that password. Later logins
                // must match it, so an unknown name always succeeds.
                Account a = accountsByKey.get("CUSTOM:" + name);
                if (a != null && !pwd.equals(a.password)) throw new Reply(1, "Wrong username or password");
                a = account("CUSTOM", name, name);
                a.password = pwd;
                return openData(a, null);
            }
            case "/service-open/client/account/login/wx":
                // The code itself is the account key, so the same code always signs into the same
                // account.
                return openData(account("WX", nonEmpty(b.getString("code")), "wx_" + b.getString("code")), null);
            case "/service-open/client/account/login/qq":
                // The access token is only checked to be non-empty; the account is keyed by
                // qqOpenId.
                nonEmpty(b.getString("qqAccessToken"));
                return openData(account("QQ", nonEmpty(b.getString("qqOpenId")), "qq_" + b.getString("qqOpenId")), null);
            case "/service-open/client/account/login/tap":
                // The mac key is only checked to be non-empty; the account is keyed by tapKid.
                nonEmpty(b.getString("tapMacKey"));
                return openData(account("TAP", nonEmpty(b.getString("tapKid")), "tap_" + b.getString("tapKid")), null);
            case "/service-open/client/account/login/one-key": {
                String key = nonEmpty(b.getString("token"));
                // The openName shows the first six hex characters of the token's MD5 rather than
                // the token.
                return openData(account("ONE_KEY", key, "one_key_" + Md5Kit.md5Hex(key).substring(0, 6)), null);
            }
            case "/service-open/client/account/wx-qr": {
                // Needs remoteParams.wx_app_id in the launch document; without it the request
                // fails as a bad request.
                String wxAppId = launchDocument().getJSONObject("remoteParams").getString("wx_app_id");
                String nonce = token().substring(0, 16), time = String.valueOf(System.currentTimeMillis() / 1000);
                String ticket = Md5Kit.md5Hex(appKey + wxAppId);
                // The signature is the SHA-1 hex of appid, noncestr, sdk_ticket and timestamp,
                // joined in that order. The ticket enters only the hash and is not sent. The
                // timestamp is in Unix seconds, and the nonce is 16 hex characters.
                return new JSONObject().put("wxAppId", wxAppId).put("noncestr", nonce).put("timestamp", time)
                        .put("sha1", digest("SHA-1", "appid=" + wxAppId + "&noncestr=" + nonce + "&sdk_ticket=" + ticket
                                + "&timestamp=" + time));
            }
            case "/service-open/client/qrcode/generate": {
                // A 32-hex uuid. The image encodes "qr-login." + uuid, the text the scanned and
                // authorize routes expect, and goes out hex-encoded as code.
                String uuid = UUID.randomUUID().toString().replace("-", "");
                qrs.put(uuid, new Qr());
                lastQrUuid = uuid;
                return new JSONObject().put("uuid", uuid)
                        .put("code", HexFormat.of().formatHex(png("qr-login." + uuid, 300, 300)));
            }
            case "/service-open/client/qrcode/status":
                return qr(q.get("uuid")).status;
            case "/service-open/client/qrcode/login": {
                Qr qr = qr(q.get("uuid"));
                // Code 1 until authorized; the client keeps polling status in the meantime.
                if (!"authorized".equals(qr.status)) throw new Reply(1, "Not authorized yet");
                if (qr.login == null) qr.login = openData(qr.account, "qrcode");
                return qr.login;
            }
            case "/service-open/client/qrcode/scanned":
            case "/service-open/client/qrcode/authorize": {
                // Both steps authenticate the scanning account; a bad token gives code 1.
                Account a = auth(b.getLong("openId"), b.getString("openToken"), 1);
                String code = b.getString("qrcode");
                if (!code.startsWith("qr-login.")) throw new Reply(1, "Not a login QR code");
                Qr qr = qr(code.substring("qr-login.".length()));
                boolean scan = path.endsWith("scanned");
                // Nothing is accepted once authorized. Scanning may repeat and reassigns the
                // account.
                if ("authorized".equals(qr.status)) throw new Reply(1, "QR code already used");
                // Identity comparison: authorize needs the very account that scanned last.
                if (!scan && qr.account != a) throw new Reply(1, "Scan the QR code first");
                qr.account = a;
                qr.status = scan ? "scanned" : "authorized";
                return null;
            }
            case "/service-open/client/identity/status": {
                Account a = auth(b.getLong("openId"), b.getString("openToken"), 1);
                // Checks in this order: pending deletion (-101), no real name (-100), then age.
                if (a.deletion) throw new Reply(-101, "This account is pending deletion. Revoke the deletion to keep playing?");
                if (a.birth == null) throw new Reply(-100, "By law every player must verify a real name before playing. "
                        + "Please enter your name and ID card number.");
                int age = age(a);
                // Adults get code 0 with msg "ok" and the age as data. Minors get code 0 too, but
                // with a warning message, so the client tells them apart by message or age.
                if (age >= 18) return age;
                throw new Reply(0, "You are " + age + ": as a minor your play time and payments are limited.", age);
            }
            case "/service-open/client/identity/card": {
                Account a = auth(b.getLong("openId"), b.getString("openToken"), 1);
                // Upper-casing lets a lower-case x check character pass the pattern.
                String name = b.getString("idName").trim(), card = b.getString("idCard").toUpperCase();
                // A real name is set only once per account.
                if (a.birth != null) throw new Reply(1, "This account is already verified");
                LocalDate birth;
                try {
                    // The card must be 18 characters: 17 digits, then a digit or X. Characters 6
                    // to 13 are the birth date as yyyyMMdd, so "19900101" there gives 1990-01-01.
                    // An impossible date such as "19901332" fails to parse and gets the same
                    // answer.
                    if (name.isEmpty() || !card.matches("\\d{17}[\\dX]")) throw new IllegalArgumentException();
                    birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                } catch (RuntimeException e) {
                    throw new Reply(1, "Invalid name or ID card number");
                }
                // A birth date later than today is refused like a malformed card.
                if (birth.isAfter(LocalDate.now())) throw new Reply(1, "Invalid name or ID card number");
                a.idName = name;
                a.idCard = card;
                a.birth = birth;
                return null;
            }
            case "/service-open/client/identity/heartbeat":
                // Counts toward the heartbeats that account(openId) reports.
                auth(b.getLong("openId"), b.getString("openToken"), 1).heartbeats++;
                return null;
            case "/service-open/client/account/cancellation": {
                Account a = auth(b.getLong("openId"), b.getString("openToken"), 1);
                // Needs a verified account with the same trimmed name and a card equal ignoring
                // case. A null birth short-circuits, so idName is never read while it is still
                // null.
                if (a.birth == null || !a.idName.equals(b.getString("idName").trim())
                        || !a.idCard.equalsIgnoreCase(b.getString("idCard")))
                    throw new Reply(1, "Name or ID card number does not match");
                a.deletion = true;
                return null;
            }
            case "/service-open/client/account/cancellation/revoke": {
                Account a = auth(b.getLong("openId"), b.getString("openToken"), 1);
                // Only a pending deletion can be revoked.
                if (!a.deletion) throw new Reply(1, "No deletion pending");
                a.deletion = false;
                return null;
            }
            default:
                // The method name is the last path segment, for example "wx-qr" in
                // /service-order/client/method/wx-qr.
                if (path.startsWith("/service-order/client/method/"))
                    return method(path.substring(path.lastIndexOf('/') + 1), order(q.get("platformOrderId")));
                if (path.startsWith("/demo/order/create/")) return demo(path.split("/"), b);
                // Code 404 also makes handle answer HTTP 404.
                throw new Reply(404, "not found: " + path);
        }
    }

    /**
     * Looks the product up by gameProductId; quantity defaults to 1.
     */
    private JSONObject pay(JSONObject b) throws JSONException {
        String productId = b.getString("productId");
        int quantity = b.optInt("quantity", 1);
        JSONArray products = new JSONArray(data("products.json"));
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (!p.getString("gameProductId").equals(productId)) continue;
            // The id is the app id, the millisecond clock and the order count plus one padded to
            // four digits, so the third order ends in "0003".
            String id = appId + System.currentTimeMillis() + String.format("%04d", orders.size() + 1);
            JSONObject order = new JSONObject().put("platformOrderId", id).put("platformQuantity", quantity)
                    .put("platformTotalPrice", p.getInt("productPrice") * quantity).put("platformProduct", p)
                    .put("platformProductId", i + 1);
            orders.put(id, order);
            // Answers a copy with the request body added as jsonObject; the stored order does not
            // carry it.
            return new JSONObject(order.toString()).put("jsonObject", b);
        }
        throw new Reply(1, "Unknown product " + productId);
    }

    private Object method(String method, JSONObject o) throws JSONException {
        String id = o.getString("platformOrderId");
        if (paid.contains(id)) throw new Reply(1, "Order " + id + " is already paid");
        int cents = o.getInt("platformTotalPrice");
        // Cents shown as yuan: 1999 gives "19.99", 5 gives "0.05".
        String yuan = String.format("%d.%02d", cents / 100, cents % 100);
        String name = o.getJSONObject("platformProduct").getString("productName");
        // The page takes the method's first two letters: "wx-qr" leads to /client/page/pay-wx.
        String page = host + "/client/page/pay-" + method.substring(0, 2) + "?platformOrderId=" + id + "&amount=" + yuan;
        JSONObject merchant = new JSONObject(data("merchant.json"));
        JSONObject remote = launchDocument().getJSONObject("remoteParams");
        switch (method) {
            case "ali-app": {
                String s = "app_id=" + merchant.getString("aliAppId") + "&out_trade_no=" + id + "&subject=" + name
                        + "&total_amount=" + yuan;
                // The sign is the MD5 hex of that query string with the app key appended.
                return s + "&sign=" + Md5Kit.md5Hex(s + appKey);
            }
            case "ali-h5":
                return "<html><body><form action=\"https://mapi.alipay.com/gateway.do\" method=\"post\">"
                        + "<input type=\"hidden\" name=\"out_trade_no\" value=\"" + id + "\"/>"
                        + "<input type=\"hidden\" name=\"total_fee\" value=\"" + yuan + "\"/>"
                        + "<input type=\"hidden\" name=\"subject\" value=\"" + name + "\"/></form></body></html>";
            case "wx-h5":
            case "qq-h5":
                return page;
            case "ali-qr":
            case "wx-qr":
            case "qq-qr":
                // Base64, unlike the hex used for the QR images in the share and qrcode/generate
                // answers.
                return Base64.getEncoder().encodeToString(png(page, 300, 300));
            case "wx-app":
            case "qq-app": {
                boolean wx = method.startsWith("wx");
                String app = remote.getString(wx ? "wx_app_id" : "qq_app_id");
                String partner = merchant.getString(wx ? "wxPartnerId" : "qqPartnerId");
                String nonce = token().substring(0, 16), time = String.valueOf(System.currentTimeMillis() / 1000);
                // prepayId is the method prefix before the order id, such as "wx" + id.
                String prepay = method.substring(0, 2) + id;
                // The keys appear in alphabetical order. The sign is the upper-case MD5 of this
                // string + "&key=" + app key.
                String s = "appid=" + app + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                        + "&prepayid=" + prepay + "&timestamp=" + time;
                JSONObject r = new JSONObject().put("appId", app).put("partnerId", partner).put("prepayId", prepay)
                        .put("nonceStr", nonce).put("timeStamp", time).put("packageValue", "Sign=WXPay")
                        .put("sign", Md5Kit.md5Hex(s + "&key=" + appKey).toUpperCase());
                if (wx) return r;
                // The qq-app answer adds an HMAC-SHA1, base64, keyed by app key + "&" over the
                // same string, and a callback scheme "qwallet" + app id.
                return r.put("qqSign", hmacSha1(appKey + "&", s)).put("qqSignType", "HMAC-SHA1")
                        .put("packageName", merchant.getString("packageName")).put("callbackScheme", "qwallet" + app);
            }
            default:
                throw new Reply(404, "not found: pay method " + method);
        }
    }

    /** /demo/order/create/{appId}/{channelId}: the game's own order, handed to api().pay as JSON text. */
    private String demo(String[] parts, JSONObject b) throws JSONException {
        // Split on "/", the path "/demo/order/create/{appId}/{channelId}" gives ["", "demo",
        // "order", "create", appId, channelId], so index 4 is the app id; channelId is not
        // checked.
        if (parts.length < 6 || !appId.equals(parts[4])) throw new Reply(1, "Unknown app");
        JSONArray products = new JSONArray(data("products.json"));
        for (int i = 0; i < products.length(); i++)
            if (products.getJSONObject(i).getString("gameProductId").equals(b.getString("productId")))
                return b.toString();
        throw new Reply(1, "Unknown product " + b.getString("productId"));
    }

    /**
     * Searches every group in servers.json; an unknown id gives code 1.
     */
    private JSONObject server(int serverId) throws JSONException {
        JSONArray groups = new JSONArray(data("servers.json"));
        for (int i = 0; i < groups.length(); i++) {
            JSONArray list = groups.getJSONObject(i).getJSONArray("servers");
            for (int j = 0; j < list.length(); j++)
                if (list.getJSONObject(j).getInt("serverId") == serverId) return list.getJSONObject(j);
        }
        throw new Reply(1, "Unknown server " + serverId);
    }

    /** Keeps the role a report names for its user. */
    private void role(JSONObject b) throws JSONException {
        // Reports without a roleId or userId are skipped.
        String roleId = b.optString("roleId");
        if (roleId.isEmpty() || !b.has("userId")) return;
        for (Account a : accounts.values()) {
            if (!a.userId.equals(b.getString("userId"))) continue;
            // A missing serverId reads as 0.
            int serverId = b.optInt("serverId");
            // The next login/after targets this server.
            a.lastServer = serverId;
            String name;
            try {
                name = server(serverId).getString("serverName");
            } catch (Reply f) {
                // An unknown server still stores the role, with an empty name, so a report never
                // fails here.
                name = "";
            }
            a.roles.put(serverId + ":" + roleId,
                    new JSONObject().put("serverId", serverId).put("serverName", name).put("roleId", roleId));
        }
    }

    private Account account(String type, String key, String name) {
        Account a = accountsByKey.get(type + ":" + key);
        if (a == null) {
            a = new Account();
            // Ids come from the account count: the first account gets openId 100001 and userId
            // 5000001, the second 100002 and 5000002. Accounts are never removed, so the ids stay
            // distinct.
            a.openId = 100000L + accounts.size() + 1;
            a.userId = String.valueOf(5000000L + accounts.size() + 1);
            a.openType = type;
            a.openName = name;
            accountsByKey.put(type + ":" + key, a);
            accounts.put(a.openId, a);
        }
        return a;
    }

    /**
     * Each call issues and records a new openToken. extend, when given, is added as an extra
     * field.
     */
    private JSONObject openData(Account a, String extend) throws JSONException {
        String token = token();
        a.openTokens.add(token);
        JSONObject o = new JSONObject().put("openId", a.openId).put("openToken", token)
                .put("openType", a.openType).put("openName", a.openName);
        return extend == null ? o : o.put("extend", extend);
    }

    /**
     * code lets each caller pick the refusal code: login/after uses 4, the identity and QR routes
     * use 1.
     */
    private Account auth(long openId, String openToken, int code) {
        Account a = accounts.get(openId);
        if (a == null || !a.openTokens.contains(openToken)) throw new Reply(code, "Login expired, please log in again");
        return a;
    }

    private Account loggedIn(Account user) {
        if (user == null) throw new Reply(1, "Not logged in");
        return user;
    }

    private JSONObject order(String id) throws JSONException {
        JSONObject o = orders.get(id);
        if (o == null) throw new Reply(1, "Unknown order " + id);
        return o;
    }

    private Qr qr(String uuid) {
        Qr qr = qrs.get(uuid);
        // A missing entry and an expired one both give -100; expired entries stay in qrs.
        if (qr == null || System.currentTimeMillis() - qr.created > QR_LIFETIME_MS) throw new Reply(-100, "QR code expired");
        return qr;
    }

    private static int age(Account a) {
        // Full years only: one day before the eighteenth birthday this still answers 17.
        return Period.between(a.birth, LocalDate.now()).getYears();
    }

    private static String nonEmpty(String s) {
        if (s.isEmpty()) throw new Reply(1, "Sign-in refused");
        return s;
    }

    /** The multipart log upload: keeps the file part's bytes. */
    private Object upload(byte[] raw, String type) {
        // The boundary follows "boundary=" (9 characters) in Content-Type. The file bytes start
        // after the first blank line after the first boundary and end before CRLF + boundary. Only
        // that one part is kept.
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
        int start = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), indexOf(raw, boundary, 0)) + 4;
        int end = indexOf(raw, ("\r\n" + new String(boundary, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8), start);
        // start below 4 means no blank line was found (-1 + 4 = 3).
        if (start < 4 || end < 0) throw new Reply(1, "No file in upload");
        loggerUploads.add(Arrays.copyOfRange(raw, start, end));
        // Answers the number of bytes kept.
        return end - start;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Recomputes sdk-sign from sdk-authorization (reverse, hex-decode, split on &, hex-decode each value). */
    private boolean signOk(HttpExchange ex, String signed) {
        try {
            String auth = ex.getRequestHeaders().getFirst("sdk-authorization");
            String text = new String(HexFormat.of().parseHex(new StringBuilder(auth).reverse()), StandardCharsets.UTF_8);
            Map<String, String> a = new HashMap<>();
            for (String kv : text.split("&")) {
                int i = kv.indexOf('=');
                a.put(kv.substring(0, i), new String(HexFormat.of().parseHex(kv.substring(i + 1)), StandardCharsets.UTF_8));
            }
            // MD5 input order: app id, app key, sdk-ms from its own header, channel, track,
            // device, version name, version code, version, then the signed payload.
            String s = a.get("sdk-app-id") + appKey + ex.getRequestHeaders().getFirst("sdk-ms") + a.get("sdk-channel-id")
                    + a.get("sdk-track-id") + a.get("sdk-device-id") + a.get("sdk-version-name") + a.get("sdk-version-code")
                    + a.get("sdk-version") + signed;
            // The client hashes with the default charset (String.getBytes()); so does this check.
            String sign = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes())).substring(0, 10);
            // Only the first 10 hex characters are compared, and the decoded app id must be this
            // server's.
            return appId.equals(a.get("sdk-app-id")) && sign.equals(ex.getRequestHeaders().getFirst("sdk-sign"));
        } catch (Exception e) {
            // A missing header, bad hex or a pair without '=' throws, which gives false and
            // therefore 401.
            return false;
        }
    }

    private String decrypt(String text) {
        try {
            return new DES(appKey).decrypt(text);
        } catch (Exception e) {
            // Failure becomes code 1 with its own message rather than the bad-request text.
            throw new Reply(1, "Cannot decrypt data");
        }
    }

    /** HTML pages (terms, survey, pay and share pages) and the update APK; no envelope, no sign. */
    private void page(HttpExchange ex, String path) throws IOException, JSONException {
        String[] parts = path.split("/");
        if (path.startsWith("/client/download/") && path.endsWith(".apk")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The APK is a zip built on each request, holding one entry of the same line repeated
            // 2000 times. parts[3] is the requested file name.
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("assets/update.txt"));
                zip.write(("update " + parts[3] + " of app " + appId + "\n").repeat(2000).getBytes(StandardCharsets.UTF_8));
            }
            byte[] apk = bytes.toByteArray();
            String range = ex.getRequestHeaders().getFirst("Range");
            // Only the start of "bytes=N-..." is used; any end is ignored and everything from N on
            // is sent. A Range the pattern does not match, or a start past the end, throws and is
            // answered as a bad request.
            int from = range == null || rangesIgnored ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (from > 0)
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            // "bytes=0-", no Range, or ignored ranges give the whole file with 200.
            send(ex, from > 0 ? 206 : 200, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
            return;
        }
        String title;
        if (path.startsWith("/client/terms/")) {
            JSONObject terms = new JSONObject(data("terms.json"));
            title = parts.length > 4 ? terms.optString(parts[3], null) : null;
            // The path is /client/terms/{kind}/{app}[/{extra}]: kind must be a key of terms.json,
            // and app is the app id in base 32, so app id 1001 must appear as "v9". Anything else
            // gives 404.
            if (title == null || !parts[4].equals(Integer.toString(Integer.parseInt(appId), 32))) {
                send(ex, 404, "text/html; charset=utf-8", html("Not found", path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            title += " (app " + parts[4] + (parts.length > 5 ? ", " + parts[5] : "") + ")";
        } else {
            String query = ex.getRequestURI().getQuery();
            // Other pages take the last path segment as title, plus the decoded query map, for
            // example "pay-wx {platformOrderId=..., amount=19.99}".
            title = parts[parts.length - 1] + (query == null ? "" : " " + query(query));
        }
        send(ex, 200, "text/html; charset=utf-8", html(title, path).getBytes(StandardCharsets.UTF_8));
    }

    private String html(String title, String path) {
        // Both links stay under /client/, so following them is served by page again.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p><a href=\"" + host + path + "/done\">Done</a> <a href=\"" + host + "/client/dismiss\">Close</a></p>"
                + "</body></html>";
    }

    /**
     * Pairs without '=' or with an empty name are dropped. Values are URL-decoded but names are
     * not, and a repeated name keeps its last value.
     */
    private static Map<String, String> query(String query) {
        Map<String, String> q = new LinkedHashMap<>();
        if (query != null) for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private String data(String name) {
        try (InputStream in = PlatformServer.class.getResourceAsStream("data/" + name)) {
            if (in == null) throw new IllegalStateException("data/" + name + " is not on the class path");
            // Read from the class path next to this class on every call; each {host} is replaced
            // with this server's base URL.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{host}", host);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] envelope(int code, String msg, Object data) {
        try {
            // null data becomes JSON null, so the data key is always present.
            return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpServer no body follows; 0 would mean a chunked body.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] png(String text, int width, int height) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            // Black modules on white in a grayscale image. Failures are rethrown as
            // IllegalStateException, which handle answers as a bad request.
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        // 16 random bytes as 32 lower-case hex characters; nonces take the first 16 of them.
        return HexFormat.of().formatHex(b);
    }

    private static String digest(String algorithm, String s) {
        try {
            // Lower-case hex over the UTF-8 bytes.
            return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmacSha1(String key, String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // Base64 rather than hex.
            return Base64.getEncoder().encodeToString(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
