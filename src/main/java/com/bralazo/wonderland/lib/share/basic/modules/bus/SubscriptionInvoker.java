/*
 * Callback that delivers one event to one subscription.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

//订阅者上下文调用
interface SubscriptionInvoker {
    void invoke(SubscriptionInfo sub,Object event);
}
