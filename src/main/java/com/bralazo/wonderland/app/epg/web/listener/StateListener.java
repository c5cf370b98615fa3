/*
 * Callback pair whose implementer receives the dialog and exit states as strings.
 */
package com.bralazo.wonderland.app.epg.web.listener;

public interface StateListener {
   void setDialogState(String state);

   void setOnExitState(String state);
}
