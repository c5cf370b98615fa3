/*
 * Applies a registration response: it passes the data to RegisterDataManager, saves the token
 * prefixed with "Bearer2 " as the authorization, and decrypts the secret with RsaUtils using the
 * embedded public key, keeping the result in a static field.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.register;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.RsaUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.RegisterData;

/***
 * 接口注册数据解析
 *
 */
public class RegisterDataParser {
    /**
     * Stays "" until a response with a non-empty secret is parsed, and is overwritten by each such
     * parse.
     */
    public static String decryptedSecret = "";

    public static void parse(RegisterData data) {
        RegisterDataManager.getInstance().handleRegisterData(data);
        // An empty token leaves the stored authorization unchanged; token "abc" is saved as
        // "Bearer2 abc".
        if (!StringUtils2.isEmpty(data.token)) {
            RegisterDataManager.getInstance().saveAuthorization("Bearer2 " + data.token);
        }

        LogUtils.i("RegisterDataParser", "http wd1027 result1 received");
        if (!StringUtils2.isEmpty(data.secret)) {
            decryptedSecret = RsaUtils.decryptByPublicKey(data.secret,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDM2cedW/LxE/LTD8HHgmG9aHH9XG9sTHdRVk/2gkXbe6mYOp1BZtKJcbZ4ErPzzkthBhsjwPUDBe7fe3cqbsJpYJwcc9jWpNRLpg2C59Z30txGwmHwDGeeKt4UHDP24/uY6tV9mTtN015nXTuKGn+NuF9aONJgtQJDCMA7rF8MJQIDAQAB");
            LogUtils.i("RegisterDataParser", "http wd1027 result2 decrypted");
        }
    }
}
