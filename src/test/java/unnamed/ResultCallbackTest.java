/*
 * Serves a canned status and body on /ping from a loopback HttpServer and points the app's online
 * base URL at it through a system property, set before TqConfig.init. Each test then sends a
 * Retrofit call built by ServiceFactory with a ResultCallback. call() records what each hook
 * receives and waits on a latch while idling the main looper, where the callbacks are delivered.
 * The cases are code 0 with success true, a non-zero code with success false, and HTTP 500 with a
 * body that is not JSON.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorlera.automobile.commonbusiness.TqConfig;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.Result;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.http.GET;

/** ResultCallback unwraps the result wrapper: success to onSuccess, the rest to the failure hooks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultCallbackTest {
    /**
     * A Retrofit service with an absolute path, resolved against the base URL set in setUp.
     */
    interface PingService {
        @GET("/ping")
        Call<Result<String>> ping();
    }

    private HttpServer server;
    /**
     * Written by the test thread and read on the server's handler thread.
     */
    private volatile int status;
    private volatile String body;

    @Before
    public void setUp() throws Exception {
        // As at the app's start: the session token is read from the preferences.
        SpUtil.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ping", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Uses the loopback host name and the port the server was given. The property is set
        // before TqConfig.init is called.
        System.setProperty(CommonBusinessUtil.ONLINE_BASE_URL_PROPERTY,
                "http://" + InetAddress.getLoopbackAddress().getHostName() + ":" + server.getAddress().getPort());
        TqConfig.init();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so that later tests do not see this server's address.
        System.clearProperty(CommonBusinessUtil.ONLINE_BASE_URL_PROPERTY);
    }

    /** Runs the call and returns what reached the callback: the data, or the error. */
    private Object[] call() throws InterruptedException {
        // The slots hold the data for onSuccess, the error for onFailure and the error for
        // onError.
        final Object[] seen = new Object[3];
        // Needs two counts. Success counts down twice by itself, while a refused result ends the
        // wait only after both onFailure and onError have run.
        final CountDownLatch done = new CountDownLatch(2);
        ServiceFactory.getInstance().create(PingService.class).ping().enqueue(new ResultCallback<String>() {
            @Override
            public void onSuccess(Result<String> result, String data) {
                seen[0] = data;
                done.countDown();
                done.countDown();
            }

            @Override
            public void onFailure(ErrorType errorType) {
                seen[1] = errorType;
                done.countDown();
            }

            @Override
            public void onError(ErrorType errorType) {
                seen[2] = errorType;
                done.countDown();
            }
        });
        // Callbacks arrive on the main thread, as on a device.
        for (int i = 0; i < 1000 && done.getCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return seen;
    }

    @Test
    public void successfulResultGoesToOnSuccess() throws Exception {
        status = 200;
        body = "{\"code\":0,\"success\":true,\"message\":\"ok\",\"data\":\"pong\"}";
        Object[] seen = call();
        assertEquals("pong", seen[0]);
        // On success, onFailure must not have been called.
        assertNull(seen[1]);
    }

    @Test
    public void refusedResultGoesToBothFailureHooksWithItsCode() throws Exception {
        status = 200;
        body = "{\"code\":20001,\"success\":false,\"message\":\"请先登录\"}";
        Object[] seen = call();
        assertNull(seen[0]);
        ErrorType error = (ErrorType) seen[1];
        assertEquals(20001, error.getErrorCode().intValue());
        assertEquals("请先登录", error.getErrorBody());
        // onError receives an error equal to the one given to onFailure.
        assertEquals(error, seen[2]);
    }

    @Test
    public void httpErrorIsARequestError() throws Exception {
        status = 500;
        body = "oops";
        Object[] seen = call();
        // A 500 with a body that is not JSON reaches onFailure as NETWORK_REQUEST_ERROR.
        assertEquals(ErrorType.NETWORK_REQUEST_ERROR, ((ErrorType) seen[1]).getErrorCode());
    }
}
