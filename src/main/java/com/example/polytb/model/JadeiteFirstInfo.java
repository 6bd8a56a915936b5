/*
 * Product-type node holding its own id, name and parent id, so a flat list of these can be linked
 * by matching ptparentid to ptypeid.
 */
package com.example.polytb.model;

public class JadeiteFirstInfo {

	public JadeiteFirstInfo(String ptypeid, String ptname, String ptparentid) {
		super();
		this.ptypeid = ptypeid;
		this.ptname = ptname;
		this.ptparentid = ptparentid;
	}

	/**
	 * No-argument form leaves all three fields null for setters to fill later.
	 */
	public JadeiteFirstInfo() {
		super();

	}

	public String getPtypeid() {
		return ptypeid;
	}

	public void setPtypeid(String ptypeid) {
		this.ptypeid = ptypeid;
	}

	public String getPtname() {
		return ptname;
	}

	public void setPtname(String ptname) {
		this.ptname = ptname;
	}

	public String getPtparentid() {
		return ptparentid;
	}

	public void setPtparentid(String ptparentid) {
		this.ptparentid = ptparentid;
	}

	// 商品商品类型主键
	private String ptypeid;
	// 商品类型名称
	private String ptname;
	// 父级级联
	private String ptparentid;

	@Override
	public String toString() {
		return "JadeiteFirstInfo [ptypeid=" + ptypeid + ", ptname=" + ptname
				+ ", ptparentid=" + ptparentid + "]";
	}
	

}
