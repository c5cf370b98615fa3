/*
 * Callback run when a dialog button is clicked, receiving the dialog and that button's position.
 */
package com.bralazo.wonderland.lib.share.ui.dialog;

public interface ButtonClickListener {
    void onButtonClick(IQDialog dialog, int index);
}
