/*
 * Mutable holder for a brand's name, logo, short intro and detailed intro, all kept as Strings
 * with no validation.
 */
package com.example.polytb.model;

/**
 * 品牌详情对应的实体类
 */
public class BrandListDetails{

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getBlogo() {
		return blogo;
	}

	public void setBlogo(String blogo) {
		this.blogo = blogo;
	}

	public String getBintro() {
		return bintro;
	}

	public void setBintro(String bintro) {
		this.bintro = bintro;
	}

	public String getBdetailedintro() {
		return bdetailedintro;
	}

	public void setBdetailedintro(String bdetailedintro) {
		this.bdetailedintro = bdetailedintro;
	}

	/**
	 * Sets all four fields in one call; the no-argument constructor that follows leaves every
	 * field null until the setters run.
	 */
	public BrandListDetails(String bname, String blogo, String bintro,
			String bdetailedintro) {
		super();
		this.bname = bname;
		this.blogo = blogo;
		this.bintro = bintro;
		this.bdetailedintro = bdetailedintro;
	}public BrandListDetails() {
		super();
		
	}
	// 品牌名称
	private String bname;
	// 品牌LOGO
	private String blogo;
   // 品牌简介
	private String bintro;
	// 详细信息
	private String bdetailedintro;
	
}
