/*
 * Turns an icon index into a Drawable by looking it up in the icons typed array resource, falling
 * back to the medium subscribe icon when that slot holds no resource.
 */
package com.bralazo.wonderland.lib.share.icon;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.R;

public class IconLoader {
    public static Drawable resolveIcon(Context context, int iconIndex) {
        // An index of -1 means no icon and returns null without touching resources.
        if (iconIndex == -1) {
            return null;
        }

        int resId = R.drawable.iqui_subscribe_medium_icon;

        Resources res = context.getResources();

        TypedArray typedArray = res.obtainTypedArray(R.array.icons);
        // getResourceId returns the fallback when the slot is not a resource reference; the array
        // is recycled only after this read.
        resId = typedArray.getResourceId(iconIndex, resId);

        LogUtils.d("AttributesParser", "resourceId is ", resId, " context is ", context);
        typedArray.recycle();
        return context.getResources().getDrawable(resId);
    }
}
