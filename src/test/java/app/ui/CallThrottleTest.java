package app.ui;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The window that keeps the page's load-more from running on every scroll step: a second call
 * from the same place inside the window is dropped, a call from another place isn't, and after
 * the window the place passes again.
 */
public class CallThrottleTest {

    private static boolean loadMore() {
        return CallThrottle.shouldThrottle(200);
    }

    private static boolean otherPlace() {
        return CallThrottle.shouldThrottle(200);
    }

    @Test
    public void secondCallFromOnePlaceInsideTheWindowIsDropped() throws Exception {
        assertFalse(loadMore());
        Thread.sleep(20);
        assertTrue(loadMore());
        assertFalse(otherPlace());
        Thread.sleep(250);
        assertFalse(loadMore());
    }
}
