/*
 * Declares the operations of the message_dispatch module, each a SEND-type method whose numeric id
 * serves as the ModuleBean action code.
 */
package com.norlelor.video.module.api.message;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.module.message.exbean.BaseEventBusMessageEvent;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Basemessage_dispatchModule.checkActionModule accepts a bean only when its module equals this id.
 */
@ModuleApi(
    id = 71303168,
    name = "message_dispatch"
)
public abstract interface IMessageDispatchApi
{
  /**
   * For id 102 the bean carries the subscriber, index and tag as arg0, arg1 and arg2.
   */
  @Method(id=102, type=MethodType.SEND)
  public abstract void register(Object subscriber, SubscriberInfoIndex index, String tag);

  @Method(id=103, type=MethodType.SEND)
  public abstract void unregister(Object subscriber);

  @Method(id=101, type=MethodType.SEND)
  public abstract void sendMessage(BaseEventBusMessageEvent event);

  @Method(id=104, type=MethodType.SEND)
  public abstract void sendMessageSticky(BaseEventBusMessageEvent event);
}
