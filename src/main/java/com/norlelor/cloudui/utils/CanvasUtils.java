/*
 * Static helpers that clip a canvas to a rounded rectangle and make path clipping work on older
 * Android versions.
 */
package com.norlelor.cloudui.utils;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.View;

public class CanvasUtils {

    private static final String tag = "CanvasUtils";

    public static void clipRoundCorner(Canvas canvas, float radius, RectF rectF, Path path) {
        // A zero or negative radius leaves the canvas unclipped.
        if (radius <= 0) {
            return;
        }
        // Reset so a reused Path holds only this rectangle.
        path.reset();
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        try { // 防止报错crash
            canvas.clipPath(path);
        } catch (Exception e) {
            Log.e(tag, "clipRoundCorner: clipPath exception", e);
        }
    }

    public static void setForceClipPath(View view) {
        // Below API 18, hardware-accelerated canvases do not support clipPath, so the view falls
        // back to a software layer.
        if (Build.VERSION.SDK_INT < 18) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Log.d(tag, "setForceClipPath: api level <18 ,force clip path will use software layer type ");
        }
    }
}
