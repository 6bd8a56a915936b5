/*
 * Holds one withdrawal record as plain strings with getters and setters that do no checks. Any
 * field can be null, and the amount and request time are stored as text and never parsed here. The
 * class is Serializable, and toString prints all eight fields.
 */
package com.example.polytb.model;

import java.io.Serializable;

public class WithdrawalRecordInfo implements Serializable {

	/**
	 * The fixed serial version keeps previously serialized instances readable while the fields
	 * stay compatible. Changing the value makes those older forms fail to deserialize.
	 */
	private static final long serialVersionUID = -4942530811723387603L;

	/**
	 * 开户银行
	 */
	private String bbank;
	
	/**
	 *  开户银行支行
	 */
	private String baddress;
	
	/**
	 * 银行代码
	 */
	private String bbankcode;
	
	/**
	 * 银行卡姓名
	 */
	private String busername;
	/**
	 * 金额
	 */
	private String money;
	
	/**
	 * 提现请求时间
	 */
	private String wcreatetime;
	
	/**
	 * 提现订单号
	 */
	private String wreceiptid;
	
	/**
	 * 提现状态
	 */
	private String wstatu;

	public String getBbank() {
		return bbank;
	}

	public void setBbank(String bbank) {
		this.bbank = bbank;
	}

	public String getBaddress() {
		return baddress;
	}

	public void setBaddress(String baddress) {
		this.baddress = baddress;
	}

	public String getBbankcode() {
		return bbankcode;
	}

	public void setBbankcode(String bbankcode) {
		this.bbankcode = bbankcode;
	}

	public String getBusername() {
		return busername;
	}

	public void setBusername(String busername) {
		this.busername = busername;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getWcreatetime() {
		return wcreatetime;
	}

	public void setWcreatetime(String wcreatetime) {
		this.wcreatetime = wcreatetime;
	}

	public String getWreceiptid() {
		return wreceiptid;
	}

	public void setWreceiptid(String wreceiptid) {
		this.wreceiptid = wreceiptid;
	}

	public String getWstatu() {
		return wstatu;
	}

	public void setWstatu(String wstatu) {
		this.wstatu = wstatu;
	}

	@Override
	public String toString() {
		// String concatenation prints a null field as the text null instead of throwing.
		return "WithdrawalRecordInfo [bbank=" + bbank + ", baddress="
				+ baddress + ", bbankcode=" + bbankcode + ", busername="
				+ busername + ", money=" + money + ", wcreatetime="
				+ wcreatetime + ", wreceiptid=" + wreceiptid + ", wstatu="
				+ wstatu + "]";
	}
}
