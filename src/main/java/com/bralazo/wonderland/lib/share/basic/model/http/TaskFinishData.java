/*
 * Result holder whose only added field is a message string.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class TaskFinishData extends BaseResult {
    public String message;
}
