/*
 * Exposes the agent type and source; login uses them as the partner name and OTT version.
 */
package com.galdelin.account.api;

public interface AgentInfo {

    String getSource();

    String getAgentType();
}
