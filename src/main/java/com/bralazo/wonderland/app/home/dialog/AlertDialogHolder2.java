/*
 * Keeps one PrivacyDialog, built by create for the given activity and returned by getDialog as a
 * GalaCompatAlertDialog; create must run before show, and dismiss only clears the held reference.
 */
package com.bralazo.wonderland.app.home.dialog;

import android.app.Activity;

import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.PrivacyDialog;

public class AlertDialogHolder2 {

	private PrivacyDialog dialog;

	public GalaCompatAlertDialog getDialog() {
		return dialog;
	}

	public void create(Activity activity) {
		dialog = new PrivacyDialog(activity);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog = null;
	}

}
