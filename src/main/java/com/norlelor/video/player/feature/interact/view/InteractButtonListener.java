/*
 * Callbacks that InteractButton forwards for focus changes, clicks and the end of its click
 * animation.
 */
package com.norlelor.video.player.feature.interact.view;

import android.view.View;

public interface InteractButtonListener {

	public void onFocusChange(View v, boolean hasFocus);
	
	public void onClick(View v);
	
	public void onAnimEnd();
}
