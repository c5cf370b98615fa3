/*
 * Holds one process-wide education authorization record in an eagerly created singleton;
 * setEduAuth replaces the record and hasEduAuth reads its has_auth flag.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.useraccount;

import com.bralazo.wonderland.lib.share.basic.model.http.EduAuthData;

/**
 * 教育授权管理器，管理教育认证信息。
 */
public class EduAuthManager {
    private static EduAuthManager instance = new EduAuthManager();
    private EduAuthData eduAuth;

    public static EduAuthManager getInstance() {
        return instance;
    }

    public EduAuthData getEduAuth() {
        return eduAuth;
    }

    /**
     * Returns false until a record is set, then that record's own flag.
     */
    public boolean hasEduAuth() {
        if (eduAuth != null) {
            return eduAuth.has_auth;
        }
        return false;
    }

    public void setEduAuth(EduAuthData eduAuth) {
        this.eduAuth = eduAuth;
    }
}
