/*
 * The contract a login host offers its fragments. On top of fragment switching, it builds message
 * dialogs with optional OK and cancel actions and a title, and dismisses them again.
 */
package com.bralazo.wonderland.app.epg.login;

import android.view.View;

import com.bralazo.wonderland.lib.share.uicomponent.dialog.BaseDialog;
import com.bralazo.wonderland.lib.share.widget.FocusableTextDialog;

public interface LoginView extends FragmentSwitcher {

	public BaseDialog createDialog(CharSequence msg,
											String okText,
											View.OnClickListener okListener,
											String calText,
											View.OnClickListener calListener,
											FocusableTextDialog.ActionListener listener,
											boolean cancelable, boolean isFullhoz, CharSequence titleMsg);
	public void dismissDialog(BaseDialog dialog);
}
