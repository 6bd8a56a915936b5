/*
 * Holds one recommended product as ten string fields, filled either by the ten-argument
 * constructor or by setters after the no-argument constructor, and printed in full by toString.
 */
package com.example.polytb.model;

/*推荐专区*/
public class RecommendedInfo {
	private String pid;
	private String pname;
	private String pprice;
	private String pnum;
	private String prosection;
	private String pstatus;
	private String showimg;
	private String premark;
	private String pcategory;
	/**
	 * Despite its name this is a string, not a boolean; no parsing happens here.
	 */
	private String IsVedioPath;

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
	public String getPnum() {
		return pnum;
	}
	public void setPnum(String pnum) {
		this.pnum = pnum;
	}
	public String getProsection() {
		return prosection;
	}
	public void setProsection(String prosection) {
		this.prosection = prosection;
	}
	public String getPstatus() {
		return pstatus;
	}
	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}
	public String getShowimg() {
		return showimg;
	}
	public void setShowimg(String showimg) {
		this.showimg = showimg;
	}
	public String getPremark() {
		return premark;
	}
	public void setPremark(String premark) {
		this.premark = premark;
	}
	public String getPcategory() {
		return pcategory;
	}
	public void setPcategory(String pcategory) {
		this.pcategory = pcategory;
	}
	
	public String getIsVedioPath() {
		return IsVedioPath;
	}
	public void setIsVedioPath(String isVedioPath) {
		IsVedioPath = isVedioPath;
	}
	
	/**
	 * Every parameter is a String, so arguments passed in the wrong order, for example pprice and
	 * pnum swapped, compile and are stored silently.
	 */
	public RecommendedInfo(String pid, String pname, String pprice,
			String pnum, String prosection, String pstatus, String showimg,
			String premark, String pcategory ,String IsVedioPath) {
		super();
		this.pid = pid;
		this.pname = pname;
		this.pprice = pprice;
		this.pnum = pnum;
		this.prosection = prosection;
		this.pstatus = pstatus;
		this.showimg = showimg;
		this.premark = premark;
		this.pcategory = pcategory;
		// The parameter has the same name as the field, so this is required; without it the
		// parameter would be assigned to itself and the field would stay null.
		this.IsVedioPath = IsVedioPath;
	}
	/**
	 * Leaves all ten fields null until the setters are called.
	 */
	public RecommendedInfo() {
		super();
	}
	@Override
	public String toString() {
		return "RecommendedInfo [pid=" + pid + ", pname=" + pname + ", pprice="
				+ pprice + ", pnum=" + pnum + ", prosection=" + prosection
				+ ", pstatus=" + pstatus + ", showimg=" + showimg
				+ ", premark=" + premark + ", pcategory=" + pcategory
				+", IsVedioPath=" + IsVedioPath +"]";
	}
	
	
}
