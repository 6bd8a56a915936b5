/*
 * Holds a user's grade name, discount and two point totals as strings. The constructor sets all
 * four together, plain accessors read or replace them, and toString prints all four.
 */
package com.example.polytb.model;

public class UserLevelIntegralInfo {

	/**
	 * 用户等级积分
	 */

	private String gradename;// 等级名称
	private String discount;// 折扣
	private String totalintegral;// 总积分
	private String useintegral;// 使用积分

	public String getGradename() {
		return gradename;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getTotalintegral() {
		return totalintegral;
	}

	public void setTotalintegral(String totalintegral) {
		this.totalintegral = totalintegral;
	}

	public String getUseintegral() {
		return useintegral;
	}

	public void setUseintegral(String useintegral) {
		this.useintegral = useintegral;
	}

	/**
	 * The only constructor, so no no-argument form exists. Arguments must come in field order, and
	 * nothing here checks useintegral against totalintegral.
	 */
	public UserLevelIntegralInfo(String gradename, String discount,
			String totalintegral, String useintegral) {
		super();
		this.gradename = gradename;
		this.discount = discount;
		this.totalintegral = totalintegral;
		this.useintegral = useintegral;
	}

	@Override
	public String toString() {
		return "UserLevelIntegralInfo [gradename=" + gradename + ", discount="
				+ discount + ", totalintegral=" + totalintegral
				+ ", useintegral=" + useintegral + "]";
	}

}
