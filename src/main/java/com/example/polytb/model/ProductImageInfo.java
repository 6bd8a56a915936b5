package com.example.polytb.model;

/**
 * 商品图片的宽和高（图片浏览用），由尺寸 "750x1000" 拆出
 */
public class ProductImageInfo {
	/** 宽 **/
	public String width;
	/** 高 **/
	public String height;
}
