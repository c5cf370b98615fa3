/*
 * Default texts: the success hint is read from a string resource through the application context
 * held by AppContextHolder, while the failure hint is an empty string.
 */
package com.galdelin.account.base;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.R;
import com.galdelin.account.api.AccountTexts;

public abstract class BaseAccountTextProvider implements AccountTexts {

    @Override
    public String getSuccessHint() {
        return AppContextHolder.getInstance().getContext().getString(R.string.logrecordSuccess_with_qr_right_top);
    }
    
    @Override
    public String getFailHint() {
    	return "";
    }
}
