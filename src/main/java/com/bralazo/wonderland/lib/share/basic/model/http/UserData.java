/*
 * Result holder that wraps a User in its data field.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class UserData extends BaseResult {

    /** 个人中心用户的用户信息 */
    public User data;

}
