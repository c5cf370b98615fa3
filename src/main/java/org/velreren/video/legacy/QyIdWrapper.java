/*
 * Resolves the identifier by first calling QyContext.getQiyiId through reflection and then falling
 * back to QyIdGetter. A valid result is cached in a static field for the rest of the process.
 */
package org.velreren.video.legacy;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class QyIdWrapper {
    /**
     * Set only when the result is valid, so an empty or "0" result is looked up again on every
     * call.
     */
    private static String localQyId = null;

    // 标记反射接口是否可用, 防止多次Class Not Found
    private static boolean apiExist = true;

    // counterpart of QyContext.getQiyiId
    public static String getQiyiId(Context context) {
        String qyid;
        if (isValid(localQyId)) {
            qyid = localQyId;
        } else {
            qyid = getQiyiIdByOpenSdk(context);

            if (!isValid(qyid)) {
                qyid = QyIdGetter.getQiyiId(context);
            }

            if (isValid(qyid)) {
                localQyId = qyid;
            }
        }

        return qyid;
    }

    /**
     * Any exception, including a missing class or method or a failure inside the call, clears
     * apiExist for good, and later calls return "" without reflecting.
     */
    private static String getQiyiIdByOpenSdk(Context context) {
        String res;
        if (!apiExist) {
            res = "";
        } else {
            try {
                Class<?> clazz = Class.forName("org.velreren.context.QyContext");
                Method method = clazz.getDeclaredMethod("getQiyiId", Context.class);
                // The target is static, so null is passed as the receiver.
                res = (String) method.invoke(null, context);
            } catch (Exception e) {
                apiExist = false;
                res = "";
            }
        }

        return res;
    }

    private static boolean isValid(String str) {
        return !TextUtils.isEmpty(str) && !TextUtils.equals(str, "0");
    }
}
