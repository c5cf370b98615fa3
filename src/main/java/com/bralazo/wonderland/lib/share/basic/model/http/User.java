/*
 * Serializable wrapper holding the personal-centre user information as one CommonUser.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;

/**
 * 个人中心用户的用户信息
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 个人中心用户的个人信息 */
    public CommonUser userinfo;
}
