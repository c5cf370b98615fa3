package com.norlelor.sdk.plugin.server.pingback;

import java.util.HashMap;

/** Stand-in (plugin host): the values of a plugin download pingback, by name ("pluginid" ...). */
public class PluginPingbackParams extends HashMap<String, String> {
}
