/*
 * Maps a requested customer interface name to an implementation. Only "customerEpgLogin" yields a
 * new CustomerLoginProvider, and any other name, including null, yields null.
 */
package com.bralazo.wonderland.app.epg.customer;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.ICustomerInterfaceFactory;

public class CustomerInterfaceFactory extends ICustomerInterfaceFactory.Wrapper{
    @Override
    public IInterfaceWrapper getCustomerInterface(String name) {
        if("customerEpgLogin".equals(name)){
            return new CustomerLoginProvider();
        }
        return null;
    }
}
