/*
 * Carries one product-offer record as ten strings that the constructor sets and the setters can
 * replace. It also has a public IsVedioPath field that is read and written directly.
 */
package com.example.polytb.model;

public class SanpInfo {

	/**
	 * Not set by the constructor and not printed by toString, so it stays null until code assigns
	 * it.
	 */
	public String IsVedioPath;

	private String sid;// 主键
	private String pid;
	private String pname;// 名称
	/**
	 * Both prices are strings, and no comparison between pprice and newprice is made here.
	 */
	private String pprice;// 原价
	private String newprice;// 新价
	private String pnum;// 数量
	private String showimg;// 图片
	/**
	 * Kept as text, and the class does not check that endtime follows begintime.
	 */
	private String begintime;// 开始时间
	private String endtime;// 结束时间
	private String proprotype;// 类型

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPprice() {
		return pprice;
	}

	public void setPprice(String pprice) {
		this.pprice = pprice;
	}

	public String getNewprice() {
		return newprice;
	}

	public void setNewprice(String newprice) {
		this.newprice = newprice;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getShowimg() {
		return showimg;
	}

	public void setShowimg(String showimg) {
		this.showimg = showimg;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getProprotype() {
		return proprotype;
	}

	public void setProprotype(String proprotype) {
		this.proprotype = proprotype;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * The only declared constructor, so Java supplies no no-argument one. Every instance needs all
	 * ten values in this order, though any of them may be null.
	 */
	public SanpInfo(String sid, String pid, String pname, String pprice,
			String newprice, String pnum, String showimg, String begintime,
			String endtime, String proprotype) {
		super();
		this.sid = sid;
		this.pid = pid;
		this.pname = pname;
		this.pprice = pprice;
		this.newprice = newprice;
		this.pnum = pnum;
		this.showimg = showimg;
		this.begintime = begintime;
		this.endtime = endtime;
		this.proprotype = proprotype;
	}

	@Override
	public String toString() {
		// Prints the ten constructor-set fields in constructor order.
		return "SanpInfo [sid=" + sid + ", pid=" + pid + ", pname=" + pname
				+ ", pprice=" + pprice + ", newprice=" + newprice + ", pnum="
				+ pnum + ", showimg=" + showimg + ", begintime=" + begintime
				+ ", endtime=" + endtime + ", proprotype=" + proprotype + "]";
	}

}
