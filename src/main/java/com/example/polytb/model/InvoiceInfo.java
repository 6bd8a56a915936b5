/*
 * Holder for an invoice entry's id, default marker and title, created through the three-argument
 * constructor, which is its only constructor.
 */
package com.example.polytb.model;

/**
 * 发票信息实体类
 */
public class InvoiceInfo {
	private String invoiceid;
	/**
	 * isdefault is a String, not a boolean; this class does not define which values count as
	 * default.
	 */
	private String isdefault;
	private String title;
	
	public String getInvoiceid() {
		return invoiceid;
	}
	public void setInvoiceid(String invoiceid) {
		this.invoiceid = invoiceid;
	}
	public String getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public InvoiceInfo(String invoiceid, String isdefault, String title) {
		super();
		this.invoiceid = invoiceid;
		this.isdefault = isdefault;
		this.title = title;
	}
	@Override
	public String toString() {
		return "InvoiceInfo [invoiceid=" + invoiceid + ", isdefault="
				+ isdefault + ", title=" + title + "]";
	}
	
}
