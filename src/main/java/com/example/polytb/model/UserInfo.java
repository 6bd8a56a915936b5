/*
 * Holds one user's account record as twenty-three strings, each with a plain getter and setter.
 * Setters for the capitalised fields assign directly, since their parameter names differ in case
 * and do not shadow the field. No constructor is declared, so every field starts null. toString
 * lists most fields, but it replaces the Password and IdCard values with fixed asterisks and
 * leaves out ugid and weibo.
 */
package com.example.polytb.model;

public class UserInfo {

	private String ID;// 主键
	private String Username;// 昵称
	/**
	 * Stored exactly as passed to setPassword. The class applies no transformation, and
	 * getPassword returns the same string.
	 */
	private String Password;// 密码
	private String RealName;// 姓名
	private String Birthdate;// 出生年月日
	private String PhoneNum;// 联系号码
	private String Email;// 邮箱
	private String Address;// 地址
	private String HeadUrl;// 头像
	private String IdCard;// 身份证号
	private String QqNum;// QQ号
	private String Wechat;// 微信号
	private String RegType;// 注册类型
	private String RegIp;// 注册IP
	private String Platform;// 来源平台类型
	private String OpenInfo;// 授权信息
	/**
	 * Only 1 and 2 are described in the comment, but setUserStatus accepts any string, so callers
	 * must check the value.
	 */
	private String UserStatus;// 用户状态1-正常；2-冻结；
	private String RegDate;// 注册时间
	private String UpTime;// 修改时间
	private String LastLoginDate;// 最后登录时间
	private String Remark;// 备注
	private String ugid; // 等级..集成..折扣生成
	private String weibo; // 微博

	/**
	 * Bean tools keep the property name ID for this getter because its first two letters are upper
	 * case.
	 */
	public String getID() {
		return ID;
	}

	/**
	 * The parameter iD differs from ID only in case, which is why the plain assignment reaches the
	 * field. If the parameter were named ID, the line would assign the parameter to itself.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getBirthdate() {
		return Birthdate;
	}

	public void setBirthdate(String birthdate) {
		Birthdate = birthdate;
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getHeadUrl() {
		return HeadUrl;
	}

	public void setHeadUrl(String headUrl) {
		HeadUrl = headUrl;
	}

	public String getIdCard() {
		return IdCard;
	}

	public void setIdCard(String idCard) {
		IdCard = idCard;
	}

	public String getQqNum() {
		return QqNum;
	}

	public void setQqNum(String qqNum) {
		QqNum = qqNum;
	}

	public String getWechat() {
		return Wechat;
	}

	public void setWechat(String wechat) {
		Wechat = wechat;
	}

	public String getRegType() {
		return RegType;
	}

	public void setRegType(String regType) {
		RegType = regType;
	}

	public String getRegIp() {
		return RegIp;
	}

	public void setRegIp(String regIp) {
		RegIp = regIp;
	}

	public String getPlatform() {
		return Platform;
	}

	public void setPlatform(String platform) {
		Platform = platform;
	}

	public String getOpenInfo() {
		return OpenInfo;
	}

	public void setOpenInfo(String openInfo) {
		OpenInfo = openInfo;
	}

	public String getUserStatus() {
		return UserStatus;
	}

	public void setUserStatus(String userStatus) {
		UserStatus = userStatus;
	}

	public String getRegDate() {
		return RegDate;
	}

	public void setRegDate(String regDate) {
		RegDate = regDate;
	}

	public String getUpTime() {
		return UpTime;
	}

	public void setUpTime(String upTime) {
		UpTime = upTime;
	}

	public String getLastLoginDate() {
		return LastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		LastLoginDate = lastLoginDate;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getUgid() {
		return ugid;
	}

	public void setUgid(String ugid) {
		this.ugid = ugid;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	@Override
	public String toString() {
		// Each masked value prints as six asterisks whatever its real length, even when it is
		// null. So the output cannot show whether a password or ID card number was set, and ugid
		// and weibo never appear in it.
		return "UserInfo [ID=" + ID + ", Username=" + Username + ", Password="
				+ "******" + ", RealName=" + RealName + ", Birthdate="
				+ Birthdate + ", PhoneNum=" + PhoneNum + ", Email=" + Email
				+ ", Address=" + Address + ", HeadUrl=" + HeadUrl + ", IdCard="
				+ "******" + ", QqNum=" + QqNum + ", Wechat=" + Wechat
				+ ", RegType=" + RegType + ", RegIp=" + RegIp + ", Platform="
				+ Platform + ", OpenInfo=" + OpenInfo + ", UserStatus="
				+ UserStatus + ", RegDate=" + RegDate + ", UpTime=" + UpTime
				+ ", LastLoginDate=" + LastLoginDate + ", Remark=" + Remark
				+ "]";
	}

}
