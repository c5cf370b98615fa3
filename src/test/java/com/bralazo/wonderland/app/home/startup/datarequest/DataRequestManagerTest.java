package com.bralazo.wonderland.app.home.startup.datarequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the startup tasks rest on: order, periodic re-runs, holding while stopped, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRequestManagerTest {
    private final List<String> runs = Collections.synchronizedList(new ArrayList<String>());

    private class Recorded extends RequestTask {
        private final String name;
        private final CountDownLatch latch;

        Recorded(String name, CountDownLatch latch) {
            this.name = name;
            this.latch = latch;
        }

        @Override
        public void run() {
            runs.add(name);
        }

        @Override
        public void onTaskFinished() {
            runs.add(name + " finished");
            latch.countDown();
        }
    }

    @Test
    public void tasksRunInOrderAgainWhenPeriodicHeldWhileStoppedAndDroppedAfterExit() throws Exception {
        DataRequestManager manager = DataRequestManager.getInstance();
        manager.onResume();
        CountDownLatch done = new CountDownLatch(4);
        manager.addTask(new TaskAction.Builder(new Recorded("first", done), 1, TaskAction.ONCE).build());
        manager.addTask(new TaskAction.Builder(new Recorded("periodic", done), 0, TaskAction.PERIODIC)
                .setInterval(50).build());
        manager.addTask(new TaskAction.Builder(new Recorded("second", done), 2, TaskAction.ONCE).build());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("first", runs.get(0));
        assertEquals("first finished", runs.get(1));
        assertEquals("periodic", runs.get(2));
        assertEquals("second", runs.get(4));
        assertTrue("the periodic task runs again", runs.lastIndexOf("periodic") > 4);

        CountDownLatch held = new CountDownLatch(1);
        manager.onStop();
        manager.addTask(new TaskAction.Builder(new Recorded("held", held), 0, TaskAction.ONCE).build());
        assertFalse("nothing runs while the home screen is stopped", held.await(300, TimeUnit.MILLISECONDS));
        manager.onResume();
        assertTrue(held.await(5, TimeUnit.SECONDS));

        manager.exit();
        CountDownLatch dropped = new CountDownLatch(1);
        manager.addTask(new TaskAction.Builder(new Recorded("dropped", dropped), 0, TaskAction.ONCE).build());
        assertFalse("after exit no task runs", dropped.await(300, TimeUnit.MILLISECONDS));
    }
}
