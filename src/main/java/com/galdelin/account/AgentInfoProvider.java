/*
 * Agent info provider relying entirely on the base class's empty-string defaults.
 */
package com.galdelin.account;

import com.galdelin.account.base.BaseAgentInfoProvider;

public class AgentInfoProvider extends BaseAgentInfoProvider {
}
