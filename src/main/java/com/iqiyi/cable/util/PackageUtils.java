/*
 * Reports whether packageName equals the context's own package name, compared with null-tolerant
 * TextUtils.equals.
 */
package com.iqiyi.cable.util;

import android.content.Context;
import android.text.TextUtils;

public class PackageUtils {
    public static boolean isSamePackage(Context context,String packageName){
        return TextUtils.equals(packageName,context.getPackageName());
    }

}
