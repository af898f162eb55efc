/*
 * Drives NetLinker against a local JDK HttpServer. Its /echo handler records the X-Shop header and
 * the query string, and answers with the request method followed by the raw body, so each test can
 * check both what was sent and what the listener got. Robolectric supplies the Activity.
 * awaitDelivery waits for the server to answer, then idles the main looper until the listener's
 * result shows up, so a result delivered through the main thread is seen.
 */
package com.caltatra.applib;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.caltatra.applib.net.MvcResultListener;
import com.caltatra.applib.net.NetLinker;
import com.caltatra.applib.net.NetLinkerMethod;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetLinkerTest {

    private HttpServer server;
    private String url;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String seenHeader;
    private volatile String seenQuery;
    private volatile int status = 200;
    /**
     * Counted down once the handler has written its answer; each test sends exactly one request.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private boolean success;
    private String requestId;
    private String response;

    private final MvcResultListener listener = new MvcResultListener() {
        @Override
        public void getResult(boolean ok, String id, String body) {
            success = ok;
            requestId = id;
            response = body;
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            seenHeader = exchange.getRequestHeaders().getFirst("X-Shop");
            seenQuery = exchange.getRequestURI().getQuery();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // Echoes, for example, "POST uid=7" for a form post, or "GET " for a get with no body;
            // the tests compare against these strings.
            byte[] answer = (exchange.getRequestMethod() + " " + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            answered.countDown();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void awaitDelivery() throws InterruptedException {
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        // response stays null until the listener runs. The loop polls up to 100 times at 20 ms,
        // about two seconds, idling the main looper each round. In the detached test it always
        // runs the full loop.
        for (int i = 0; i < 100 && response == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postCarriesHeadersAndParamsAndTheBodyComesBack() throws Exception {
        NetLinker linker = new NetLinker(activity, listener, "TAG_POST", url);
        linker.putHeads(Collections.singletonMap("X-Shop", "wtb"));
        Map<String, String> params = new HashMap<>();
        params.put("uid", "7");
        linker.executeTask(params, NetLinkerMethod.POST);
        awaitDelivery();

        assertTrue(success);
        assertEquals("TAG_POST", requestId);
        // The params come back after the method, so they travelled as a url-encoded form body
        // rather than in the query.
        assertEquals("POST uid=7", response);
        assertEquals("wtb", seenHeader);
    }

    @Test
    public void getCarriesItsParamsInTheQuery() throws Exception {
        NetLinker linker = new NetLinker(activity, listener, "TAG_GET", url);
        linker.putHeads(null);
        linker.executeTask(Collections.singletonMap("uid", "7"), NetLinkerMethod.GET);
        awaitDelivery();

        assertTrue(success);
        assertEquals("uid=7", seenQuery);
    }

    @Test
    public void anErrorStatusComesBackAsAFailureWithItsBody() throws Exception {
        status = 500;
        NetLinker linker = new NetLinker(activity, listener, "TAG_GET", url);
        linker.putHeads(null);
        linker.executeTask(null, NetLinkerMethod.GET);
        awaitDelivery();

        assertFalse(success);
        // The 500 answer still carries the echoed body, and the listener gets it with ok false.
        assertEquals("GET ", response);
    }

    @Test
    public void aDetachedLinkerDeliversNothing() throws Exception {
        NetLinker linker = new NetLinker(activity, listener, "TAG_GET", url);
        linker.putHeads(null);
        linker.executeTask(null, NetLinkerMethod.GET);
        // Detached right after sending: the server still answers, but the listener must never be
        // called.
        linker.disAttach();
        awaitDelivery();

        assertNull(response);
    }

    @Test
    public void theLoadingDialogShowsUntilTheResultComes() throws Exception {
        NetLinker linker = new NetLinker(activity, listener, "TAG_GET", url);
        linker.showDialog(true);
        linker.putHeads(null);
        linker.executeTask(null, NetLinkerMethod.GET);
        // Checked before awaitDelivery, while the request is still in flight.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        awaitDelivery();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
