package com.norlelor.video.player.ui.subtitle;

import com.norlelor.sdk.player.IMediaPlayer;

/**
 * 字幕管理接口
 *
 */
public interface ISubtitleManager extends IMediaPlayer.OnStateChangedListener, IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * 隐藏
     */
	void hide();
	
	/**
	 * 设置是否启用
	 * @param enabled
	 */
	void setEnabled(boolean enabled);
	
	/**
	 * 设置是否双语字幕
	 * @param isMultiSubtitle
	 */
	void setMultiSubtitle(boolean isMultiSubtitle);

    /**
     * 设置文字大小。全屏状态大小。
     */
    void setTextSize(float size);

    /**
     * 视频显示比例。
     */
    void setVideoRatio(int ratio);
	
	/**
	 * 显示播放的文本字幕
	 * @param type
	 * @param text
	 */
	void show(int type, CharSequence text);
	
    /**
     * 切换大小屏。
     * @param isFullScreen
     * @param ratio 小屏时的缩放系数
     */
    void switchScreen(boolean isFullScreen, float ratio);
}
