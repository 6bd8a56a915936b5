/*
 * Holds, as plain strings, the data of one returned-goods record: order and product values,
 * several price and fee amounts, user name and phone, consignor and receiver contact data, an
 * address split into province, city, region and detail, the jtb- and ur- prefixed shipping values,
 * and the default name, tel and address. The class has no logic. Every instance field has a getter
 * and a setter that store and return the reference unchanged, and toString prints them all.
 * Because it is Serializable and every instance field is a String, an instance can be written with
 * Java object serialization as it is.
 */
package com.example.polytb.model;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one is the only way to create an
 * instance, and every field starts as null until its setter is called.
 */
public class ReturnedGoodsInfo implements Serializable {

	/**
	 * A fixed serial version keeps the stream class identifier stable, so adding or removing
	 * String fields does not by itself make earlier serialized instances unreadable. Change this
	 * value only when old streams must be rejected.
	 */
	private static final long serialVersionUID = -2772171799996832966L;
	private String orderid;
	private String rgcode;
	private String pid;
	private String pname;
	private String pimg;
	/**
	 * Quantity and all the amounts below are kept as String, so no parsing, rounding or range
	 * check happens here. A caller doing arithmetic must convert them and handle null or
	 * non-numeric text itself.
	 */
	private String pnum;
	private String pprice;
	private String ototalprice;
	/**
	 * The capitalised name still gets a getOrdName/setOrdName pair. The setter assigns without
	 * this because its parameter ordName differs in case and so does not shadow the field.
	 */
	private String OrdName;
	private String receiveaddress;
	private String supportprice;
	private String expressfee;
	private String retprice;
	private String username;
	/**
	 * This field and PhoneNum below differ only by letter case and hold separate values with
	 * separate accessors, getPhonenum and getPhoneNum. Setting one leaves the other untouched.
	 */
	private String phonenum;
	private String remark;
	private String regImg;
	/**
	 * Consignor is a different field from jtbConsignor further down, and each has its own accessor
	 * pair.
	 */
	private String Consignor;
	private String Receiver;
	private String PhoneNum;
	private String province;
	private String city;
	private String region;
	private String detailaddress;
	private String jtbCompany;
	private String jtbExpressNo;
	private String jtbInsurancefee;
	private String jtbExpresscharge;
	/**
	 * Times such as this one and paytime are plain text, and the class enforces no format on them.
	 */
	private String jtbSendtime;
	private String jtbConsignor;
	private String returncause;
	private String retAddressee;
	private String paytime;
	private String urexpname;
	private String urexpnumber;
	private String urfee;
	/**
	 * Kept separately from pprice and retprice. The class never derives one amount from another,
	 * so callers must keep them consistent.
	 */
	private String originalprice;
	private String ordertype;
	private String defaultname;
	private String defaultTel;
	private String defaultaddress;
	private String retDescription;



	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getRgcode() {
		return rgcode;
	}

	public void setRgcode(String rgcode) {
		this.rgcode = rgcode;
	}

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

	public String getPimg() {
		return pimg;
	}

