/*
 * Read-only product entry in a brand's list: name, price and image, all kept as strings.
 */
package com.example.polytb.model;

/**
 * 商家的商品
 */
public class BrandListInfo {
	private String pname; // 商品名称
	private String price; // 价格
	private String pimg; // 商品图片

	public String getPname() {
		return pname;
	}

	public String getPrice() {
		return price;
	}

	public String getPimg() {
		return pimg;
	}
}
