package com.bralazo.wonderland.lib.share.basic.tvapi;

/**
 * 付费标记位类型
 * 
 */
public enum PayMarkType {
    
    /** 无标 */
    NONE_MARK, 

    /** VIP会员标 */
    VIP_MARK, 
    
    /** 单片付费标 */
    PAY_ON_DEMAND_MARK,
    
    /** 券付费标 */
    COUPONS_ON_DEMAND_MARK,

    /** 默认配置*/
    DEFAULT
}
