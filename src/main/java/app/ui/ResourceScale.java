/*
 * Scales pixel sizes designed for a 1920-pixel-wide layout to the current screen width, rounding
 * to the nearest pixel. The factor is computed once when the class loads, so the app context must
 * exist by then. For example, on a 1280-wide screen, 30 px becomes floor(30*0.6667+0.5)=20.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

public class ResourceScale {
    private static float density = (float) getResources().getDisplayMetrics().widthPixels / 1920.0F;

    public static Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }

    public static int scaleDimen(int originPx) {
        if (originPx == 0) {
            return 0;
        } else {

            return (int) Math.floor((double) ((float) originPx * ResourceScale.density) + 0.5D);
        }
    }

    public static Resources getResources() {
        return getContext().getResources();
    }


}
