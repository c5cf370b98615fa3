package com.norlelor.video.api;

import java.io.Serializable;

/**
 * Base of an API's JSON answer: its code ("A00000" on success) and message.
 */
public class ApiResult implements Serializable {

    public static final String SUCCESS_CODE = "A00000";

    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public boolean isSuccessfull() {
        return SUCCESS_CODE.equals(code);
    }
}
