/*
 * Favourite article entry. The server fields have getters only, while isSelect is local UI state
 * that can be changed through setSelect or the public field.
 */
package com.example.polytb.model;

/**
 * 收藏的文章
 */
public class MyCollectArticleInfo {
	private String aid; // 文章id
	private String title; // 标题
	private String logourl; // 图片地址
	private String context; // 内容摘要
	private String createtime; // 创建时间 yyyy-MM-dd...
	private String readamount; // 阅读数
	/** 编辑时是否显示选择框（本地状态） */
	public boolean isSelect;

	public String getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getLogourl() {
		return logourl;
	}

	public String getContext() {
		return context;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getReadamount() {
		return readamount;
	}

	/**
	 * Writes the same public field, so both ways of setting it agree; a new instance starts false.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
