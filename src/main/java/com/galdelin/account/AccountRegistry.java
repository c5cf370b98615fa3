/*
 * Holds one process-wide registry that owns the account module's eight service objects. Each is
 * created once in the private constructor and handed out by plain getters. Callers such as the app
 * activity proxy reach every service through getInstance(), so swapping an implementation means
 * changing only the constructor.
 */
package com.galdelin.account;

import com.galdelin.account.api.AccountHandler;
import com.galdelin.account.api.AccountTexts;
import com.galdelin.account.api.AgentInfo;
import com.galdelin.account.api.PartnerConfig;
import com.galdelin.account.api.PayManager;
import com.galdelin.account.api.PlatformConfig;
import com.galdelin.account.api.UserState;
import com.galdelin.account.api.VipInfo;

public class AccountRegistry {

    /**
     * Volatile so that a thread reading a non-null reference outside the lock also sees the fully
     * constructed registry and its fields.
     */
    private static volatile AccountRegistry instance = null;

    private PlatformConfig platformConfig;

    private UserState userState;

    private AgentInfo agentInfo;

    private AccountHandler accountHandler;

    private AccountTexts accountTexts;

    private PartnerConfig partnerConfig;

    private VipInfo vipInfo;

    private PayManager payManager;

    private AccountRegistry() {
        this.platformConfig = new PlatformConfigProvider();
        this.userState = new LoginState();
        this.agentInfo = new AgentInfoProvider();
        this.accountHandler = new DefaultAccountHandler();
        this.accountTexts = new AccountTextProvider();
        this.partnerConfig = new PartnerConfigProvider();
        this.vipInfo = new VipInfoProvider();
        this.payManager = new PartnerPayManager();
    }

    /**
     * Double-checked locking: the unlocked null test keeps later calls lock-free, and the second
     * test inside the lock stops two threads that both saw null from each building a registry.
     */
    public static AccountRegistry getInstance() {
        if (instance == null) {
            synchronized (AccountRegistry.class) {
                if (instance == null) {
                    instance = new AccountRegistry();
                }
            }
        }
        return instance;
    }

    public AccountHandler getAccountHandler() {
        return accountHandler;
    }

    public AgentInfo getAgentInfo() {
        return agentInfo;
    }

    public PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    public UserState getUserState() {
        return userState;
    }

    public AccountTexts getAccountTexts() {
        return accountTexts;
    }

    public PartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public PayManager getPayManager() {
        return payManager;
    }
}
