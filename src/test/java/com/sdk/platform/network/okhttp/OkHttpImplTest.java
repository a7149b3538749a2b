/*
 * Runs OkHttpImpl against a local JDK HttpServer whose answer depends on the request path, and
 * checks how each reply maps onto OKR. The call helper sends a GET or a POST with a fixed sdk-sign
 * header and counts onBefore and onAfter. It then pumps the Robolectric main looper until the
 * callback has stored a result. The tests cover a code-0 envelope, a non-zero code on HTTP 200, an
 * HTTP error carrying a JSON envelope, an HTTP error with a non-JSON body, and a refused
 * connection.
 */
package com.sdk.platform.network.okhttp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sdk.platform.R;
import com.sdk.platform.network.okhttp.listener.OkStatusListener;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OkHttpImplTest {

    private final OkHttp okHttp = new OkHttpImpl(5);
    private HttpServer server;
    private String base;
    /**
     * These count onBefore and onAfter calls. They grow across calls within one test, since JUnit
     * makes a new instance for each test.
     */
    private int before, after;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free loopback port, and base is then built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String sign = exchange.getRequestHeaders().getFirst("sdk-sign");
            int status = 200;
            String answer;
            // /ok echoes the sdk-sign header and the request body inside a code-0 envelope. /api
            // answers HTTP 200 with code -100, and /down answers HTTP 500 with a JSON envelope.
            // Any other path gets 502 and an HTML body.
            switch (exchange.getRequestURI().getPath()) {
                case "/ok":
                    answer = "{\"code\":0,\"msg\":\"fine\",\"data\":{\"sign\":\"" + sign + "\",\"body\":" + body + "}}";
                    break;
                case "/api":
                    answer = "{\"code\":-100,\"msg\":\"expired\",\"data\":null}";
                    break;
                case "/down":
                    status = 500;
                    answer = "{\"code\":500,\"msg\":\"down\",\"data\":null}";
                    break;
                default:
                    status = 502;
                    answer = "<html>bad gateway</html>";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * A null body sends a GET, anything else a POST. The loop waits about 5 seconds at most (500
     * rounds of 10 ms). If nothing arrived by then, results.get(0) throws
     * IndexOutOfBoundsException and the test fails.
     */
    private OKR<JSONObject, Object> call(String url, String body) throws InterruptedException {
        List<OKR<JSONObject, Object>> results = new ArrayList<>();
        OkHandler<JSONObject, Object> handler = new OkHandler<>() {
            @Override
            public JSONObject onResult(String data) throws JSONException {
                return new JSONObject(data);
            }
        };
        OkStatusListener status = new OkStatusListener() {
            @Override
            public void onBefore() {
                before++;
            }

            @Override
            public void onAfter() {
                after++;
            }
        };
        if (body == null) {
            okHttp.get(url, Collections.singletonMap("sdk-sign", "abc123"), handler, results::add, status);
        } else {
            okHttp.post(url, body, Collections.singletonMap("sdk-sign", "abc123"), handler, results::add, status);
        }
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            // Running the tasks posted to the main looper lets a callback delivered there reach
            // the list.
            shadowOf(getMainLooper()).idle();
        }
        return results.get(0);
    }

    @Test
    public void okAnswerGivesDataAndApiErrorGivesItsCode() throws Exception {
        OKR<JSONObject, Object> ok = call(base + "/ok", "{\"a\":1}");
        assertTrue(ok.ok());
        // The echoed sign shows the header map was sent, and the echoed body shows the POST body
        // arrived intact.
        assertEquals("abc123", ok.getData().getString("sign"));
        assertEquals(1, ok.getData().getJSONObject("body").getInt("a"));
        // After one call, each listener hook has run exactly once.
        assertEquals(1, before);
        assertEquals(1, after);

        OKR<JSONObject, Object> api = call(base + "/api", null);
        assertFalse(api.ok());
        // HTTP 200 with a non-zero code counts as an API error: not ok, isApi true, and the code
        // and message taken from the envelope.
        assertTrue(api.isApi());
        assertEquals(-100, api.getCode());
        assertEquals("expired", api.getMsg());
    }

    @Test
    public void httpErrorsGiveTheEnvelopeOrTheStatusAndBody() throws Exception {
        OKR<JSONObject, Object> down = call(base + "/down", null);
        assertEquals(500, down.getCode());
        assertEquals("down", down.getMsg());
        // A JSON envelope on HTTP 500 still supplies its code and message, but isApi is false.
        assertFalse(down.isApi());

        OKR<JSONObject, Object> gateway = call(base + "/gateway", null);
        // A body that is not an envelope leaves the HTTP status as the code and the raw body as
        // the message.
        assertEquals(502, gateway.getCode());
        assertEquals("<html>bad gateway</html>", gateway.getMsg());
    }

    @Test
    public void networkFailureGivesMinusOneWithTheConnectionText() throws Exception {
        int closedPort;
        // Opening and closing a socket on port 0 yields a port that was free a moment ago, so a
        // connection there is expected to be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        OKR<JSONObject, Object> failed = call("http://127.0.0.1:" + closedPort + "/ok", null);
        // A connection failure gives code -1 and the app's localized connection-error string.
        assertEquals(-1, failed.getCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.platform_network_connection), failed.getMsg());
        assertFalse(failed.getMsg().isEmpty());
    }
}
