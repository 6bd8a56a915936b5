/*
 * Banner image entry with public fields; isUse has no getter, so readers use the field directly.
 */
package com.example.polytb.model;

/**
 * 头条广告栏的图片
 */
public class HeadLinesImg {
	/** 图片地址 */
	public String imgUrl;
	/** 图片说明 */
	public String imgDescription;
	/** 是否启用 1-启用 */
	public String isUse;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getImgDescription() {
		return imgDescription;
	}
}
