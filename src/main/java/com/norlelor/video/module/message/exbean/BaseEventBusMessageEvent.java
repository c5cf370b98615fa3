package com.norlelor.video.module.message.exbean;

import java.io.Serializable;

/**
 * Base of the events that modules post on the message bus; serializable so that another process
 * can get them.
 */
public class BaseEventBusMessageEvent implements Serializable {
}
