/*
 * Keeps one process-wide queue of dialog nodes so that only the most urgent ready dialog pops
 * while the rest wait. Callers call init to create the node list and a background timer thread,
 * register nodes, then call readyToShow with the dialog and an expiry Runnable once a node can be
 * shown. Lower priority values win: a ready node pops only if no queued node has a smaller value.
 * Each dismissal, cancellation or wait timeout removes its node and tries the lowest-valued node
 * left. The main thread, the timer thread and callers all touch the node lists, so both are
 * copy-on-write and registration, readiness and cancellation are synchronized.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DialogQueuedSynchronizer {

    private static final String TAG = "DialogQueuedSynchronizer";

    /**
     * Null until init runs, and every method treats null as nothing to do, so nodes registered
     * before init are dropped.
     */
    private List<DialogNode> dialogNodes;
    /**
     * When non-empty, getShowingTag reports this tag instead of any popped node's.
     */
    private String pinnedTag = "";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Nodes that have popped and have not yet been dismissed.
     */
    private List<DialogNode> showingNodes = new CopyOnWriteArrayList<>();
    /**
     * Background thread whose handler fires wait timeouts for registered nodes; created in init
     * and quit in destroy.
     */
    private HandlerThread timerThread;
    private Handler timerHandler;


    public static DialogQueuedSynchronizer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DialogQueuedSynchronizer() {
    }

    /**
     * The instance is created when getInstance first loads this holder class, and class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final DialogQueuedSynchronizer INSTANCE = new DialogQueuedSynchronizer();
    }

    /**
     * 注册一个DialogNode
     *
     * @param dialogNode 注册的节点
     */
    public synchronized void registerNode(DialogNode dialogNode) {
        if (dialogNode == null) {
            return;
        }
        // A node already in the list is ignored, so registering it again does not restart its
        // timer. With waitingMills above zero, a message keyed by the node id and carrying its tag
        // cancels the node unless readyToShow arrives first; e.g. 3000 gives the node three
        // seconds to get ready.
        if (dialogNodes != null && !dialogNodes.contains(dialogNode)) {
            dialogNodes.add(dialogNode);
            LogUtils2.infoArgs(TAG, "register node with tag: ", dialogNode.tag, ", priority: ", dialogNode.priority);
            if (dialogNode.waitingMills > 0) {
                Message message = Message.obtain();
                message.what = dialogNode.id;
                message.obj = dialogNode.tag;
                timerHandler.sendMessageDelayed(message, dialogNode.waitingMills);
            }
        }
    }

    /**
     * 准备完成，可显示时，调用
     *
     * @param tag         节点tag
     * @param alertDialog 要显示的弹窗
     * @param expireTask  最长显示时间超时执行Runnable
     * @return 是否显示
     */
    public synchronized boolean readyToShow(String tag, GalaCompatAlertDialog alertDialog, Runnable expireTask) {
        LogUtils2.infoArgs(TAG, "on ready to show node with tag: ", tag);
        if (dialogNodes == null) {
            LogUtils2.info(TAG, "mDialogNodes == null");
            return false;
        }

        if (dialogNodes.isEmpty()) {
            LogUtils2.info(TAG, "mDialogNodes is empty");
            return false;
        }

        // An unknown tag still triggers popNextReadyDialog, so a ready node that was waiting gets
        // its turn.
        DialogNode dialogNode = findNode(tag);
        if (dialogNode == null) {
            LogUtils2.infoArgs(TAG, "couldn't find node with tag: ", tag);
            popNextReadyDialog();
            return false;
        }

        //需要展示的弹窗没有设置dialog相关属性，直接findnext
        if (alertDialog == null || expireTask == null) {
            // Without a dialog or an expiry task the node cannot be shown, so it is cancelled and
            // removed and the queue moves on.
            LogUtils2.info(TAG, "dialogNode can not pop and find next.");
            dialogNode.setStatus(DialogNode.Status.STATUS_CANCEL);
            dialogNodes.remove(dialogNode);
            popNextReadyDialog();
            return false;
        }

        // Only an unready or ready node takes the dialog and task and has its wait timer removed
        // by id.
        if (dialogNode.status == DialogNode.Status.STATUS_UNREADY
                || dialogNode.status == DialogNode.Status.STATUS_READY) {
            dialogNode.setStatus(DialogNode.Status.STATUS_READY);
            dialogNode.runner = expireTask;
            dialogNode.alertDialog = alertDialog;
            timerHandler.removeMessages(dialogNode.id);
        }

        // The node pops only if no queued node, unready ones included, has a smaller priority
        // value; e.g. with nodes at 1 and 3, the node at 3 waits until the node at 1 is dismissed
        // or cancelled. True is returned whether or not it popped now.
        boolean needShow = true;
        for (DialogNode dialog : dialogNodes) {
            if (dialog.priority < dialogNode.priority) {
                needShow = false;
                break;
            }
        }
        LogUtils2.info(TAG, "dialogNode needShow = " + needShow);
        if (needShow) {
            popDialog(dialogNode);
        }
        return true;
    }

    /**
     * 优先级弹窗没有被拉起，找出下一个充分准备的弹窗拉起显示
     */
    private synchronized void popNextReadyDialog() {
        LogUtils2.info(TAG, "findNextPopDialogAndPop.");
        if (dialogNodes != null && dialogNodes.size() > 0) {
            // 按优先级排序的副本
            List<DialogNode> sortedNodes = new ArrayList<>(dialogNodes);
            if (sortedNodes.size() > 1) {
                Collections.sort(sortedNodes, priorityComparator);
            }
            DialogNode firstNode = sortedNodes.get(0);
            LogUtils2.info(TAG, "findNextPopDialogAndPop = " + firstNode.status + "," + firstNode.tag);
            if (firstNode.status == DialogNode.Status.STATUS_READY) {
                popDialog(firstNode);
            }
        }
    }

    /**
     * Returns the first node with a matching tag; an empty tag matches nothing. It is not
     * synchronized, but iterating the copy-on-write list does not throw if other threads change it
     * meanwhile.
     */
    private DialogNode findNode(String dialogTag) {
        if (StringUtils2.isEmpty(dialogTag)) {
            return null;
        }
        if (dialogNodes != null && dialogNodes.size() > 0) {
            for (DialogNode node : dialogNodes) {
                if (dialogTag.equals(node.tag)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * 弹出Dialog，弹窗消失后查找下一个可弹出的节点
     */
    private void popDialog(final DialogNode dialogNode) {
        // Records the node as showing and arms its expiry Runnable on the main thread after
        // expireMills; the dialog itself is not shown here.
        showingNodes.add(dialogNode); //放入显示列表
        mainHandler.postDelayed(dialogNode.runner, dialogNode.expireMills); // 弹窗最长显示超期检查
        dialogNode.setStatus(DialogNode.Status.STATUS_POP);

        // A clearing node empties the queue except for itself and any node tagged score_dialog;
        // the others are dropped without being marked cancelled.
        if (dialogNode.clearQueues) {
            if (dialogNodes != null && dialogNodes.size() > 0) {
                DialogNode scoreDialogNode = null;
                for (DialogNode node : dialogNodes) {
                    if ("score_dialog".equals(node.tag)) {
                        scoreDialogNode = node;
                    }
                }
                dialogNodes.clear();
                dialogNodes.add(dialogNode);
                if (scoreDialogNode != null) {
                    dialogNodes.add(scoreDialogNode);
                }
            }
        }

        // Dismissal removes the node from both lists and tries the next one; this replaces any
        // dismiss listener set on the dialog before.
        dialogNode.alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogNode.setStatus(DialogNode.Status.STATUS_DISMISS);
                dialogNodes.remove(dialogNode);
                showingNodes.remove(dialogNode);
                popNextReadyDialog();
            }
        });
    }

    /**
     * 主动置某个节点已经消失掉
     */
    public synchronized void cancelNode(String tag, DialogNode.Status status) {
        LogUtils2.infoArgs(TAG, "on ready to cancel node with tag: ", tag);
        if (dialogNodes == null) {
            LogUtils2.info(TAG, "mDialogNodes == null");
            return;
        }
        if (dialogNodes.isEmpty()) {
            LogUtils2.info(TAG, "mDialogNodes is empty");
            return;
        }
        // Only STATUS_CANCEL acts, and the next node is tried even when the tag was not found.
        if (status == DialogNode.Status.STATUS_CANCEL) {
            LogUtils2.info(TAG, "dialogNode can not pop and find next.");
            DialogNode dialogNode = findNode(tag);
            if (dialogNode != null) {
                dialogNode.setStatus(DialogNode.Status.STATUS_CANCEL);
                dialogNodes.remove(dialogNode);
            }
            popNextReadyDialog();
        }
    }

    public void destroy() {
        LogUtils2.info(TAG, "on destroy.");
        // Clears queued nodes, drops pending expiry runners and wait timeouts, and stops the timer
        // thread; showingNodes and pinnedTag keep their values.
        if (dialogNodes != null && dialogNodes.size() > 0) {
            dialogNodes.clear();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        if (timerThread != null) {
            timerThread.quit();
            timerThread = null;
        }
    }

    public String getShowingTag() {
        // Returns the pinned tag if set, else the tag of the first popped node in registration
        // order, else an empty string.
        if (!StringUtils2.isEmpty(pinnedTag)) {
            //置顶tag
            return pinnedTag;
        }
        if (dialogNodes == null) {
            LogUtils2.info(TAG, "mDialogNodes == null");
            return "";
        }
        if (dialogNodes.isEmpty()) {
            LogUtils2.info(TAG, "mDialogNodes is empty");
            return "";
        }
        for (DialogNode dialog : dialogNodes) {
            if (dialog.status == DialogNode.Status.STATUS_POP) {
                return dialog.tag;
            }
        }
        return "";
    }

    public void setPinnedTag(String tag) {
        pinnedTag = tag;
    }

    public void init(DialogQueueListener listener) {
        // Must run before registerNode or readyToShow, which do nothing while the list is null.
        dialogNodes = new CopyOnWriteArrayList<>();
        timerThread = new HandlerThread("DialogQueuedSynchronizer Timer");
        timerThread.start();
        // Timeout messages run on the timer thread: the tag in msg.obj finds the node, which is
        // cancelled and removed before the next ready node is tried. A node that already became
        // ready had its message removed by id in readyToShow.
        timerHandler = new Handler(timerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String tag = (String) msg.obj;
                if (StringUtils2.isEmpty(tag)) {
                    return;
                }
                DialogNode dialogNode = findNode(tag);
                if (dialogNode != null) {
                    dialogNode.setStatus(DialogNode.Status.STATUS_CANCEL);
                    dialogNodes.remove(dialogNode);
                    LogUtils2.infoArgs(TAG, "dialogNode: ", dialogNode.tag, " is exceed find next.");
                    popNextReadyDialog();
                }
            }
        };
    }

    public interface DialogQueueListener {
    }

    /**
     * 优先级比较
     */
    private static Comparator<DialogNode> priorityComparator = new Comparator<DialogNode>() {
        @Override
        public int compare(DialogNode node1, DialogNode node2) {
            if (node1 != null && node2 != null) {
                if (node1.priority > node2.priority) {
                    return 1;
                } else if (node1.priority < node2.priority) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    };
}
