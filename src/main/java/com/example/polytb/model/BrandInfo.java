package com.example.polytb.model;

/**
 * 商家
 */
public class BrandInfo {
	/** 商家id，以 int 传给商家商品列表 */
	private int id;
	private String bname; // 商家名称
	private String blogo; // 商家 logo

	public int getId() {
		return id;
	}

	public String getBname() {
		return bname;
	}

	public String getBlogo() {
		return blogo;
	}
}
