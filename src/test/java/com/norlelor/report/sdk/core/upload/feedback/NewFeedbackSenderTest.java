package com.norlelor.report.sdk.core.upload.feedback;

import android.app.Application;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.norlelor.report.sdk.core.upload.ResponseEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * How NewFeedbackSender reads the collector's answers, and when it asks the CDN for the IP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewFeedbackSenderTest {
    private StubServer server;
    private HttpServer plain;

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.PROPERTY);
        if (server != null) {
            server.stop();
        }
        if (plain != null) {
            plain.stop(0);
        }
    }

    @Test
    public void aFormsOwnIpIsSentAndARefusalCarriesTheServersMessage() throws Exception {
        server = new StubServer().start();
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());

        NewFeedback form = new NewFeedback(NewFeedbackType.NOT_SCAN_QR, NewFeedbackEntry.MENU_FEEDBACK, null);
        form.setIp("10.1.2.3");
        ResponseEntity taken = NewFeedbackSender.getInstance().send(null, form, null, null);
        List<StubServer.Received> sent = server.pingbacks("/feedback/submit");
        assertEquals("A00000", taken.getCode());
        assertEquals(taken.getInfo().substring(0, 6), taken.getShortID());
        assertEquals("10.1.2.3", taken.getIp());
        assertEquals("10.1.2.3", sent.get(0).params.get("ip"));
        assertEquals("menu_feedback", sent.get(0).params.get("entranceId"));

        NewFeedback noEntry = new NewFeedback(NewFeedbackType.NOT_SCAN_QR, null, null);
        ResponseEntity refused = NewFeedbackSender.getInstance().send(null, noEntry, null, null);
        assertEquals("E00001", refused.getCode());
        assertEquals("entranceId is missing", refused.getInfo());
        assertEquals("127.0.0.1", refused.getIp());
    }

    @Test
    public void anEmptyAnswerOrOneWithoutItsIdsGivesMinus300() throws Exception {
        final String[] answer = {""};
        plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", exchange -> {
            byte[] bytes = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        plain.start();
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + plain.getAddress().getPort());
        NewFeedback form = new NewFeedback(NewFeedbackType.NOT_SCAN_QR, NewFeedbackEntry.MENU_FEEDBACK, null);
        form.setIp("10.1.2.3");

        ResponseEntity empty = NewFeedbackSender.getInstance().send(null, form, null, null);
        assertEquals("-300", empty.getCode());
        assertEquals("report response is null", empty.getInfo());

        answer[0] = "{\"code\":\"A00000\"}";
        ResponseEntity noIds = NewFeedbackSender.getInstance().send(null, form, null, null);
        assertEquals("-300", noIds.getCode());
        assertEquals("report json exception", noIds.getInfo());
    }
}
