/*
 * Serializable flat record of user profile fields, all public and unset by default. Most fields
 * are strings, while activated, accountType and pwdScore are ints that default to 0. toString
 * prints the fields as name=value pairs, with strings in single quotes and ints unquoted.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;

public class CommonUser implements Serializable
{
    /**
     * A fixed version id keeps serialized instances readable when compatible fields are added or
     * removed.
     */
    private static final long serialVersionUID = 1L;

    public String user_name;
    public String city;
    public String birthday;
    public int activated;
    public String email;
    public String gender;
    public String income;
    public String jointime;
    public String real_name;
    public String phone;
    public String province;
    public String regip;
    public String uid;
    public String authCookie;
    public String suid;
    public String work;
    public String edu;
    public String self_intro;
    public String industry;
    public int accountType;
    public String macid;
    public String idCard;
    public String pru;
    public String status;
    public String area_code;
    public String find_pass_email;
    public int pwdScore;
    public String nickname;
    public String icon;
    
    @Override
    public String toString()
    {
	    // Every field except authCookie appears here, so the cookie is left out of the text. A
	    // null string prints as the word null inside the quotes, e.g. user_name='null', and ints
	    // print bare, e.g. activated=0.
	    return "{user_name='" + user_name + '\'' + ", city='" + city + '\'' + ", birthday='" + birthday + '\'' + ", email='"
	            + email + '\'' + ", activated=" + activated + ", gender='" + gender + '\'' + ", income='" + income + '\''
	            + ", jointime='" + jointime + '\''+ ", real_name='" + real_name + '\'' + ", phone='" + phone + '\'' + ", province='"
	            + province + '\'' + ", regip='" + regip + '\'' + ", uid='" + uid + '\'' + ", suid='" + suid + '\'' + ", work='" + work
	            + '\'' + ", edu='" + edu + '\'' + ", self_intro='" + self_intro + '\'' + ", industry='" + industry + '\''
	            + ", accountType=" + accountType + ", macid='" + macid + '\'' + ", idCard='" + idCard + '\'' + ", pru='" + pru + '\'' + ", status='" + status
	            + '\'' + ", area_code='" + area_code + '\'' + ", find_pass_email='" + find_pass_email + '\'' + ", pwdScore="
	            + pwdScore + ", nickname='" + nickname + '\'' + ", icon='" + icon + '\'' + '}';
    }

}
