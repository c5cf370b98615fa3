package com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo;

import android.app.Application;

import com.bralazo.wonderland.app.home.startup.datarequest.task.ChildInfoRequestTask;
import com.bralazo.wonderland.app.home.startup.datarequest.task.DeviceRegisterTask;
import com.bralazo.wonderland.lib.share.basic.datamanager.privacy.PrivacyStorage;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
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
 * The baby's profile is saved with PUT api/itvchild/account for the registered device and comes
 * back with the next account load (ChildInfoRequestTask), which stores it for the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BabyInfoJobTest {
    @Rule
    public final AppServers server = new AppServers();

    @Before
    public void setUp() throws Exception {
        PrivacyStorage.setPrivacyAgreed(true);
    }

    private static String save(String name, String birthday, int gender) throws Exception {
        final CompletableFuture<String> saved = new CompletableFuture<>();
        BabyInfoDataManager.getInstance().saveAccount(name, birthday, gender, new BabyInfoDataRequest.RequestCallback() {
            @Override
            public void onFail(String error) {
                saved.complete(error);
            }

            @Override
            public void onSuccess(String response) {
                saved.complete(response);
            }
        });
        return saved.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void savedProfileComesBackWithTheAccount() throws Exception {
        // before the device is registered the server refuses the profile
        assertEquals("E401", save("Mia", "2021-03-04", 2));
        new DeviceRegisterTask(0).run();
        for (int i = 0; i < 100 && !RegisterDataManager.getInstance().hasAuthorization(); i++) {
            Thread.sleep(100);
        }
        assertTrue(RegisterDataManager.getInstance().hasAuthorization());
        assertEquals("0", save("Mia", "2021-03-04", 2));

        new ChildInfoRequestTask().run();
        for (int i = 0; i < 100 && !"Mia".equals(BabyInfoDataManager.getInstance().getNickName()); i++) {
            Thread.sleep(100);
        }
        assertEquals("Mia", BabyInfoDataManager.getInstance().getNickName());
        assertEquals("2021-03-04", BabyInfoDataManager.getInstance().getBirthday());
        assertEquals(2, BabyInfoDataManager.getInstance().getGender());

        // an answer without the account keeps the stored profile
        BabyInfoDataParser.parseBabyInfo("{\"lock\":[]}");
        assertEquals("Mia", BabyInfoDataManager.getInstance().getNickName());
    }
}
