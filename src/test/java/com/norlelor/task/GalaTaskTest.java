package com.norlelor.task;

import android.app.Application;
import android.os.Looper;

import com.norlelor.video.job.JobManager;
import com.norlelor.video.job.JobRequest;
import com.norlelor.video.job.RunnableJob;
import com.norlelor.video.job.RunningThread;
import com.norlelor.video.job.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * Background tasks (GalaTask over the job manager) and a job that waits for the one it depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalaTaskTest {

    @Test
    public void runBackgroundAndSubmitRunOffTheMainThread() throws Exception {
        final CountDownLatch done = new CountDownLatch(2);
        final List<Thread> threads = new CopyOnWriteArrayList<>();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                threads.add(Thread.currentThread());
                done.countDown();
            }
        };
        GalaTask.runBackground(task);
        GalaTask.submit(task);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (Thread thread : threads) {
            assertNotSame(Looper.getMainLooper().getThread(), thread);
        }
    }

    @Test
    public void dependentJobRunsAfterItsDependency() throws Exception {
        final List<String> order = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(2);
        JobRequest second = new JobRequest.Builder().addJob(new RunnableJob(new Runnable() {
            @Override
            public void run() {
                order.add("second");
                done.countDown();
            }
        })).dependOn(Arrays.asList(9001)).build();
        JobRequest first = new JobRequest.Builder().addId(9001).addJob(new RunnableJob(new Runnable() {
            @Override
            public void run() {
                sleep();
                order.add("first");
                done.countDown();
            }
        })).build();
        JobManager.getInstance().enqueue(second);
        JobManager.getInstance().enqueue(first);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("first", "second"), order);
    }

    @Test
    public void aFailingJobIsMarkedFailedAndTheNextOneStillRuns() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        JobRequest failing = new JobRequest.Builder().setThread(RunningThread.BACKGROUND_THREAD_SYNC)
                .addJob(new RunnableJob(new Runnable() {
                    @Override
                    public void run() {
                        throw new IllegalStateException("no data");
                    }
                })).dependOn(Arrays.asList(9301)).build();
        JobRequest next = new JobRequest.Builder().setThread(RunningThread.BACKGROUND_THREAD_SYNC)
                .addJob(new RunnableJob(new Runnable() {
                    @Override
                    public void run() {
                        done.countDown();
                    }
                })).dependOn(Arrays.asList(9301)).build();
        JobManager.getInstance().enqueue(failing);
        JobManager.getInstance().enqueue(next);
        JobManager.getInstance().enqueue(new JobRequest.Builder().addId(9301).addJob(new RunnableJob(new Runnable() {
            @Override
            public void run() {
            }
        })).build());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(State.FAILED, failing.getJob().getState());
    }

    @Test
    public void aFinishedJobIsMarkedSucceeded() {
        // on the main thread a UI_THREAD_SYNC job runs inside enqueue
        JobRequest request = new JobRequest.Builder().setThread(RunningThread.UI_THREAD_SYNC)
                .addJob(new RunnableJob(new Runnable() {
                    @Override
                    public void run() {
                    }
                })).build();
        JobManager.getInstance().enqueue(request);
        assertEquals(State.SUCCEEDED, request.getJob().getState());
    }

    @Test
    public void cancelledJobNeverRuns() throws Exception {
        final List<String> order = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        JobRequest waiting = new JobRequest.Builder().addJob(new RunnableJob(new Runnable() {
            @Override
            public void run() {
                order.add("cancelled");
            }
        })).dependOn(Arrays.asList(9101)).build();
        JobManager.getInstance().enqueue(waiting);
        JobManager.getInstance().cancelJobById(waiting.getId());
        JobManager.getInstance().enqueue(new JobRequest.Builder().addId(9101).addJob(new RunnableJob(new Runnable() {
            @Override
            public void run() {
                order.add("dependency");
                done.countDown();
            }
        })).build());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        sleep();
        assertEquals(Arrays.asList("dependency"), order);
    }

    private static void sleep() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
