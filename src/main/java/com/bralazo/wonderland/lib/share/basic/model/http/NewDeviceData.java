/*
 * Base result with boxed isNewDev and noAdDay, so either can be null when unset; toString prints
 * only isNewDev, quoted.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class NewDeviceData extends BaseResult
{
	//新用户的判定
	public Boolean isNewDev;
	public Long noAdDay;

	@Override
    public String toString()
    {
	    return "NewDeviceData{" +
				"isNewDev='" + isNewDev + '\'' +
				'}';
    }
}
