/*
 * Declares a provider that builds presenters for the login screens: a group presenter, plus phone,
 * code and account-check presenters that each take their view and a Bundle of parameters. The
 * nested Wrapper supplies a type-checking asInterface, a stored delegate reached through
 * getDelegate and setDelegate, and getInterface returning the wrapper itself.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer;

import android.os.Bundle;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.IAccountCheckPresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.IAccountCheckView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginCodePresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginCodeView;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginGroupPresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginPhonePresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter.ILoginPhoneView;

public interface ICustomerLoginProvider extends IInterfaceWrapper, ICustomerInterface<ICustomerLoginProvider> {
    /**
     * 创建账号检测Group登录界面
     */
    ILoginGroupPresenter createLoginGroupPresenter();

    /**
     * 创建手机登录界面
     */
    ILoginPhonePresenter createLoginPhonePresenter(ILoginPhoneView view, Bundle params);

    /**
     * 创建验证码登录界面
     */
    ILoginCodePresenter createLoginCodePresenter(ILoginCodeView view,Bundle params);

    /**
     * 创建账号检测界面
     */
    IAccountCheckPresenter createAccountCheckPresenter(IAccountCheckView view, Bundle params);

    static abstract class Wrapper implements ICustomerLoginProvider {

        /**
         * This stays null until setDelegate runs. getDelegate returns whatever was last set,
         * including null, without checking it.
         */
        private ICustomerLoginProvider mDelegate;

        public static ICustomerLoginProvider asInterface(Object obj) {
            // instanceof alone is already false for null, so a null argument and an object of
            // another type both give null.
            if (obj != null && obj instanceof ICustomerLoginProvider) {
                return (ICustomerLoginProvider) obj;
            }
            return null;
        }

        @Override
        public ICustomerLoginProvider getDelegate() {
            return mDelegate;
        }

        @Override
        public void setDelegate(ICustomerLoginProvider delegate) {
            this.mDelegate = delegate;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }
}
