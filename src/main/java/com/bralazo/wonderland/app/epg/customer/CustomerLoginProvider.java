/*
 * Supplies login presenters for a customer login flow. The phone and code presenters are built
 * fresh on each call from this package's implementations, while the account-check and group
 * presenters return null. Delegation does nothing: getDelegate returns null and setDelegate
 * ignores its argument.
 */
package com.bralazo.wonderland.app.epg.customer;

import android.os.Bundle;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.ICustomerLoginProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.IAccountCheckPresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.IAccountCheckView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginCodePresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginCodeView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginGroupPresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginPhonePresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginPhoneView;
import com.bralazo.wonderland.app.epg.login.phone.LoginCodePresenter;
import com.bralazo.wonderland.app.epg.login.phone.LoginPhonePresenter2;

public class CustomerLoginProvider extends ICustomerLoginProvider.Wrapper {

    @Override
    public IAccountCheckPresenter createAccountCheckPresenter(IAccountCheckView iAccountCheckView, Bundle bundle) {
        return null;
    }

    /**
     * Only the view is passed on. The Bundle argument is not used here, unlike in the code
     * presenter.
     */
    @Override
    public ILoginPhonePresenter createLoginPhonePresenter(ILoginPhoneView iLoginPhoneView, Bundle bundle) {
        return new LoginPhonePresenter2(iLoginPhoneView);
    }

    @Override
    public ILoginGroupPresenter createLoginGroupPresenter() {
        return null;
    }

    /**
     * Both the view and the Bundle are forwarded, so any extras the caller puts in the Bundle
     * reach LoginCodePresenter.
     */
    @Override
    public ILoginCodePresenter createLoginCodePresenter(ILoginCodeView iLoginCodeView, Bundle bundle) {
        return new LoginCodePresenter(iLoginCodeView, bundle);
    }

    /**
     * This always returns null, whatever was passed to setDelegate, so callers get no delegate
     * back.
     */
    @Override
    public ICustomerLoginProvider getDelegate() {
        return null;
    }

    @Override
    public void setDelegate(ICustomerLoginProvider iCustomerLoginProvider) {


    }
}
