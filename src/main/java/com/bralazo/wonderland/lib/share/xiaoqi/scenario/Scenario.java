/*
 * The contract a host uses to drive a scenario. create builds views in a container and show
 * displays a scene. onPause and onResume follow the host, key events and messages are forwarded to
 * it, and destroy tears it down.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.scenario;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bralazo.wonderland.lib.share.xiaoqi.KeyHandler;
import com.bralazo.wonderland.lib.share.xiaoqi.XiaoqiScene;

public interface Scenario {
    boolean isSkippable();
    boolean onKeyEvent(KeyEvent event);
    boolean consumesBack();
    void setCallback(KeyHandler callback);
    void create(Context context, ViewGroup container);
    void handleMessage(Message msg);
    void show(XiaoqiScene scene);
    void onPause();
    void onResume();
    void destroy();
}
