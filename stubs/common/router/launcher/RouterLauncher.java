package common.router.launcher;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * Stand-in for the router fork's launcher: registers the route classes that a module's loader
 * found with the stand-in ARouter.
 */
public final class RouterLauncher {

    public static void prepare() {
        ARouter.getInstance();
    }

    public static void init(Context context) {
    }

    public static void register(List<Class<?>> routes) {
        ARouter.getInstance().addRoutes(routes);
    }
}
