/*
 * Serializable bundle of three CommonVipInfo entries, one per VIP kind; any of them stays null
 * when it is not set.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;

/**
 * 各个vip类型的信息
 */
public class Vip implements Serializable {

    private static final long serialVersionUID = 1L;
    /** 儿童vip */
    public CommonVipInfo tv_children_vip;
    /** 钻石vip */
    public CommonVipInfo tv_diamond_vip_info;
    /** 黄金vip */
    public CommonVipInfo tv_vip_info;
}
