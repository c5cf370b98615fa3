package com.bralazo.wonderland.lib.share.request;

import android.app.Application;

import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataRequest;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.HasMoreEpgData;
import com.norlelor.tvapi.AppServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The request layer (RequestFactory, BaseRequest on the tvapi client) against the stand-in server:
 * common params go out, the JSON answer is parsed into the models, failures reach onFail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestJobTest {
    @Rule
    public final AppServers server = new AppServers();

    @Test
    public void albumPagesAreParsedAndAMissingAlbumFails() throws Exception {
        final CompletableFuture<Object> first = new CompletableFuture<>();
        CommonDataRequest.loadAlbum(false, 100101L, 0, album(first));
        HasMoreEpgData page = (HasMoreEpgData) first.get(10, TimeUnit.SECONDS);
        assertFalse(page.data.isEmpty());
        assertEquals(page.data.size(), page.pos);
        assertEquals(page.total > page.data.size(), page.hasMore);

        final CompletableFuture<Object> missing = new CompletableFuture<>();
        CommonDataRequest.loadAlbum(false, 999999999L, 0, album(missing));
        assertTrue(missing.get(10, TimeUnit.SECONDS) instanceof String);
    }

    @Test
    public void epgDetailReadsTheBareArrayAnswer() throws Exception {
        final CompletableFuture<Object> result = new CompletableFuture<>();
        CommonDataRequest.loadSingleEpgDetail(false, 100201L, new CommonDataRequest.SingleEpgCallback() {
            @Override
            public void onSuccess(EPGData data) {
                result.complete(data);
            }

            @Override
            public void onFail(String errorCode) {
                result.complete(errorCode);
            }
        });
        assertEquals(100201L, ((EPGData) result.get(10, TimeUnit.SECONDS)).qipuId);
    }

    private static CommonDataRequest.AlbumCallback album(final CompletableFuture<Object> result) {
        return new CommonDataRequest.AlbumCallback() {
            @Override
            public void onSuccess(HasMoreEpgData data) {
                result.complete(data);
            }

            @Override
            public void onFail(String errorCode) {
                result.complete(errorCode);
            }
        };
    }
}
