/*
 * Serializable VIP info record: string fields plus a DeadLine object, each explicitly initialised
 * to null, so an unset field reads as null.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;

/**
 * 用户VIP信息实体类
 */
public class CommonVipInfo implements Serializable
{
    
    private static final long serialVersionUID = 1L;
    
    public String name = null;
    public String level = null;
    public String vipType = null;
    public String payType = null;
    public String status = null;
    public String type = null;
    public String mobile = null;
    public String surplus = null;
    /**
     * Holds the expiry as a separate object with a t string and a date string.
     */
    public DeadLine deadline = null;
    public String autoRenew = null;
    
}
