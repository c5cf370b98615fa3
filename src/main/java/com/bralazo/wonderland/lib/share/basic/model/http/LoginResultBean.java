/*
 * Login response model: a code string and a Data object holding an authcookie, user info and two
 * VIP info blocks. Each block is a nested class with private fields and plain getters and setters.
 * Data and every class inside it are inner (non-static) classes, so each instance is tied to an
 * enclosing instance of the class around it. Outside LoginResultBean, creating one takes the form
 * bean.new Data(). This class does not extend BaseResult, and nothing here implements
 * Serializable.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

public class LoginResultBean {

	/**
	 * code is private behind accessors, unlike the public code field of BaseResult.
	 */
	private String code;
	private Data data;
	public String getCode() {
		return code;
	}
	public Data getData() {
		return data;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setData(Data data) {
		this.data = data;
	}
	/**
	 * Inner class, so any code that creates it, including a reflection-based mapper, needs an
	 * enclosing LoginResultBean instance. Qiyi_vip_info, Userinfo and PpsVipInfo likewise each
	 * need an enclosing Data.
	 */
	public class Data {
		private String authcookie;
		private Userinfo userinfo;
		private Qiyi_vip_info qiyi_vip_info;
		/**
		 * The field is named pps_vip_info, but its accessors are getPpsVipInfo and setPpsVipInfo,
		 * so the property name derived from the accessors differs from the field name.
		 */
		private PpsVipInfo pps_vip_info;
		public class Qiyi_vip_info {
			private String status;
			/**
			 * Here t is a long, whereas the separate DeadLine class stores t as a String.
			 */
			public class Deadline {
				private String date;
				private long t;
				public String getDate() {
					return date;
				}
				public long getT() {
					return t;
				} 
				public void setDate(String date) {
					this.date = date;
				}
				public void setT(long t) {
					this.t = t;
				}
			}
			/**
			 * Declared after its class and null until setDeadline is called; callers reading
			 * getDeadline().getT() must check for null first.
			 */
			private Deadline deadline;
			private String name;
			private String vipType;
			private String surplus;
			private String level;
			private String type;
			private String payType;
			private String mobile;
			private String autoRenew;
			public String getStatus() {
				return status;
			}
			public String getName() {
				return name;
			}
			public Deadline getDeadline() {
				return deadline;
			}
			public String getVipType() {
				return vipType;
			}
			public String getSurplus() {
				return surplus;
			}
			public String getLevel() {
				return level;
			}
			public String getType() {
				return type;
			}
			public String getPayType() {
				return payType;
			}
			public String getMobile() {
				return mobile;
			}
			public String getAutoRenew() {
				return autoRenew;
			}
			public void setStatus(String status) {
				this.status = status;
			}
			public void setName(String name) {
				this.name = name;
			}
			public void setDeadline(Deadline deadline) {
				this.deadline = deadline;
			}
			public void setVipType(String vipType) {
				this.vipType = vipType;
			}
			public void setSurplus(String surplus) {
				this.surplus = surplus;
			}
			public void setLevel(String level) {
				this.level = level;
			}
			public void setType(String type) {
				this.type = type;
			}
			public void setPayType(String payType) {
				this.payType = payType;
			}
			public void setMobile(String mobile) {
				this.mobile = mobile;
			}
			public void setAutoRenew(String autoRenew) {
				this.autoRenew = autoRenew;
			}

		}
		public class Userinfo {
			private String email;
			private String user_name;
			private int pwdScore;
			private String regip;
			private String uid;
			private String suid;
			private String area_code;
			private int accountType;
			private String jointime;
			private String nickname;
			private String icon;
			/**
			 * gender is an int here, while CommonUser keeps gender as a String.
			 */
			private int gender;
			private String phone;
			/**
			 * pru_str and pru hold a value of the same name as a String and as a long. Their
			 * setters are independent, so nothing keeps the two in step.
			 */
			private String pru_str;
			private long pru;
			public String getUser_name() {
				return user_name;
			}
			public String getJointime() {
				return jointime;
			}
			public String getPhone() {
				return phone;
			}
			public String getUid() {
				return uid;
			}
			public String getSuid() {
				return suid;
			}
			public int getPwdScore() {
				return pwdScore;
			}
			public String getRegip() {
				return regip;
			}
			public int getGender() {
				return gender;
			}
			public String getEmail() {
				return email;
			}
			public String getNickname() {
				return nickname;
			}
			public String getIcon() {
				return icon;
			}
			public long getPru() {
				return pru;
			}
			public String getPru_str() {
				return pru_str;
			}
			public int getAccountType() {
				return accountType;
			}
			public String getArea_code() {
				return area_code;
			}
			public void setEmail(String email) {
				this.email = email;
			}
			public void setUser_name(String user_name) {
				this.user_name = user_name;
			}

			public void setPwdScore(int pwdScore) {
				this.pwdScore = pwdScore;
			}
			public void setRegip(String regip) {
				this.regip = regip;
			}
			public void setUid(String uid) {
				this.uid = uid;
			}
			public void setSuid(String suid) {
				this.suid = suid;
			}
			public void setAccountType(int accountType) {
				this.accountType = accountType;
			}
			public void setArea_code(String area_code) {
				this.area_code = area_code;
			}
			public void setJointime(String jointime) {
				this.jointime = jointime;
			}
			public void setPhone(String phone) {
				this.phone = phone;
			}
			public void setNickname(String nickname) {
				this.nickname = nickname;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			public void setGender(int gender) {
				this.gender = gender;
			}
			public void setPru(long pru) {
				this.pru = pru;
			}
			public void setPru_str(String pru_str) {
				this.pru_str = pru_str;
			}


		}

		/**
		 * Inner class of Data holding numeric counters and three level strings; the ints default
		 * to 0 and the strings to null when never set.
		 */
		public class PpsVipInfo {
			private long user_id;
			private String vip_expire;
			private int vip_remain_day;
			private int vip_type;
			private int pps_bean;
			private int skip_ad;
			private int pps_level;
			private String level_star;
			private String level_moon;
			private String level_sun;
			public long getUser_id() {
				return user_id;
			}
			public String getVip_expire() {
				return vip_expire;
			}
			public int getVip_remain_day() {
				return vip_remain_day;
			}
			public int getVip_type() {
				return vip_type;
			}
			public int getPps_bean() {
				return pps_bean;
			}
			public int getSkip_ad() {
				return skip_ad;
			}
			public int getPps_level() {
				return pps_level;
			}
			public String getLevel_star() {
				return level_star;
			}
			public String getLevel_moon() {
				return level_moon;
			}
			public String getLevel_sun() {
				return level_sun;
			}
			public void setUser_id(long user_id) {
				this.user_id = user_id;
			}
			public void setVip_expire(String vip_expire) {
				this.vip_expire = vip_expire;
			}
			public void setVip_remain_day(int vip_remain_day) {
				this.vip_remain_day = vip_remain_day;
			}
			public void setVip_type(int vip_type) {
				this.vip_type = vip_type;
			}
			public void setPps_bean(int pps_bean) {
				this.pps_bean = pps_bean;
			}
			public void setSkip_ad(int skip_ad) {
				this.skip_ad = skip_ad;
			}
			public void setPps_level(int pps_level) {
				this.pps_level = pps_level;
			}
			public void setLevel_star(String level_star) {
				this.level_star = level_star;
			}
			public void setLevel_moon(String level_moon) {
				this.level_moon = level_moon;
			}
			public void setLevel_sun(String level_sun) {
				this.level_sun = level_sun;
			}

		}

		/**
		 * Each getter returns the stored field as is, null for objects never set; no defaults are
		 * filled in.
		 */
		public String getAuthcookie() {
			return authcookie;
		}
		public Userinfo getUserinfo() {
			return userinfo;
		}
		public Qiyi_vip_info getQiyi_vip_info() {
			return qiyi_vip_info;
		}
		public PpsVipInfo getPpsVipInfo() {
			return pps_vip_info;
		}
		
		
		public void setAuthcookie(String authcookie) {
			this.authcookie = authcookie;
		}
		public void setUserinfo(Userinfo userinfo) {
			this.userinfo = userinfo;
		}
		public void setQiyi_vip_info(Qiyi_vip_info qiyi_vip_info) {
			this.qiyi_vip_info = qiyi_vip_info;
		}
		/**
		 * Stores the argument in pps_vip_info, the field behind getPpsVipInfo.
		 */
		public void setPpsVipInfo(PpsVipInfo pps) {
			this.pps_vip_info = pps;
		}
		
	}
}
