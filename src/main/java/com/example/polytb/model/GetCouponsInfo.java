/*
 * Read-only coupon entry. The start and end times stay as strings and are not parsed here.
 */
package com.example.polytb.model;

/**
 * 可领取的抵用劵
 */
public class GetCouponsInfo {
	private String denomination; // 面额
	private String sttime; // 开始时间 yyyy-MM-dd...
	private String edtime; // 结束时间 yyyy-MM-dd...
	private String remark; // 说明

	public String getDenomination() {
		return denomination;
	}

	public String getSttime() {
		return sttime;
	}

	public String getEdtime() {
		return edtime;
	}

	public String getRemark() {
		return remark;
	}
}
