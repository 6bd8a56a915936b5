/*
 * One shipping address with every field kept as a string. The fields have getters only, and
 * nothing in this class writes them.
 */
package com.example.polytb.model;

/**
 * 收货地址
 */
public class AddressInfo {
	private String ID; // 地址id
	private String receiver; // 收件人
	private String phoneNum; // 联系电话
	private String zipCode; // 邮编
	private String province; // 省
	private String city; // 市
	private String region; // 区县
	private String detailAddress; // 详细地址
	private String isDefault; // 是否默认 1-默认

	public String getID() {
		return ID;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getRegion() {
		return region;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	/**
	 * Compare this value as the string "1", not as a number.
	 */
	public String getIsDefault() {
		return isDefault;
	}
}
