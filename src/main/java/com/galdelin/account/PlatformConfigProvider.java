/*
 * Platform configuration that inherits the base class's null defaults without overriding any.
 */
package com.galdelin.account;

import com.galdelin.account.base.BasePlatformConfigProvider;

public class PlatformConfigProvider extends BasePlatformConfigProvider {
}
