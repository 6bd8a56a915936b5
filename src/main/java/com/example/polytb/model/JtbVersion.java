/*
 * Version record of three Strings, created by the implicit no-argument constructor and filled
 * through setters. isuse is text, so callers compare Strings rather than numbers.
 */
package com.example.polytb.model;

/**
 * 精品翡翠版本信息一览
 */
public class JtbVersion {
	
	public String getJversion() {
		return jversion;
	}

	public void setJversion(String jversion) {
		this.jversion = jversion;
	}

	public String getJvcontent() {
		return jvcontent;
	}

	public void setJvcontent(String jvcontent) {
		this.jvcontent = jvcontent;
	}

	public String getIsuse() {
		return isuse;
	}

	public void setIsuse(String isuse) {
		this.isuse = isuse;
	}

	
	@Override
	public String toString() {
		return "JtbVersion [jversion=" + jversion + ", jvcontent=" + jvcontent
				+ ", isuse=" + isuse + "]";
	}

	// 版本号
	private String jversion;
	// 版本名称
	private String jvcontent;
	// 是否有效 0-无效； 1-有效
	private String isuse;

}
