package com.bralazo.wonderland.app.epg;

import android.view.ViewGroup;

import com.bralazo.wonderland.app.epg.customer.CustomerInterfaceFactory;
import com.norlelor.video.job.thread.ThreadProviderProxy;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The host's start initialises the epg module: the default customer interface factory and a
 * thread provider are in place, and EpgActivity shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgEntryTest {

    @Test
    public void startInitialisesTheEpgModuleAndEpgActivityShowsItsLayout() {
        assertTrue(InterfaceManager.get().get("customerInterfaceFactoryDefault") instanceof CustomerInterfaceFactory);
        assertNotNull(ThreadProviderProxy.getProxy());

        EpgActivity activity = Robolectric.buildActivity(EpgActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
