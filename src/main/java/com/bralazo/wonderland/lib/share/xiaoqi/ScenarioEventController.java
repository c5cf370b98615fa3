/*
 * Common contract for controllers: events arrive as integer codes through onEvent, whose return
 * says whether the event was consumed, and scenarios are integer codes filtered by
 * isScenarioSupported.
 */
package com.bralazo.wonderland.lib.share.xiaoqi;

/**
 * The index in EVENT_NAMES equals the event code, and the controllers use it to log event names;
 * index 5 has no case in either controller.
 */
public interface ScenarioEventController {
    /**
     * 小奇事件名称，数组下标即事件值
     */
    String[] EVENT_NAMES = {
            "resume",
            "pause",
            "key_down",
            "activate",
            "cancel",
            "scene_start",
            "scene_end",
            "app_exit"
    };

    /**
     * 处理事件，返回事件是否被消费
     */
    boolean onEvent(int event, Object data);

    /**
     * 判断小奇是否被挂起
     */
    boolean isSuspended();

    /**
     * 判断是否处于 resume 状态
     */
    boolean isResumed();

    /**
     * 判断是否支持这个场景
     */
    boolean isScenarioSupported(int scenario);

    /**
     * 销毁小奇
     */
    void destroy();
}
