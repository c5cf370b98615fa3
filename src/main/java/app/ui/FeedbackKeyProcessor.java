/*
 * Detects a fixed key sequence of seven DPAD_DOWN key-ups and opens the debug configuration route
 * when it completes. Each pattern has a queue holding the keys still expected, and
 * dispatchKeyEvent2 feeds every event to each queue. handleKeyEvent pops the head on a matching
 * key-up; any other key-up, or a pause of more than one second, restores the full pattern. The
 * dispatch method is synchronized because the queues and lastDispatchTime are shared across calls.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class FeedbackKeyProcessor {

    private long lastDispatchTime;
    private List<int[]> keyPatterns;
    /**
     * Parallel to keyPatterns: the queue at index i tracks progress through pattern i.
     */
    private List<Queue<Integer>> queues;

    public FeedbackKeyProcessor() {
        io.reactivex.w.a.e();
        keyPatterns = new ArrayList<>(2);
        lastDispatchTime = 0L;
        queues = new ArrayList<>(2);
        keyPatterns.add(new int[]{
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN
        });

        for (int[] keys : keyPatterns) {
            // Capacity equals the pattern length, so every offer during a fill or refill fits.
            Queue<Integer> queue = new LinkedBlockingQueue<>(keys.length);
            for (int key : keys) {
                queue.offer(key);
            }
            queues.add(queue);
        }
    }

    private boolean handleKeyEvent(KeyEvent event, Context context, Queue<Integer> queue) {

        // A key-up matching the head consumes it. Any other key-up refills a partly consumed queue
        // to the full pattern. Key-down events leave the queue as it is.
        if (event.getKeyCode() == queue.peek() && event.getAction() == KeyEvent.ACTION_UP) {
            queue.poll();
            if (queue.size() == 0) {
                LogUtils.i("FeedbackKeyProcessor", "key queue matched");
                JumpAction.navigateTo(context, "/mine/debug_config");
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            refillQueue(queue);
        }
        return false;
    }

    /**
     * True when no queue has consumed any key, meaning there is nothing to reset.
     */
    private boolean isQueuesFull() {
        for (int i = 0; i < queues.size(); i++) {
            if (queues.get(i).size() < (keyPatterns.get(i).length)) {
                return false;
            }
        }
        return true;
    }

    private void resetQueues() {
        for (int i = 0; i < queues.size(); i++) {
            Queue<Integer> queue = queues.get(i);
            if (queue.size() < keyPatterns.get(i).length) {
                queue.clear();
                int[] keys = keyPatterns.get(i);
                for (int key : keys) {
                    queue.offer(key);
                }
            }
        }
    }

    private void refillQueue(Queue<Integer> queue) {
        // The index pairs the queue with its pattern, because queues and keyPatterns are parallel
        // lists.
        int index = queues.indexOf(queue);
        if (queue.size() < keyPatterns.get(index).length) {
            queue.clear();
            int[] keys = keyPatterns.get(index);
            for (int key : keys) {
                queue.offer(key);
            }
        }

    }

    public synchronized void dispatchKeyEvent2(KeyEvent event, Context context) {

        Log.d("FeedbackKeyProcessor", "dispatchKeyEvent() called with: event = [" + event.getKeyCode());

        long now = System.currentTimeMillis();
        long duration = now - lastDispatchTime;
        // After more than a second of silence, a partly matched sequence is dropped, and the event
        // that arrives then is consumed by the reset rather than matched. For example, five DOWN
        // releases, a 1.2 s pause, then a DOWN press only refills the queue, so seven more
        // releases are needed.
        if (duration > 1000) {
            if (!isQueuesFull()) {
                resetQueues();
                lastDispatchTime = now;
                return;
            }
        }

        for (Queue<Integer> queue : queues) {
            // After a match, resetQueues refills the emptied queue so the sequence can fire again.
            if (handleKeyEvent(event, context, queue)) {
                resetQueues();
                break;
            }
        }

        lastDispatchTime = now;

    }

}
