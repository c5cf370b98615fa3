/*
 * Lists tracker business types, each carrying the string that toString returns in place of the
 * constant name.
 */
package com.norlelor.report.sdk.core.upload.tracker;

public enum TrackerBIZType {

    _BIZTYPE_CRASH("tv_logRecord_crash"),
    _BIZTYPE_AUTO("tv_Logrecord_auto"),
    _BIZTYPE_FEEDBACK("tv_feedback"),

    ;
    private final String value;

    TrackerBIZType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
