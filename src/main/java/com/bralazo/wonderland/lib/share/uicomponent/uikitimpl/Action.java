/*
 * A serializable value object that holds scheme, host and path strings plus a forbidenAction flag.
 * It offers a field-by-field copy and a readable text form.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikitimpl;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Action implements Serializable, Cloneable {
    private static final long serialVersionUID = 4416573255743646824L;

    public String scheme;
    public String host;
    public String path;
    public boolean forbidenAction;

    @Override
    @JSONField(serialize = false)
    public Action clone() {
        // super.clone copies all four fields as they are, and the strings are immutable, so the
        // copy is independent. Because Action implements Cloneable, the copy is returned rather
        // than null.
        Action action = null;
        try {
            action = (Action) super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return action;
    }

    @Override
    public String toString() {
        return "Action{" +
                "scheme='" + scheme + '\'' +
                ", host='" + host + '\'' +
                ", path='" + path + '\'' +
                ", forbidenAction=" + forbidenAction +
                '}';
    }
}
