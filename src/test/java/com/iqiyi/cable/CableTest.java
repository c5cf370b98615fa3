package com.iqiyi.cable;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Cable in one process: the provider the manifest declares hands out the bridge,
 * a module fetched by name answers calls through it, and an async call's result comes back to the
 * caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CableTest {

    public interface Greeter {
        String greet(String name);

        long count();

        void greetLater(String name, ICallback<String> callback);
    }

    public static class GreeterImpl implements Greeter {
        @Override
        public String greet(String name) {
            return "hello " + name;
        }

        @Override
        public long count() {
            return 1;
        }

        @Override
        public void greetLater(String name, ICallback<String> callback) {
            callback.callback("later " + name);
        }
    }

    @Test
    public void moduleAnswersThroughTheBridge() {
        // On a device the provider starts Cable when the process starts; Robolectric creates
        // providers only when first queried, so Cable is started as the provider would.
        Cable.init(RuntimeEnvironment.getApplication(), null);
        Greeter greeter = Cable.getModule(Greeter.class, GreeterImpl.class.getName(), null);
        assertTrue(java.lang.reflect.Proxy.isProxyClass(greeter.getClass()));
        assertEquals("hello tv", greeter.greet("tv"));

        final List<String> results = new ArrayList<>();
        greeter.greetLater("tv", new ICallback<String>() {
            @Override
            public void callback(String response) {
                results.add(response);
            }
        });
        assertEquals("[later tv]", results.toString());
    }

    @Test
    public void unreachableProcessAnswersDefaults() {
        Cable.init(RuntimeEnvironment.getApplication(), new CableInitializer() {
            @Override
            public int createProcessStrategy() {
                return CREATE_PROCESS_STRATEGY_NONE;
            }
        });
        Greeter greeter = Cable.getModule(Greeter.class, GreeterImpl.class.getName(), ":remote");
        assertEquals("", greeter.greet("tv"));
        assertEquals(0L, greeter.count());

        final List<String> results = new ArrayList<>();
        greeter.greetLater("tv", new ICallback<String>() {
            @Override
            public void callback(String response) {
                results.add(response);
            }
        });
        assertEquals("[null]", results.toString());
    }
}
