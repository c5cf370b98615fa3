/*
 * Serializable auth result with a code, a numeric deadline and a has_auth flag; toString prints
 * all three separated by spaces.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;

public class EduAuthData implements Serializable {
    public String code;
    public long deadline;
    public boolean has_auth;

    @Override
    public String toString() {
        return "code=" + code + " deadline=" + deadline + " has_auth=" + has_auth;
    }
}
