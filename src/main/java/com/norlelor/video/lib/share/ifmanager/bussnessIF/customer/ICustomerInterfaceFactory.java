/*
 * Declares a factory that returns a customer interface wrapper for a given string key. Its
 * abstract Wrapper base supplies asInterface, which narrows any object to the factory type, and
 * getInterface, which returns the wrapper itself.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * 创建ICustomerInterface的工厂。
 */
public interface ICustomerInterfaceFactory extends IInterfaceWrapper
{
    /**
     * 获取客制化接口
     * 
     * @param interfaceKey
     * 
     * @return IInterfaceWrapper
     */
    IInterfaceWrapper getCustomerInterface(String interfaceKey);
    
    static abstract class Wrapper implements ICustomerInterfaceFactory
    {
        /**
         * Convert an object to an {@link ICustomerInterfaceFactory}. 
         * @param obj The object to convert.
         */
        public static ICustomerInterfaceFactory asInterface(Object obj)
        {
            if (obj == null)
            {
                return null;
            }
            // For an object of any other type, the method returns null instead of throwing, so
            // callers get null both for null input and for a type mismatch.
            if (obj instanceof ICustomerInterfaceFactory)
            {
                return (ICustomerInterfaceFactory) obj;
            }
            return null;
        }
    
        @Override
        public Object getInterface()
        {
            return this;
        }
    }
}
