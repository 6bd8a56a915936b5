/*
 * Carries one order entry as a Serializable set of text fields plus two public boolean flags. Each
 * getter returns its field and each setter stores the argument as given, with no parsing or
 * checks, so prices, counts and times stay strings and converting them is up to callers. Unset
 * fields stay null. toString joins every field, including the two flags, into one line.
 */
package com.example.polytb.model;

import java.io.Serializable;

/*我的订单*/
public class MyOrderInfo implements Serializable {
	/**
	 * Fixed version id: serialized instances only deserialize into a class declaring the same
	 * value, so changing it breaks reading objects serialized earlier, while adding fields keeps
	 * them readable with the new fields left at their defaults.
	 */
	private static final long serialVersionUID = -1124815810052182029L;
	
	private String orderid;
	private String pid;
	private String pname;
	private String pimg;
	private String pnum;
	/**
	 * Prices and totals are strings; ototalprice is stored as given and is never derived here from
	 * pprice and pnum, so nothing in this class keeps them consistent.
	 */
	private String pprice;
	private String ototalprice;
	/**
	 * Some fields start with a capital letter; their setters assign without this because the
	 * parameter differs only in case, e.g. ordName versus OrdName.
	 */
	private String OrdName;
	private String createtime;
	private String ordertype;
	private String Company;
	private String ExpressNo;//快递单号
	private String insurancefee;//保价费
	private String sendtime;//发货时间
	private String Consignor;//寄件人
	private String Receiver;//收件人
	private String PhoneNum;//电话号码
	private String province;//收件人省份
	private String city;//收件人城市
	private String region;//收件人地区
	private String detailaddress;//详细地址
	private String paytime;//成交时间
	/**
	 * payactual and originalprice are set independently; this class neither compares them nor
	 * computes any difference between them.
	 */
	private String payactual;//交易金额（元）
	private String originalprice;//订单金额(元)
	private String pcategory;//商品属性
	private String strprosection;
	/**
	 * Held as a string, not a boolean, so any yes/no reading of it is done by callers.
	 */
	private String isProsection;
	/**
	 * Public flags bypass accessors and default to false; not being transient, they are serialized
	 * and printed by toString along with the text fields.
	 */
	public boolean isGone = false;
	public boolean isShow = false;
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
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
		// Must keep assigning without this: a parameter named OrdName would shadow the field and
		// the assignment would only set the parameter.
		OrdName = ordName;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getOrdertype() {
		return ordertype;
	}
	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}
	
	public String getCompany() {
		return Company;
	}
	public void setCompany(String company) {
		Company = company;
	}
	public String getExpressNo() {
		return ExpressNo;
	}
	public void setExpressNo(String expressNo) {
		ExpressNo = expressNo;
	}
	public String getInsurancefee() {
		return insurancefee;
	}
	public void setInsurancefee(String insurancefee) {
		this.insurancefee = insurancefee;
	}
	public String getSendtime() {
		return sendtime;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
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
	public String getPaytime() {
		return paytime;
	}
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	public String getPayactual() {
		return payactual;
	}
	public void setPayactual(String payactual) {
		this.payactual = payactual;
	}
	public String getOriginalprice() {
		return originalprice;
	}
	public void setOriginalprice(String originalprice) {
		this.originalprice = originalprice;
	}
	public String getPcategory() {
		return pcategory;
	}
	public void setPcategory(String pcategory) {
		this.pcategory = pcategory;
	}
	
	
	
	
	public String getStrprosection() {
		return strprosection;
	}
	public void setStrprosection(String strprosection) {
		this.strprosection = strprosection;
	}
	public String getIsProsection() {
		return isProsection;
	}
	public void setIsProsection(String isProsection) {
		this.isProsection = isProsection;
	}
	@Override
	public String toString() {
		// Concatenates all fields in declaration order; a field never set prints as null rather
		// than failing.
		return "MyOrderInfo [orderid=" + orderid + ", pid=" + pid + ", pname="
				+ pname + ", pimg=" + pimg + ", pnum=" + pnum + ", pprice="
				+ pprice + ", ototalprice=" + ototalprice + ", OrdName="
				+ OrdName + ", createtime=" + createtime + ", ordertype="
				+ ordertype + ", Company=" + Company + ", ExpressNo="
				+ ExpressNo + ", insurancefee=" + insurancefee + ", sendtime="
				+ sendtime + ", Consignor=" + Consignor + ", Receiver="
				+ Receiver + ", PhoneNum=" + PhoneNum + ", province="
				+ province + ", city=" + city + ", region=" + region
				+ ", detailaddress=" + detailaddress + ", paytime=" + paytime
				+ ", payactual=" + payactual + ", originalprice="
				+ originalprice + ", pcategory=" + pcategory + ", strprosection="
				+ strprosection + ", isProsection=" + isProsection
				+ ", isGone=" + isGone + ", isShow=" + isShow
				+ "]";
	}
	
	
}
