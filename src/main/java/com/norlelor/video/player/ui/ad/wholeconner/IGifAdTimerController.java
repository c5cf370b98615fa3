/*
 * Contract for a controller that alternates show and hide phases of a GIF icon, reports each phase
 * change through an IGifAdTIUListener, and counts time based on onShow and onHide.
 */
package com.norlelor.video.player.ui.ad.wholeconner;

public interface IGifAdTimerController
{
    /**
     * The phase the controller is in, which decides whether onShow and onHide start or pause the
     * countdown.
     */
    enum GifAdTimerState{
        
        STATE_IN_SHOW_TIME,
        STATE_IN_HIDE_TIME,
    }
    /**
     * Gif图标展现或者隐藏的定时控制器 首次调用setTimeInfo，传入展现和隐藏时间后，controller会直接回调timeToshow，表明可以展示gif图标
     * onShow时开始展现时间的计算 onHide时停止展现时间的计算或开始隐藏时间的计算
     */
    public void setTimeInfo(int duration, int interval);
    /**
     * 结束时清楚消息等资源
     */
    public void release();

    /**
     * 重新初始化状态等数据
     */
    public void reset();
    /**
     * 暂停展现倒计时，或开始隐藏倒计时
     */
    public void onHide();
    /**
     * 开始展现倒计时
     */
    public void onShow();


    /**
     * 当倒计时时间到，发起的消息回调
     * @param timeIsUpListener
     */
    public void setTimeIsUpListener(IGifAdTIUListener timeIsUpListener);

}
