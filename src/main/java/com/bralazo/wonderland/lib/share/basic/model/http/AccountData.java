/*
 * Adds gender, age, name and birthday to the base code and message; toString prints only these
 * four, not the inherited code or msg.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class AccountData extends BaseResult
{
	public long gender;
	public long age;
	public String name;
	public String birthday;

	@Override
    public String toString()
    {
	    return "{gender=" + gender + ", age=" + age + ", name='" + name + '\'' + ", birthday='" + birthday + '\'' + '}';
    }
}
