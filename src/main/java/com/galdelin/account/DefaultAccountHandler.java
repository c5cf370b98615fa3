/*
 * Account handler that keeps every no-op default of its base class.
 */
package com.galdelin.account;

import com.galdelin.account.base.BaseAccountHandler;

public class DefaultAccountHandler extends BaseAccountHandler {
}
