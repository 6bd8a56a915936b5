/*
 * Holds one product's details: ten private strings with accessors, three public video strings, and
 * two lists of PdescInfo and ImglistInfo. The lists start as empty ArrayLists, but the full
 * constructor and the setters store the caller's list reference directly, so later changes by
 * either side are shared and a null argument is kept as null.
 */
package com.example.polytb.model;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsInfo {
	private String pid;
	private String isCollect;
	private String name;
	private String price;
	private String brand;
	private String pnum;
	private String prosection;
	private String isShow;
	private String costprice;
	private String QGnum;
	
	/**
	 * These public video fields are set by neither constructor and have no accessors, so they stay
	 * null until assigned directly.
	 */
	public String Vid;//视频ID
	public String VedioImagePath;//视频图片路径
	public String VedioPath;//视频路径
	
	
	private List<PdescInfo> pdesc=new ArrayList<PdescInfo>();
	private List<ImglistInfo> imglist=new ArrayList<ImglistInfo>();
	/**
	 * Arguments go in declaration order; since most are strings, swapping two of them, such as
	 * price and costprice, still compiles.
	 */
	public ProductDetailsInfo(String pid, String isCollect, String name,
			String price, String brand, String pnum, String prosection,
			String isShow, String costprice, String qGnum,
			List<PdescInfo> pdesc, List<ImglistInfo> imglist) {
		super();
		this.pid = pid;
		this.isCollect = isCollect;
		this.name = name;
		this.price = price;
		this.brand = brand;
		this.pnum = pnum;
		this.prosection = prosection;
		this.isShow = isShow;
		this.costprice = costprice;
		QGnum = qGnum;
		this.pdesc = pdesc;
		this.imglist = imglist;
	}
	/**
	 * Leaves every string null while both lists remain the empty ones from their initializers.
	 */
	public ProductDetailsInfo() {
		super();
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getPnum() {
		return pnum;
	}
	public void setPnum(String pnum) {
		this.pnum = pnum;
	}
	/**
	 * Returns the stored list itself, so adding to it changes this object.
	 */
	public List<PdescInfo> getPdesc() {
		return pdesc;
	}
	public void setPdesc(List<PdescInfo> pdesc) {
		this.pdesc = pdesc;
	}
	public List<ImglistInfo> getImglist() {
		return imglist;
	}
	public void setImglist(List<ImglistInfo> imglist) {
		this.imglist = imglist;
	}
	public String getProsection() {
		return prosection;
	}
	public void setProsection(String prosection) {
		this.prosection = prosection;
	}
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public String getCostprice() {
		return costprice;
	}
	public void setCostprice(String costprice) {
		this.costprice = costprice;
	}
	public String getQGnum() {
		return QGnum;
	}
	public void setQGnum(String qGnum) {
		QGnum = qGnum;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	
	
}
