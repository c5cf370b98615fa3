/*
 * Result holder that wraps a Vip bundle in its data field.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class VipData extends BaseResult {

    public Vip data;
}
