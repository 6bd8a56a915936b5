/*
 * Holder for three counts (orders, returned goods and coupons) kept as Strings, so callers must
 * parse them before doing any arithmetic.
 */
package com.example.polytb.model;

/**
 * 个人用户中心：wo的-订单信息/优惠券/退货 的数量数据实体类
 */
public class MyMessageCountInfo {

	/**
	 * 订单数量
	 */
	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	public String getRetgoodCount() {
		return retgoodCount;
	}

	/**
	 * Stores whatever String arrives, including null or an empty value, without checking that it
	 * is numeric.
	 */
	public void setRetgoodCount(String retgoodCount) {
		this.retgoodCount = retgoodCount;
	}

	public String getVoucherCount() {
		return voucherCount;
	}

	public void setVoucherCount(String voucherCount) {
		this.voucherCount = voucherCount;
	}

	/**
	 * 订单数量
	 */
	private String orderCount;

	/**
	 * 退货数量
	 */
	private String retgoodCount;
	/**
	 * 优惠卷数量
	 */
	private String voucherCount;
	
}
