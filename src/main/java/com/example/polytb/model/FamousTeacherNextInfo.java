/*
 * Holder for one work listed under a teacher: its own id, the owning teacher's id, name, image
 * URL, stock, price, market price, view count, added time and remark. Values arrive through the
 * ten-argument constructor, the only one, and all are Strings, so callers must parse stock, prices
 * and counts before doing any arithmetic or comparison.
 */
package com.example.polytb.model;

/**
 * 大师(老师/Teacher)信息详情实体类
 */
public class FamousTeacherNextInfo{

	public String getStpid() {
		return stpid;
	}

	public void setStpid(String stpid) {
		this.stpid = stpid;
	}

	/**
	 * stid shares its field name with FamousTeacherInfo's id, while stpid identifies this work
	 * itself.
	 */
	public String getStid() {
		return stid;
	}

	public void setStid(String stid) {
		this.stid = stid;
	}

	public String getStpname() {
		return stpname;
	}

	public void setStpname(String stpname) {
		this.stpname = stpname;
	}

	public String getStpimgurl() {
		return stpimgurl;
	}

	public void setStpimgurl(String stpimgurl) {
		this.stpimgurl = stpimgurl;
	}

	public String getStprepertory() {
		return stprepertory;
	}

	public void setStprepertory(String stprepertory) {
		this.stprepertory = stprepertory;
	}

	public String getStpprice() {
		return stpprice;
	}

	public void setStpprice(String stpprice) {
		this.stpprice = stpprice;
	}

	public String getPmarketamount() {
		return pmarketamount;
	}

	public void setPmarketamount(String pmarketamount) {
		this.pmarketamount = pmarketamount;
	}

	public String getReadamount() {
		return readamount;
	}

	public void setReadamount(String readamount) {
		this.readamount = readamount;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getPremark() {
		return premark;
	}

	public void setPremark(String premark) {
		this.premark = premark;
	}

	/**
	 * Argument order matters: stpid comes before stid, and stprepertory, stpprice and
	 * pmarketamount sit side by side. Because all of them are Strings, swapping any two still
	 * compiles and only shows up as wrong data.
	 */
	public FamousTeacherNextInfo(String stpid, String stid, String stpname,
			String stpimgurl, String stprepertory, String stpprice,
			String pmarketamount, String readamount, String createtime,
			String premark) {
		super();
		this.stpid = stpid;
		this.stid = stid;
		this.stpname = stpname;
		this.stpimgurl = stpimgurl;
		this.stprepertory = stprepertory;
		this.stpprice = stpprice;
		this.pmarketamount = pmarketamount;
		this.readamount = readamount;
		this.createtime = createtime;
		this.premark = premark;
	}

	/**
	 * Prints all ten fields in constructor order, which helps when checking that arguments were
	 * not swapped.
	 */
	@Override
	public String toString() {
		return "FamousTeacherNextInfo [stpid=" + stpid + ", stid=" + stid
				+ ", stpname=" + stpname + ", stpimgurl=" + stpimgurl
				+ ", stprepertory=" + stprepertory + ", stpprice=" + stpprice
				+ ", pmarketamount=" + pmarketamount + ", readamount="
				+ readamount + ", createtime=" + createtime + ", premark="
				+ premark + "]";
	}

	// 老师作品ID
	private String stpid;
	// 老师详情ID
	private String stid;
	// 老师作品名称
	private String stpname;
	// 老师作品图片url路径
	private String stpimgurl;
	// 老师作品库存
	private String stprepertory;

	// 老师作品价格
	private String stpprice;
	// 老师作品市场价
	private String pmarketamount;
	// 作品浏览次数
	private String readamount;
	// 老师作品添加时间
	private String createtime;
	// 老师作品备注信息
	private String premark;

}
