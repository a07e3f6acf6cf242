/*
 * Checks HttpUtils.post against a MockWebServer. The request must be a POST with the JSON body,
 * the v and p headers that HttpUtils adds, and each entry of the caller's header map. Success
 * passes the Response to the listener. A refused connection reaches failed, with an IOException as
 * the first argument.
 */
package com.obmevo.cnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obmevo.cnew.utils.HttpListener;
import com.obmevo.cnew.utils.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * Turns the asynchronous listener into a blocking value: the status code on success, with the
     * response closed, or the first argument of failed. The 10-second timeout keeps a callback
     * that never comes from hanging the test.
     */
    private static Object post(String url) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        HttpUtils.post(url, "{\"a\":1}", Collections.singletonMap("token", "t1"), new HttpListener() {
            @Override
            public void success(Response response) {
                result.complete(response.code());
                response.close();
            }

            @Override
            public void failed(Object... objects) {
                result.complete(objects[0]);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void postSendsJsonWithAppAndCallerHeadersAndReportsFailure() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(201));
            assertEquals(201, post(server.url("/p").toString()));
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            assertEquals("{\"a\":1}", request.getBody().readUtf8());
            // Version 10 here matches the version_code=10 that MainActivityTest expects in the
            // page URL.
            assertEquals("10", request.getHeader("v"));
            assertEquals("android", request.getHeader("p"));
            assertEquals("t1", request.getHeader("token"));
            // Shutting the server down makes the second post fail to connect, which drives the
            // failed path.
            server.shutdown();
            assertTrue(post(server.url("/p").toString()) instanceof IOException);
        }
    }
}
