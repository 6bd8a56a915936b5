/*
 * One cart line with every value, counts and prices included, kept as a string, so callers parse
 * numbers themselves. The fields have getters only.
 */
package com.example.polytb.model;

/**
 * 购物车里的商品
 */
public class CartInfo {
	private String pid; // 商品id
	private String pname; // 商品名称
	private String imgurl; // 图片地址列表
	private String repertory; // 折扣
	private String strprosection; // 价格
	private String price; // 折后价格
	private String count; // 数量
	private String stype; // 类型
	private String pcategory; // 商品类别

	public String getPid() {
		return pid;
	}

	public String getPname() {
		return pname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getRepertory() {
		return repertory;
	}

	public String getStrprosection() {
		return strprosection;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * The quantity is a string; convert it before doing any arithmetic.
	 */
	public String getCount() {
		return count;
	}

	public String getStype() {
		return stype;
	}

	public String getPcategory() {
		return pcategory;
	}
}
