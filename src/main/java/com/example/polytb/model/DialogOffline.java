/*
 * Mutable holder for payee account details (name, account number, bank, branch), a type code and
 * an id. All are Strings, created through the implicit no-argument constructor and filled through
 * setters, so any field never set stays null.
 */
package com.example.polytb.model;

/**
 * 对应的实体类
 */
public class DialogOffline {

	// 收款人姓名
	private String jtbname;

	public String getJtbname() {
		return jtbname;
	}

	public void setJtbname(String jtbname) {
		this.jtbname = jtbname;
	}

	public String getJtbnumber() {
		return jtbnumber;
	}

	public void setJtbnumber(String jtbnumber) {
		this.jtbnumber = jtbnumber;
	}

	public String getJtbbankname() {
		return jtbbankname;
	}

	public void setJtbbankname(String jtbbankname) {
		this.jtbbankname = jtbbankname;
	}

	public String getJtbbranch() {
		return jtbbranch;
	}

	public void setJtbbranch(String jtbbranch) {
		this.jtbbranch = jtbbranch;
	}

	public String getJtbtype() {
		return jtbtype;
	}

	/**
	 * jtbtype is stored as raw text; nothing here checks it against any list of allowed values.
	 */
	public void setJtbtype(String jtbtype) {
		this.jtbtype = jtbtype;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}
	// 开户行的账号
	private String jtbnumber;

	// 开户行
	private String jtbbankname;
	// 支行
	private String jtbbranch;

	// 平台，数据字典()
	private String jtbtype;

	// 品牌ID
	private String bid;

	/**
	 * Prints every field, account number included, so anything that logs this object records those
	 * details in full.
	 */
	@Override
	public String toString() {
		return "DialogOffline [jtbname=" + jtbname + ", jtbnumber=" + jtbnumber
				+ ", jtbbankname=" + jtbbankname + ", jtbbranch=" + jtbbranch
				+ ", jtbtype=" + jtbtype + ", bid=" + bid + "]";
	}

}
