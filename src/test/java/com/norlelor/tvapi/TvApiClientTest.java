package com.norlelor.tvapi;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.request.RequestFactory;
import com.norlelor.tvapi.http.request.BaseRequest;
import com.norlelor.tvapi.http.request.ExecutableRequest;
import com.norlelor.tvapi.http.request.InternalService;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.manager.ProxyManager;
import com.norlelor.tvapi.retrofit.Call;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.retrofit.Response;
import com.norlelor.tvapi.retrofit.RetrofitClient;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.tvapi.utils.ResponseUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Requests through the TV API client as the app joins it (Retrofit service, UniversalCall, the
 * interceptor chain, the universal API) against the stand-in server; then the chain's rules: an
 * unregistered host, the parameter layout of GET and POST, the Authorization header of the servers
 * that ask for it, a call sent twice; and the rules for an answer.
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

    @Before
    public void registerServers() throws Exception {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        AppServers.register(RuntimeEnvironment.getApplication());
    }

    private static class Result implements CallBack<JSONObject> {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<JSONObject> body = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();

        @Override
        public void onResponse(JSONObject response) {
            body.set(response);
            done.countDown();
        }

        @Override
        public void onFailure(Throwable t) {
            error.set(t);
            done.countDown();
        }
    }

    private static Result call(ExecutableRequest request) throws InterruptedException {
        Result result = new Result();
        request.execute(result);
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        return result;
    }

    private static BaseRequest get(String url) {
        return HttpFactory.get(url).async(true).callbackThread(CallbackThread.IO);
    }

    @Test
    public void passportCallReachesServerAndParses() throws Exception {
        Result sent = call(get("https://passport.example/apis/phone/secure_send_cellphone_authcode.action")
                .param("cellphoneNumber", "13800000000"));
        assertNull(sent.error.get());
        assertNotNull(sent.body.get().getString("code"));
        assertEquals(6, server.sentCode("13800000000").length());
    }

    @Test
    public void unregisteredHostGivesAnErrorResponse() throws Exception {
        Throwable error = call(get("https://unknown.example/api/tabinfo")).error.get();
        assertTrue(error.getMessage(), error.getMessage().startsWith("can't locate"));
    }

    @Test
    public void queryValuesAndBodiesReachTheServer() throws Exception {
        call(get("https://msg.stats.example/b").param("a", "1").param("t", "x y&z=%s").param("c", "3"));
        call(RequestFactory.postRequest("https://msg.stats.example/b").setBody("{\"j\":\"json body\"}")
                .setCallbackThread(CallbackThread.IO));
        call(HttpFactory.post("https://msg.stats.example/b").param("f", "form body").callbackThread(CallbackThread.IO));
        List<StubServer.Received> got = server.pingbacks("/b");
        assertEquals(3, got.size());
        assertEquals("1", got.get(0).params.get("a"));
        assertEquals("x y&z=%s", got.get(0).params.get("t"));
        assertEquals("3", got.get(0).params.get("c"));
        assertEquals("json body", got.get(1).params.get("j"));
        assertEquals("form body", got.get(2).params.get("f"));
    }

    @Test
    public void authorizationGoesOnlyToServersThatAskForIt() throws Exception {
        RegisterDataManager.getInstance().saveAuthorization("no-such-token");
        // api.example fills the header (the server doesn't know the token), passport.example doesn't;
        // a header an earlier call to the same url set doesn't stay
        assertTrue(call(get("https://api.example/api/v2/account")).error.get().getMessage().contains("unknown token"));
        assertTrue(call(get("https://passport.example/api/v2/account").header("Authorization", "no-such-token"))
                .error.get().getMessage().contains("unknown token"));
        assertTrue(call(get("https://passport.example/api/v2/account")).error.get().getMessage().contains("register first"));
    }

    @Test
    public void aCallIsSentOnce() {
        Observable<HttpResponse> once = ProxyManager.createProxy(RetrofitClient.getInstance().getRetrofit(),
                InternalService.class).get(Collections.<String, String>emptyMap(), "https://msg.stats.example/act",
                Collections.singletonMap("e", "1"), false, null);
        assertEquals(200, once.blockingFirst().getHttpCode());
        assertEquals(Response.ALREADY_EXECUTED_ERROR, once.blockingFirst().getHttpCode());
    }

    public interface CallService {
        Call<HttpResponse> get(Map<String, String> headers, String url, Map<String, String> params,
                               boolean printFullResponse, String requestName);
    }

    @Test
    public void anEnqueuedCallThatFailsGoesToOnFailure() throws Exception {
        final AtomicReference<Object> got = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        ProxyManager.createProxy(RetrofitClient.getInstance().getRetrofit(), CallService.class).get(
                Collections.<String, String>emptyMap(), "https://unknown.example/api/tabinfo", null, false, null)
                .enqueue(new CallBack<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        got.set(response);
                        done.countDown();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        got.set(t);
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(String.valueOf(got.get()), got.get() instanceof Throwable
                && ((Throwable) got.get()).getMessage().startsWith("can't locate"));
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
