/*
 * Serializable wrapper around one BootBean, which keeps a black list string and a white list
 * string behind plain getters and setters; both stay null until set.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;

public class AutoBootDeviceInfo implements Serializable {
    private BootBean boot;

    public BootBean getBoot() {
        return boot;
    }

    public void setBoot(BootBean boot) {
        this.boot = boot;
    }

    public static class BootBean implements Serializable {
        /**
         * Field names differ in case, with bootblacklist all lower case and bootWhiteList camel
         * case, and each getter and setter follows its own field's spelling.
         */
        private String bootblacklist;
        private String bootWhiteList;

        public String getBootWhiteList() {
            return bootWhiteList;
        }

        public String getBootblacklist() {
            return bootblacklist;
        }

        public void setBootWhiteList(String bootWhiteList) {
            this.bootWhiteList = bootWhiteList;
        }

        public void setBootblacklist(String bootblacklist) {
            this.bootblacklist = bootblacklist;
        }

    }

}
