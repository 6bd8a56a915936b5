/*
 * Holds nine string values, most prefixed pc, each with a plain getter and setter. There is no
 * declared constructor, so fields start null, and there is no toString.
 */
package com.example.polytb.model;

public class TransactionCodeInfo {
	private  String pcordid;
	private  String pcpayname;
	private  String pcpaycode;
	/**
	 * The amount is text, and no number format is checked.
	 */
	private  String pcprice;
	private  String pcremark;
	private  String pcurtime;
	private  String pcpaytype;
    private String bankname;
    private String pname;//用户名
    /**
     * The pcpaytype accessors come first although the field is declared seventh. Member order does
     * not matter to Java.
     */
    public String getPcpaytype() {
		return pcpaytype;
	}
	public void setPcpaytype(String pcpaytype) {
		this.pcpaytype = pcpaytype;
	}
	public String getPcordid() {
		return pcordid;
	}
	public void setPcordid(String pcordid) {
		this.pcordid = pcordid;
	}
	public String getPcpayname() {
		return pcpayname;
	}
	public void setPcpayname(String pcpayname) {
		this.pcpayname = pcpayname;
	}
	public String getPcpaycode() {
		return pcpaycode;
	}
	public void setPcpaycode(String pcpaycode) {
		this.pcpaycode = pcpaycode;
	}
	public String getPcprice() {
		return pcprice;
	}
	public void setPcprice(String pcprice) {
		this.pcprice = pcprice;
	}
	public String getPcremark() {
		return pcremark;
	}
	public void setPcremark(String pcremark) {
		this.pcremark = pcremark;
	}
	public String getPcurtime() {
		return pcurtime;
	}
	public void setPcurtime(String pcurtime) {
		this.pcurtime = pcurtime;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
}
