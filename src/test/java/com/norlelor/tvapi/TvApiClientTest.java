package com.norlelor.tvapi;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.tvapi.utils.ResponseUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A passport call made through the TV API client reaches the server and its answer is parsed;
 * an address the server doesn't serve ends in onFailure; then the rules for an answer (success code,
 * empty answer, error text).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvApiClientTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("wonderland.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("wonderland.server");
    }

    private static class Result {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<JSONObject> body = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
    }

    private static Result call(String url) throws InterruptedException {
        final Result result = new Result();
        HttpFactory.get(url).param("cellphoneNumber", "13800000000").async(true).callbackThread(CallbackThread.IO)
                .execute(new CallBack<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        result.body.set(response);
                        result.done.countDown();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        result.error.set(t);
                        result.done.countDown();
                    }
                });
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void passportCallReachesServerAndParses() throws Exception {
        Result sent = call("https://passport.example/apis/phone/secure_send_cellphone_authcode.action");
        assertNull(sent.error.get());
        assertNotNull(sent.body.get().getString("code"));
        assertEquals(6, server.sentCode("13800000000").length());

        Result missing = call("https://passport.example/no/such/call");
        assertNotNull(missing.error.get());
    }

    @Test
    public void answerRules() {
        // the request's own success code counts as success; an empty answer does not
        ResponseUtils.CallbackResponse<JSONObject> created = ResponseUtils.parseResponse(
                new HttpResponse.Builder().httpCode(201).content("{\"code\":\"A00000\"}").build(), JSONObject.class, 201);
        assertEquals("A00000", created.body.getString("code"));
        assertNotNull(ResponseUtils.parseResponse(new HttpResponse.Builder().httpCode(200).content("").build(),
                JSONObject.class, Integer.MIN_VALUE).throwable);
        // a failed answer reports its own text
        assertEquals("busy", ResponseUtils.parseResponse(new HttpResponse.Builder().httpCode(503).content("busy").build(),
                JSONObject.class, Integer.MIN_VALUE).throwable.getMessage());
    }
}
