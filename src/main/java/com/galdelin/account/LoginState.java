/*
 * Login state implementation that inherits all behaviour from its base class unchanged.
 */
package com.galdelin.account;

import com.galdelin.account.base.BaseLoginState;

public class LoginState extends BaseLoginState {
}
