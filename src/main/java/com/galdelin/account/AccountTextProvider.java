/*
 * Account text provider that uses the base class's default hints unchanged.
 */
package com.galdelin.account;

import com.galdelin.account.base.BaseAccountTextProvider;

public class AccountTextProvider extends BaseAccountTextProvider {
}
