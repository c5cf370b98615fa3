/*
 * Returns empty strings for both values; PassportParams.validate treats an empty agent type as
 * missing.
 */
package com.galdelin.account.base;

import com.galdelin.account.api.AgentInfo;

public abstract class BaseAgentInfoProvider implements AgentInfo {

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public String getAgentType() {
        return "";
    }
}
