package com.bralazo.wonderland.lib.share.basic.modules.bus;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Named events reach their subscribers; a sticky subscriber also gets the sticky name posted
 * before it registered, a plain one only what comes after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusJobTest {

    @SubscribeOnType(sticky = true)
    static class StickyListener implements EventBusApi.Subscriber<String> {
        final List<String> got = new ArrayList<>();

        @Override
        public void onEvent(String name) {
            got.add(name);
        }
    }

    static class PlainListener implements EventBusApi.Subscriber<String> {
        final List<String> got = new ArrayList<>();

        @Override
        public void onEvent(String name) {
            got.add(name);
        }
    }

    @Test
    public void stickyNamesReplayOnlyToStickySubscribers() {
        EventBusImpl bus = EventBusImpl.getDefault();
        bus.postStickyName("test_sticky_event");
        StickyListener sticky = new StickyListener();
        PlainListener plain = new PlainListener();
        bus.registerForName("test_sticky_event", sticky);
        bus.registerForName("test_sticky_event", plain);
        assertEquals(1, sticky.got.size());
        assertEquals(0, plain.got.size());

        bus.postName("test_sticky_event");
        assertEquals(2, sticky.got.size());
        assertEquals(1, plain.got.size());

        bus.unregisterName("test_sticky_event", plain);
        bus.postName("test_sticky_event");
        assertEquals(1, plain.got.size());
    }
}