	public void setPimg(String pimg) {
		this.pimg = pimg;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getPprice() {
		return pprice;
	}

	public void setPprice(String pprice) {
		this.pprice = pprice;
	}

	public String getOtotalprice() {
		return ototalprice;
	}

	public void setOtotalprice(String ototalprice) {
		this.ototalprice = ototalprice;
	}

	public String getOrdName() {
		return OrdName;
	}

	public void setOrdName(String ordName) {
		OrdName = ordName;
	}

	public String getReceiveaddress() {
		return receiveaddress;
	}

	public void setReceiveaddress(String receiveaddress) {
		this.receiveaddress = receiveaddress;
	}

	public String getSupportprice() {
		return supportprice;
	}

	public void setSupportprice(String supportprice) {
		this.supportprice = supportprice;
	}

	public String getExpressfee() {
		return expressfee;
	}

	public void setExpressfee(String expressfee) {
		this.expressfee = expressfee;
	}

	public String getRetprice() {
		return retprice;
	}

	public void setRetprice(String retprice) {
		this.retprice = retprice;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRegImg() {
		return regImg;
	}

	public void setRegImg(String regImg) {
		this.regImg = regImg;
	}

	public String getConsignor() {
		return Consignor;
	}

	public void setConsignor(String consignor) {
		Consignor = consignor;
	}

	public String getReceiver() {
		return Receiver;
	}

	public void setReceiver(String receiver) {
		Receiver = receiver;
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	/**
	 * Writes the capitalised PhoneNum field, not phonenum. The two setters differ only in the case
	 * of one letter.
	 */
	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getDetailaddress() {
		return detailaddress;
	}

	public void setDetailaddress(String detailaddress) {
		this.detailaddress = detailaddress;
	}

	public String getJtbCompany() {
		return jtbCompany;
	}

	public void setJtbCompany(String jtbCompany) {
		this.jtbCompany = jtbCompany;
	}

	public String getJtbExpressNo() {
		return jtbExpressNo;
	}

	public void setJtbExpressNo(String jtbExpressNo) {
		this.jtbExpressNo = jtbExpressNo;
	}

	public String getJtbInsurancefee() {
		return jtbInsurancefee;
	}

	public void setJtbInsurancefee(String jtbInsurancefee) {
		this.jtbInsurancefee = jtbInsurancefee;
	}

	public String getJtbExpresscharge() {
		return jtbExpresscharge;
	}

	public void setJtbExpresscharge(String jtbExpresscharge) {
		this.jtbExpresscharge = jtbExpresscharge;
	}

	public String getJtbSendtime() {
		return jtbSendtime;
	}

	public void setJtbSendtime(String jtbSendtime) {
		this.jtbSendtime = jtbSendtime;
	}

	public String getJtbConsignor() {
		return jtbConsignor;
	}

	public void setJtbConsignor(String jtbConsignor) {
		this.jtbConsignor = jtbConsignor;
	}

	public String getReturncause() {
		return returncause;
	}

	public void setReturncause(String returncause) {
		this.returncause = returncause;
	}

	public String getRetAddressee() {
		return retAddressee;
	}

	public void setRetAddressee(String retAddressee) {
		this.retAddressee = retAddressee;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getUrexpname() {
		return urexpname;
	}

	public void setUrexpname(String urexpname) {
		this.urexpname = urexpname;
	}

	public String getUrexpnumber() {
		return urexpnumber;
	}

	public void setUrexpnumber(String urexpnumber) {
		this.urexpnumber = urexpnumber;
	}

	public String getUrfee() {
		return urfee;
	}

	public void setUrfee(String urfee) {
		this.urfee = urfee;
	}

	public String getOriginalprice() {
		return originalprice;
	}

	public void setOriginalprice(String originalprice) {
		this.originalprice = originalprice;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getDefaultname() {
		return defaultname;
	}

	public void setDefaultname(String defaultname) {
		this.defaultname = defaultname;
	}

	public String getDefaultTel() {
		return defaultTel;
	}

	public void setDefaultTel(String defaultTel) {
		this.defaultTel = defaultTel;
	}

	public String getDefaultaddress() {
		return defaultaddress;
	}

	public void setDefaultaddress(String defaultaddress) {
		this.defaultaddress = defaultaddress;
	}

	public String getRetDescription() {
		return retDescription;
	}

	public void setRetDescription(String retDescription) {
		this.retDescription = retDescription;
	}

	@Override
	public String toString() {
		// Concatenates every instance field after its name, in declaration order. A null field
		// appears as the text null because string concatenation converts it that way, and each
		// other value is printed exactly as stored.
		return "ReturnedGoodsInfo [orderid=" + orderid + ", rgcode=" + rgcode
				+ ", pid=" + pid + ", pname=" + pname + ", pimg=" + pimg
				+ ", pnum=" + pnum + ", pprice=" + pprice + ", ototalprice="
				+ ototalprice + ", OrdName=" + OrdName + ", receiveaddress="
				+ receiveaddress + ", supportprice=" + supportprice
				+ ", expressfee=" + expressfee + ", retprice=" + retprice
				+ ", username=" + username + ", phonenum=" + phonenum
				+ ", remark=" + remark + ", regImg=" + regImg + ", Consignor="
				+ Consignor + ", Receiver=" + Receiver + ", PhoneNum="
				+ PhoneNum + ", province=" + province + ", city=" + city
				+ ", region=" + region + ", detailaddress=" + detailaddress
				+ ", jtbCompany=" + jtbCompany + ", jtbExpressNo="
				+ jtbExpressNo + ", jtbInsurancefee=" + jtbInsurancefee
				+ ", jtbExpresscharge=" + jtbExpresscharge + ", jtbSendtime="
				+ jtbSendtime + ", jtbConsignor=" + jtbConsignor
				+ ", returncause=" + returncause + ", retAddressee="
				+ retAddressee + ", paytime=" + paytime + ", urexpname="
				+ urexpname + ", urexpnumber=" + urexpnumber + ", urfee="
				+ urfee + ", originalprice=" + originalprice + ", ordertype="
				+ ordertype + ", defaultname=" + defaultname + ", defaultTel="
				+ defaultTel + ", defaultaddress=" + defaultaddress
				+ ", retDescription=" + retDescription + "]";
	}

}
