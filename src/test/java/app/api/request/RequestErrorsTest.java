/*
 * Drives four request classes against a local HttpServer whose status and body each test sets. The
 * server can also be stopped before the call. This pins how each failure is reported through the
 * listener: the code string and, where fixed, the message. Each test waits on a StandIn.Answer for
 * the single callback. For one failure, the test also checks that LoginManager reports the same
 * failure exactly once.
 */
package app.api.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppConfig;
import testsupport.AppHost;
import testsupport.StandIn;

/**
 * The failure branches the request classes share, against a server that answers whatever the
 * test sets: an HTTP error status, no answer at all, an empty body, a body that is not JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestErrorsTest {
    private HttpServer server;
    private String url;
    /**
     * Written on the test thread and read on the server's handler thread, so volatile makes the
     * latest value visible to the handler.
     */
    private volatile int status;
    private volatile String body;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back from getAddress
        // when the URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 to mean no body at all, whereas 0 would start a chunked body of
            // unknown length, so an empty string yields a truly empty response.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/call";
        context = RuntimeEnvironment.getApplication();
        // The static instance fields are cleared so no request object from an earlier test carries
        // over into this one.
        StatusRequest.instance = null;
        BankListLoader.instance = null;
        PaymentModeRequest.instance = null;
        LoginManager.instance = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void anHttpErrorStatusGivesError() throws Exception {
        status = 500;
        body = "{\"statuscode\":\"FAILED\",\"status\":\"down\"}";
        StandIn.Answer answer = new StandIn.Answer();
        StatusRequest.getInstance(context).sendRequest(answer, url, new HashMap<>());
        answer.await();
        assertEquals("ERROR", answer.code);
        // A 500 status gives the generic server-error message; the body's own status text is not
        // passed on.
        assertEquals(AppConfig.MSG_SERVER_ERROR, answer.message);

        // The login says so once.
        List<String> messages = new ArrayList<>();
        LoginManager.getInstance(context).login((code, message) -> messages.add(message), "9000000003", "retail@123", false, url, new HashMap<>());
        AppHost.until(() -> !messages.isEmpty());
        // Extra time lets any second callback arrive, so the list holding one message proves the
        // failure is reported only once.
        AppHost.run(200);
        assertEquals(List.of(AppConfig.errorServer), messages);
    }

    @Test
    public void anUnreachableServerGivesError() throws Exception {
        // Stopping the server before the request makes the connection itself fail, which is
        // reported as the unknown-error message rather than the server-error one.
        server.stop(0);
        StandIn.Answer answer = new StandIn.Answer();
        StatusRequest.getInstance(context).sendRequest(answer, url, new HashMap<>());
        answer.await();
        assertEquals("ERROR", answer.code);
        assertEquals(AppConfig.MSG_UNKNOWN_ERROR, answer.message);
    }

    @Test
    public void anEmptyBodyGivesElse() throws Exception {
        status = 200;
        body = "";
        StandIn.Answer answer = new StandIn.Answer();
        BankListLoader.getInstance(context).request(answer, url, new HashMap<>());
        answer.await();
        // A 200 with no body is not an error: BankListLoader reports it under the ELSE code.
        assertEquals("ELSE", answer.code);
    }

    @Test
    public void malformedJsonGivesError() throws Exception {
        status = 200;
        // A truncated JSON array with status 200: the parse failure, not the status, decides the
        // result, and the message is a fixed text.
        body = "[{\"id\":\"1\",";
        StandIn.Answer answer = new StandIn.Answer();
        PaymentModeRequest.getInstance(context).sendRequest(answer, url, new HashMap<>());
        answer.await();
        assertEquals("ERROR", answer.code);
        assertEquals("Something wrong happening!!", answer.message);
    }
}
