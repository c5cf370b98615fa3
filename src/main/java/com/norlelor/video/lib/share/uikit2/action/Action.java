/*
 * Holds one route target as scheme, host and path strings plus a forbidenAction flag; it can be
 * serialized, printed, and copied field by field through Object.clone, whose method fastjson skips
 * when serializing.
 */
package com.norlelor.video.lib.share.uikit2.action;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Action implements Serializable,Cloneable {


    private static final long serialVersionUID = 4416573255743646824L;

    public String scheme;//detail

    public String host;//gala

    public String path;

    public boolean forbidenAction;

    @Override
    public String toString() {
        return "Action{" +
                "scheme='" + this.scheme + '\'' +
                ", host='" + this.host + '\'' +
                ", path='" + this.path + '\'' +
                ", forbidenAction=" + this.forbidenAction +
                '}';
    }

    @Override
    @JSONField(serialize = false)
    public Action clone(){
        // Returns null after printing the stack trace if cloning throws.
        Action action=null;
        try {
            action= (Action) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return action;
    }
}
