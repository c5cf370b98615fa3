package com.bralazo.wonderland.lib.share.basic.datamanager.newgift;

import android.app.Application;

import com.bralazo.wonderland.app.home.startup.datarequest.task.NewDeviceRequestTask;
import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.data.GiftDataHolder;
import com.norlelor.tvapi.AppServers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A new device (api/isNewDev) with the gift switch on loads the sign-in gifts and receives one
 * once; asking again for the same gift is refused with the server's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewGiftJobTest {
    @Rule
    public final AppServers server = new AppServers();

    static class GiftListener implements EventBusApi.Subscriber<GiftDataHolder> {
        final CompletableFuture<NewGiftData> gift = new CompletableFuture<>();

        @Override
        public void onEvent(GiftDataHolder holder) {
            gift.complete(holder.getGiftData());
        }
    }

    @Before
    public void setUp() throws Exception {
        PrivacyStorage.setPrivacyAgreed(true);
    }

    private static String receive(long giftId) throws Exception {
        final CompletableFuture<String> result = new CompletableFuture<>();
        NewGiftManager.getInstance().receiveGift(giftId, new NewGiftManager.GiftReceiveCallback() {
            @Override
            public void onError(String err) {
                result.complete(err);
            }

            @Override
            public void onSuccess() {
                result.complete("ok");
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void newDeviceLoadsGiftsAndReceivesEachOnce() throws Exception {
        NewGiftManager gifts = NewGiftManager.getInstance();
        new NewDeviceRequestTask(0).run();
        for (int i = 0; i < 100 && "unknown".equals(gifts.getInitNewDevice()); i++) {
            Thread.sleep(100);
        }
        assertEquals("1", gifts.getInitNewDevice());
        // as DynamicDataParser stores funcs' newUserGift "true"
        gifts.setNewUserGiftSwitch("1");

        GiftListener listener = new GiftListener();
        EventBusImpl.getDefault().register(listener);
        gifts.refreshNewGiftState(true);
        NewGiftData data = listener.gift.get(10, TimeUnit.SECONDS);
        assertTrue(data.canJoin);
        assertEquals(501, data.nextGift.giftId);
        assertEquals(2, data.futureGiftCount);

        assertEquals("ok", receive(501));
        assertEquals("Q00603", receive(501));
        assertEquals("Q00330", receive(999));
    }
}
