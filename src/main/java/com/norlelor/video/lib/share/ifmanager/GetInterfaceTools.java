/*
 * Fetches the customer login provider kept under "customerEpgLogin", building it through
 * InterfaceFactory's customer path the first time, and throws instead of returning null.
 */
package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.ICustomerLoginProvider;

public class GetInterfaceTools {

    public static ICustomerLoginProvider getCustomerLoginProvider() {
        Object wrapper = InterfaceFactory.getIInterfaceWrapper("customerEpgLogin");
        ICustomerLoginProvider manager = ICustomerLoginProvider.Wrapper.asInterface(wrapper);
        if (manager == null) {
            InterfaceException.throwRuntimeException("create liveCheckManager failed!");
        }
        return manager;
    }

}
