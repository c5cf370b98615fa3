/*
 * Eager singleton for the registration authorization. saveAuthorization records the current time
 * and the token in RegisterCache and also keeps the token in memory. getAuthorization reads the
 * persisted value, while hasAuthorization checks only the in-memory field. In a new process,
 * hasAuthorization is therefore false until saveAuthorization runs, even if RegisterCache already
 * holds a token.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.register;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.RegisterData;

/**
 * 接口注册数据管理
 *
 */
public class RegisterDataManager {

    private static RegisterDataManager instance = new RegisterDataManager();

    private RegisterDataManager() {
    }

    public static RegisterDataManager getInstance() {
        return instance;
    }

    private String authorization;

    public String getAuthorization() {
        return RegisterCache.getAuthorization();
    }

    public boolean hasAuthorization() {
        LogUtils2.debug("RegisterDataManager", "authorization is " + authorization);
        return !StringUtils2.isEmpty(authorization);
    }

    public void saveAuthorization(String authorization) {
        // The time is stored first, then the token in preferences, then the in-memory copy.
        RegisterCache.setLastRegTime(System.currentTimeMillis());
        RegisterCache.setAuthorization(authorization);
        this.authorization = authorization;
    }

    /**
     * 处理系统接口注册返回的数据
     */
    public void handleRegisterData(RegisterData registerData) {

    }

}
