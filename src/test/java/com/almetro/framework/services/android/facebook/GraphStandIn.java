package com.almetro.framework.services.android.facebook;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.almetro.blackjack.Phone;
import com.almetro.framework.services.ServiceLocator;
import com.android.okhttp.HttpsHandler;
import com.android.okhttp.internal.tls.OkHostnameVerifier;
import com.facebook.LoginActivity;
import com.facebook.Settings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for Facebook's Graph API server, on this machine (HTTPS, with a key made for the run). The SDK
 * builds its URLs as https://graph.DOMAIN/..., and its own setting Settings.setFacebookDomain points it here:
 * the domain "facebook.com@localhost:PORT" leaves "graph.facebook.com" as the URL's user part and localhost
 * as its host. It keeps one player with their friends, the app requests sent to the player and the achievements
 * posted, records every write (scores, Open Graph actions, deletions), and answers single and batch requests. The player's
 * web pages (login, requests and feed dialogs) are the phone's WebView, which does not load here: a test
 * gives the answer that page would redirect to through the dialog's own WebViewClient (finishDialog).
 */
public class GraphStandIn {

    public static final String PLAYER_ID = "100";

    /** Friends by id: {"id","name"} plus "installed": true once they play. */
    public final Map<String, JSONObject> friends = new LinkedHashMap<>();
    /** App requests to the player: {"id","from":{"id","name"},"data"}. */
    public final List<JSONObject> appRequests = Collections.synchronizedList(new ArrayList<>());
    public final Set<String> achievements = Collections.synchronizedSet(new LinkedHashSet<>());
    /** Every write the game made: "POST path {param=value, ...}", "DELETE path {...}". */
    public final List<String> writes = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());
    /** What the player has granted the app, for every token of theirs, as Facebook keeps it. */
    private final Set<String> granted = Collections.synchronizedSet(new LinkedHashSet<>());
    private static boolean phoneHttps;
    private int nextId = 1000;

    public GraphStandIn() throws Exception {
        File keys = File.createTempFile("graph", ".p12");
        keys.delete();
        keys.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-alias", "graph", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "secret").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // The phone's HTTPS client (Android's OkHttp, in android-all) and its host name check stand in for the
        // JVM's, which refuses the SDK's GET requests (it sets chunked streaming on every connection).
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        if (!phoneHttps) {
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new HttpsHandler() : null);
            phoneHttps = true;
        }
        Settings.setFacebookDomain("facebook.com@localhost:" + server.getAddress().getPort());
        // Android grants the manifest's INTERNET permission on install; Robolectric grants nothing by itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    public void addFriend(String id, String name, boolean installed) throws Exception {
        JSONObject friend = new JSONObject().put("id", id).put("name", name);
        friends.put(id, installed ? friend.put("installed", true) : friend);
    }

    /** A friend sends the player an app request with the given data, as their own requests dialog would. */
    public void sendAppRequest(String fromId, String data) throws Exception {
        JSONObject from = new JSONObject().put("id", fromId).put("name", friends.get(fromId).getString("name"));
        appRequests.add(new JSONObject().put("id", "r" + nextId++).put("from", from).put("data", data));
    }

    /**
     * The player opens Settings > Facebook, taps Connect and logs in (logIn); the Facebook menu is closed
     * again at the end.
     */
    public void connect(Phone phone) {
        phone.tap(56, 608);
        phone.frames(30);
        phone.tap(635, 375);
        phone.frames(5);
        phone.tap(635, 301);
        logIn(phone);
        phone.tap(635, 375);
        phone.frames(5);
    }

    /**
     * The player logs in through the SDK's LoginActivity the game started, granting the app their basic
     * profile, and then, unless granted before, the publish permission the game asks for (a second login).
     */
    public void logIn(Phone phone) {
        logIn(phone, "public_profile");
        if (!granted.contains("publish_actions")) {
            logIn(phone, "publish_actions");
        }
        until(phone, () -> ServiceLocator.getInstance().getSocialService().getUserProfile() != null);
    }

    private void logIn(Phone phone, String permission) {
        Intent intent = phone.nextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            throw new AssertionError("the game asked for no Facebook login: " + intent);
        }
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent);
        shadowOf(login.get()).setCallingActivity(new ComponentName(phone.getActivity(), phone.getActivity().getClass()));
        shadowOf(login.get()).setCallingPackage(phone.getActivity().getPackageName());
        login.setup();
        String token = "token" + nextId++;
        tokens.add(token);
        granted.add(permission);
        finishDialog(phone, "#access_token=" + token + "&expires_in=5183999&granted_scopes=" + String.join(",", granted));
        until(phone, login.get()::isFinishing);
        shadowOf(phone.getActivity()).receiveResult(intent, shadowOf(login.get()).getResultCode(), shadowOf(login.get()).getResultIntent());
        phone.frames(1);
    }

    /** The web page of the dialog on top redirects with this answer ("?request=..&to[0]=.." or "#access_token=.."). */
    public static void finishDialog(Phone phone, String answer) {
        WebView webView = webView(phone);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "fbconnect://success" + answer);
        phone.frames(1);
    }

    /** The web view of the Facebook dialog on top (its page, getLastLoadedUrl, is Facebook's). */
    public static WebView webView(Phone phone) {
        return find(phone.showingDialog().getWindow().getDecorView());
    }

    /** Draws frames, 10 ms apart for the answers of this server, until done (at most 60 s). */
    public static void until(Phone phone, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            phone.frames(1);
        }
    }

    /** The names of the notifications posted from now on, in order. */
    public static List<String> listen(String... names) {
        List<String> posted = Collections.synchronizedList(new ArrayList<>());
        for (String name : names) {
            ServiceLocator.getInstance().getNotificationCenter().register(() -> posted.add(name), name);
        }
        return posted;
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) {
        try {
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            if (bytes.length > 0 && "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                bytes = new GZIPInputStream(new ByteArrayInputStream(bytes)).readAllBytes();
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            // Requests with no attachment, as all of the game's, come form-encoded and gzipped.
            params.putAll(parse(new String(bytes, StandardCharsets.UTF_8)));
            String path = exchange.getRequestURI().getPath().replaceFirst("^/(v[0-9.]+/)?", "");
            String answer;
            if (path.isEmpty() && params.containsKey("batch")) {
                JSONArray batch = new JSONArray(params.get("batch"));
                JSONArray answers = new JSONArray();
                for (int i = 0; i < batch.length(); i++) {
                    JSONObject request = batch.getJSONObject(i);
                    String[] url = request.getString("relative_url").split("\\?", 2);
                    Map<String, String> entryParams = parse(url.length > 1 ? url[1] : null);
                    entryParams.putAll(parse(request.optString("body", null)));
                    if (!entryParams.containsKey("access_token")) {
                        entryParams.put("access_token", params.get("access_token"));
                    }
                    String entryAnswer = answer(request.getString("method"), url[0].replaceFirst("^/?(v[0-9.]+/)?", ""), entryParams);
                    answers.put(new JSONObject().put("code", entryAnswer.startsWith("{\"error\"") ? 400 : 200).put("body", entryAnswer));
                }
                answer = answers.toString();
            } else {
                answer = answer(exchange.getRequestMethod(), path, params);
            }
            bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/javascript; charset=UTF-8");
            exchange.sendResponseHeaders(answer.startsWith("{\"error\"") ? 400 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private String answer(String method, String path, Map<String, String> params) throws Exception {
        if (!method.equals("GET")) {
            Map<String, String> own = new TreeMap<>(params);
            own.keySet().removeAll(Arrays.asList("access_token", "format", "sdk"));
            writes.add(method + " " + path + " " + own);
        }
        String token = params.get("access_token");
        if (!tokens.contains(token)) {
            return "{\"error\":{\"message\":\"Invalid OAuth access token.\",\"type\":\"OAuthException\",\"code\":190}}";
        }
        switch (method + " " + path) {
            case "GET me":
                return new JSONObject().put("id", PLAYER_ID).put("first_name", "Pat").put("last_name", "Player").put("name", "Pat Player").toString();
            case "GET me/permissions":
                JSONArray permissions = new JSONArray();
                for (String permission : granted.toArray(new String[0])) {
                    permissions.put(new JSONObject().put("permission", permission).put("status", "granted"));
                }
                return new JSONObject().put("data", permissions).toString();
            case "GET me/friends":
                return new JSONObject().put("data", new JSONArray(friends.values())).toString();
            case "GET me/apprequests":
                return new JSONObject().put("data", new JSONArray(appRequests)).toString();
            case "GET me/achievements":
                JSONArray posted = new JSONArray();
                for (String url : achievements) {
                    posted.put(new JSONObject().put("data", new JSONObject().put("achievement", new JSONObject().put("url", url))));
                }
                return new JSONObject().put("data", posted).toString();
            case "POST me/achievements":
                achievements.add(params.get("achievement"));
                return "true";
            case "POST me/scores":
                return "true";
            default:
                if (method.equals("POST") && path.startsWith("me/blackjackplus:")) {
                    return new JSONObject().put("id", Integer.toString(nextId++)).toString();
                }
                if (method.equals("DELETE") && appRequests.removeIf(request -> request.optString("id").equals(path))) {
                    return "true";
                }
                return "{\"error\":{\"message\":\"Unsupported request " + method + " " + path + "\",\"type\":\"GraphMethodException\",\"code\":100}}";
        }
    }

    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return params;
    }
}
