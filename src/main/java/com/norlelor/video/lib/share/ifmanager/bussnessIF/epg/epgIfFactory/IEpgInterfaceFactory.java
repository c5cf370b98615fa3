/*
 * Factory contract that returns an IInterfaceWrapper for a class name; its Wrapper base class
 * supplies getInterface and a checked cast.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.epgIfFactory;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface IEpgInterfaceFactory extends IInterfaceWrapper {

    abstract class Wrapper implements IEpgInterfaceFactory {

        /**
         * Yields null for null or non-factory objects rather than throwing a ClassCastException.
         */
        public static IEpgInterfaceFactory asInterface(Object obj) {
            if (obj == null || !(obj instanceof IEpgInterfaceFactory)) {
                return null;
            }
            return (IEpgInterfaceFactory) obj;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }

    public IInterfaceWrapper getEpgInterface(String className);

}
