package com.bralazo.wonderland.start;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in server when it is there and points the app's
 * server setting at it, lets Robolectric create the manifest's application, launches the
 * manifest's launcher activity and plays the steps of the system property start.steps, comma
 * separated: a key name (DPAD_DOWN, ENTER, BACK, MENU ... any KeyEvent.KEYCODE_ name),
 * wait:MS (advances the app's clock by MS), anything else is text typed into the focused field.
 * After the launch and after each step it writes a PNG of the screen (dialogs included) under
 * target/start (or start.out) and prints the clock, the top activity, the focused view and the new
 * log lines.
 * Not a test: run it with mvn -Pstart test -Dsteps="...".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-television-hdpi")
public class StartProgram {
    private static Object server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The activity that started each running one for a result, by the starting intent. */
    private final java.util.Map<Intent, Activity> resultTo = new java.util.HashMap<>();
    private int logIndex;
    /** The launcher covers the app: HOME was pressed. */
    private boolean covered;
    private File outDir;
    private Bitmap frameBitmap;
    private final java.util.Set<View> announced = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<View, Boolean>());

    @BeforeClass
    public static void startServer() throws Exception {
        Class<?> type;
        try {
            type = Class.forName("server.StubServer");
        } catch (ClassNotFoundException e) {
            System.out.println("[start] no server.StubServer: the app's own server addresses stay");
            return;
        }
        server = type.getMethod("start").invoke(type.newInstance());
        String url = (String) type.getMethod("baseUrl").invoke(server);
        System.setProperty("wonderland.server", url);
        System.out.println("[start] server at " + url);
    }

    /**
     * What a TV box gives before the app starts and Robolectric does not: 2 GB of memory in the
     * activity manager's memory info (else the app takes the box for a low-config device), and
     * screen frames that come as the clock moves on, rather than each frame moving the clock (a
     * looping animation would then run the clock away).
     */
    @BeforeClass
    public static void tvBox() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2048L * 1024 * 1024;
        memory.availMem = 1024L * 1024 * 1024;
        memory.threshold = 128L * 1024 * 1024;
        new ShadowActivityManager().setMemoryInfo(memory); // one memory info for the whole process
        ShadowChoreographer.setPaused(true);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.getClass().getMethod("stop").invoke(server);
        }
    }

    @Test
    public void start() throws Exception {
        outDir = new File(System.getProperty("start.out", "target/start"));
        outDir.mkdirs();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        com.bralazo.wonderland.CurrentApplication.attach();
        Intent main = firstScreen(app);
        if (main == null) {
            System.out.println("[start] the manifest names no launcher activity");
            return;
        }
        launch(main);
        report("launch");
        String steps = System.getProperty("start.steps", "");
        if (steps.startsWith("${")) {
            steps = "";
        }
        int n = 0;
        for (String step : steps.split(",")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            n++;
            try {
                play(step);
            } catch (Throwable t) {
                System.out.println("[start] step " + step + " failed: " + Log.getStackTraceString(t));
            }
            report(n + "-" + step.replaceAll("[^A-Za-z0-9_]", "_"));
            if (stack.isEmpty()) {
                System.out.println("[start] no activity is left: the app has finished");
                break;
            }
        }
    }

    /** The screen that the start opens: the manifest's launcher activity. */
    protected Intent firstScreen(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        return found.isEmpty() ? null : main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
    }

    /** Starts an activity over the current top one, as the system does. */
    private void launch(Intent intent) {
        ActivityController<? extends Activity> below = top();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            if (below != null) {
                below.pause();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
            if (below != null) {
                below.stop();
            }
        } catch (Throwable t) {
            System.out.println("[start] launching " + intent + " failed: " + Log.getStackTraceString(t));
        }
        settle(200);
    }

    private void play(String step) {
        if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
            return;
        }
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + step);
        if (code != KeyEvent.KEYCODE_UNKNOWN) {
            press(code);
        } else {
            View focused = focusRoot().findFocus();
            if (focused instanceof EditText) {
                ((EditText) focused).append(step);
            } else {
                System.out.println("[start] no text field has the focus for \"" + step + "\"");
            }
        }
        settle(200);
    }

    /**
     * A key goes to the window of the top dialog, else of the top activity: its decor view hands it
     * to the window's callback, as the system does; a direction key left unhandled moves the focus.
     * HOME reaches no window: the system tells the app of it and the launcher covers the top
     * activity, which pauses and stops; later keys go to the launcher.
     */
    private void press(int code) {
        if (top() == null) {
            return;
        }
        if (covered) {
            System.out.println("[start] the launcher covers the app: the key goes to it");
            return;
        }
        if (code == KeyEvent.KEYCODE_HOME) {
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            settle(100); // the app hears of the key while the launcher comes up
            top().pause().stop();
            covered = true;
            return;
        }
        View root = focusRoot();
        long now = SystemClock.uptimeMillis();
        boolean handled = root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        handled |= root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        int direction = direction(code);
        if (!handled && direction != 0) {
            View focused = root.findFocus();
            if (focused == null) {
                root.restoreDefaultFocus();
            } else {
                View next = FocusFinder.getInstance().findNextFocus((ViewGroup) root, focused, direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
            }
        }
    }

    private static int direction(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    /**
     * Advances the clock by ms in steps, giving the app's threads real time to answer. The clock
     * stops at each screen frame's time, so that frames come every frame delay as on a device (a
     * view animation moves on by one frame delay a frame).
     */
    private void settle(long ms) {
        long left = ms;
        do {
            long slice = Math.min(left, 100);
            try {
                Thread.sleep(Math.max(10, slice / 4));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            long end = SystemClock.uptimeMillis() + slice;
            do {
                long now = SystemClock.uptimeMillis();
                long frame = ShadowChoreographer.getNextVsyncTime();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((frame > now && frame < end ? frame : end) - now));
                drawFrame();
            } while (SystemClock.uptimeMillis() < end);
            left -= slice;
            follow();
        } while (left > 0);
    }

    /**
     * Draws the top activity's window once it has changed, as a device does each frame (Robolectric's
     * frames lay views out but don't draw them): a view that moves on as it draws, such as a
     * scroller's computeScroll, moves with the frames and not only when a PNG is written.
     */
    private void drawFrame() {
        View decor = top() == null || top().get() == null ? null : top().get().getWindow().getDecorView();
        if (decor == null || decor.getWidth() <= 0 || decor.getHeight() <= 0 || !decor.isDirty()) {
            return;
        }
        if (frameBitmap == null || frameBitmap.getWidth() != decor.getWidth() || frameBitmap.getHeight() != decor.getHeight()) {
            frameBitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        try {
            decor.draw(new Canvas(frameBitmap));
        } catch (RuntimeException e) {
            System.out.println("[start] frame not drawn: " + e);
        }
    }

    /** Starts the activities the app asked for and ends the finished ones. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Activity opener = top() == null ? null : top().get();
            if (opener != null && shadowOf(opener).getNextStartedActivityForResult().requestCode >= 0) {
                resultTo.put(next, opener);
            }
            if (next.getComponent() == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (info == null) {
                    System.out.println("[start] no activity answers " + next);
                    continue;
                }
                next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            launch(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                c.pause();
                Activity opener = resultTo.remove(c.get().getIntent());
                if (opener != null) {
                    shadowOf(opener).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                }
                // as the system does: the one below comes back before the finished one stops
                if (wasTop && top() != null) {
                    top().restart().resume();
                }
                c.stop().destroy();
            }
        }
        if (top() != null) {
            announceSurfaces(top().get().getWindow().getDecorView());
        }
    }

    /**
     * Robolectric never creates a SurfaceView's surface: tell each shown one's callbacks once, as the
     * window manager does on a device, so that players waiting for their surface go on.
     */
    private void announceSurfaces(View view) {
        if (view instanceof android.view.SurfaceView && view.isShown() && announced.add(view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                announceSurfaces(group.getChildAt(i));
            }
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private Dialog topDialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (onTop(d)) {
                found = d;
            }
        }
        return found;
    }

    /** A shown dialog of the top activity, or of no activity: a lower activity's dialogs lie under the top one. */
    private boolean onTop(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return dialog.isShowing() && (!(context instanceof Activity) || context == top().get());
    }

    private View focusRoot() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top().get().getWindow().getDecorView();
    }

    /** Writes the PNG and prints the top activity, the focused view and the new log lines. */
    private void report(String name) {
        Activity activity = top() == null ? null : top().get();
        System.out.println("[start] ==== " + name + " (clock " + SystemClock.uptimeMillis() + " ms)");
        System.out.println("[start] top activity: " + (activity == null ? "none" : activity.getClass().getName()));
        if (activity != null) {
            Dialog dialog = topDialog();
            if (dialog != null) {
                System.out.println("[start] dialog: " + dialog.getClass().getName());
            }
            System.out.println("[start] focused: " + describe(focusRoot().findFocus()));
            try {
                File png = new File(outDir, name + ".png");
                writePng(activity, png);
                System.out.println("[start] screen: " + png.getPath());
            } catch (Throwable t) {
                System.out.println("[start] no screen: " + t);
            }
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logIndex < logs.size(); logIndex++) {
            ShadowLog.LogItem item = logs.get(logIndex);
            System.out.println("[log] " + "??VDIWEA".charAt(Math.min(item.type, 7)) + "/" + item.tag + ": " + item.msg
                    + (item.throwable == null ? "" : "\n" + Log.getStackTraceString(item.throwable)));
        }
    }

    private String describe(View view) {
        if (view == null) {
            return "none";
        }
        StringBuilder sb = new StringBuilder(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                sb.append(" id ").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        return sb.toString();
    }

    private void writePng(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getHeight() > 0 ? decor.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!onTop(dialog)) {
                continue;
            }
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            View view = window.getDecorView();
            canvas.save();
            canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
