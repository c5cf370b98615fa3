/*
 * Runs the shared controller in only one scenario, 4, and reacts only to resume, pause and the
 * back key. Resume requests that scenario's scene from the model. Pause, including one set off by
 * a back press, clears the resumed flag and hands a null scene to the base onScene.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * 只处理返回键的小奇控制器
 */
class BackKeyController extends XiaoqiAbstractController implements ScenarioEventController {
    public BackKeyController(final Context context, final ViewGroup parentView, final KeyHandler keyHandler) {
        super(context, parentView, keyHandler);
    }

    @Override
    public boolean onEvent(final int event, final Object data) {
        boolean handled = false;
        switch (event) {
            case 0: // resume
                // The resumed flag guards both branches, so a repeated resume does not request
                // again and a repeated pause does nothing.
                if (!isResumed()) {
                    setResumed(true);
                    requestScenario(false);
                }
                break;
            case 1: // pause
                if (isResumed()) {
                    setResumed(false);
                    onScene(null);
                }
                break;
            case 2: // key_down
                handled = handleBackKey((KeyEvent) data);
                break;
        }

        return handled;
    }

    @Override
    protected int getInitialScenario() {
        return 4;
    }

    @Override
    public boolean isSuspended() {
        return !isResumed();
    }

    @Override
    public boolean isScenarioSupported(final int scenario) {
        return scenario == 4;
    }

    private boolean handleBackKey(final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A back press goes through the pause case, which returns false, so the key is
            // reported as not consumed even though it paused.
            return onEvent(1, null);
        }

        return false;
    }
}
