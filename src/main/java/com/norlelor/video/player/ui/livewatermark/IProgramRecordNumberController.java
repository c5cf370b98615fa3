/*
 * Declares the contract for a record-number caption: it listens to player state, takes a record
 * number and a live-sample flag, reports watermark visibility to a listener, rescales on screen
 * switches, and is released when done.
 */
package com.norlelor.video.player.ui.livewatermark;

import com.norlelor.sdk.player.IMediaPlayer;

public interface IProgramRecordNumberController extends IMediaPlayer.OnStateChangedListener{

	void showOnce(long delay);
	
	void hide();

	void setRecordNumber(String liveNumber);
	
	void setLiveEndTimeListener(IMediaPlayer.OnLiveInfoListener listener);
	
	void setOnLiveWaterMarkShowListener(OnLiveWaterMarkShowListener listener);
	
	void release();

	void switchScreen(boolean isFullScreen, float zoomRatio);
	
	public static interface OnLiveWaterMarkShowListener {
		public void OnLiveWaterMarkShow(boolean display);
	}

    void isDisPlayLiveSample(boolean isDisplayLiveSample);

}
