/*
 * Plain result holder extending BaseResult; its public fields are filled from outside and carry no
 * logic of their own.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class RegisterData extends BaseResult {
    public long manId;
    public String subModId;
    public String token;
    public long drmEnabled;
    public long expiredIn;
    public String secret;
    public String uniqueId;
}
