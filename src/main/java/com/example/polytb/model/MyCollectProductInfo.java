/*
 * Favourite product entry. The server values are strings read through getters, IsVedioPath is a
 * public flag with no getter, and isSelect is local selection state for edit mode that starts
 * false and can be changed through setSelect.
 */
package com.example.polytb.model;

/**
 * 收藏的商品
 */
public class MyCollectProductInfo {
	private String ccid; // 收藏id
	private String pid; // 商品id
	private String ftype; // 0-普通商品，其他-抢拍商品
	private String pname; // 商品名称
	private String pimg; // 商品图片
	private String pprice; // 商城价格
	private String isPrice; // 1-不显示价格
	private String pcategory; // 商品类别，4-高端藏品
	private String prosection; // 价格区间
	/** 1-有视频 */
	public String IsVedioPath;
	/** 编辑时是否选中（本地状态） */
	public boolean isSelect;

	public String getCcid() {
		return ccid;
	}

	public String getPid() {
		return pid;
	}

	public String getFtype() {
		return ftype;
	}

	public String getPname() {
		return pname;
	}

	public String getPimg() {
		return pimg;
	}

	public String getPprice() {
		return pprice;
	}

	public String getIsPrice() {
		return isPrice;
	}

	public String getPcategory() {
		return pcategory;
	}

	public String getProsection() {
		return prosection;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
