/*
 * Turns a list of pingbacks into senders and runs them in list order. Each GET pingback gets its
 * own GetSender. Batchable POST pingbacks are grouped by host, default-params flag and compress
 * flag, giving one PostSender or CompressPostSender per group. Other POST pingbacks each get a
 * PostSender. A group sits in the list where its first pingback appeared.
 */
package org.velreren.android.pingback.internal.sender;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.PingbackLog;

public class SenderFactory {
    private static final String TAG = "PingbackManager.PingbackRequestFactory";

    private SenderFactory() {
    }

    /**
     * Senders run one after another on the calling thread, and all of them share the same
     * callback.
     */
    public static void send(List<Pingback> pingbacks, SenderCallback callback) {
        List<AbstractSender> senders = build(pingbacks);
        for (AbstractSender sender : senders) {
            sender.send(callback);
        }
    }

    @NonNull
    @VisibleForTesting
    public static List<AbstractSender> build(List<Pingback> pingbacks) {
        List<AbstractSender> list = new LinkedList<>();
        HashMap<Key, PostSender> map = null;

        for (Pingback pingback : pingbacks) {
            if (!pingback.isPost()) {
                // A GET pingback is never batched, even if it supports batching. The mismatch is
                // only logged in debug mode.
                if (PingbackLog.isDebug() && pingback.isSupportBatch()) {
                    PingbackLog.w(TAG, "Invalid pingback: BATCH and GET, ", pingback);
                }
                GetSender getSender = new GetSender(pingback);
                list.add(getSender);
                continue;
            }

            if (pingback.isSupportBatch()) {
                // The grouping map is created only once a batchable POST pingback appears.
                if (map == null) {
                    map = new HashMap<>(2);
                }
                Key key = new Key(pingback);
                PostSender sender = map.get(key);
                if (sender == null) {
                    // Compression is part of the key, so every pingback in a group agrees with the
                    // first one, whose flag picks the sender class.
                    if (key.compress) {
                        sender = new CompressPostSender(pingback);
                    } else {
                        sender = new PostSender(pingback);
                    }
                    map.put(key, sender);
                    list.add(sender);
                } else {
                    sender.append(pingback);
                }
            } else {
                PostSender sender = new PostSender(pingback);
                list.add(sender);
            }
        }
        return list;
    }

    /**
     * Equality and hash use only realKey, which joins the host and both flags. Example: host "h",
     * default params true, compress false gives "h-true_false".
     */
    private static class Key {
        private final String url;
        private final boolean isAddDefaultParam;
        private final boolean compress;
        private final String realKey;

        Key(Pingback pingback) {
            url = pingback.getHost();
            isAddDefaultParam = pingback.isAddDefaultParams();
            compress = pingback.supportCompress();
            realKey = url + "-" + isAddDefaultParam + "_" + compress;
        }

        @Override
        public int hashCode() {
            return realKey.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            boolean isEqual = false;

            if (obj instanceof Key) {
                Key key = (Key) obj;
                isEqual = key.realKey.equals(realKey);
            }

            return isEqual;
        }
    }
}
