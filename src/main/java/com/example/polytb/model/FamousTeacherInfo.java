/*
 * Serializable holder of a teacher's id, name, short introduction, detailed info and avatar. The
 * five-argument constructor is the only constructor, so every instance starts with all five values
 * supplied, and setters can replace them afterwards.
 */
package com.example.polytb.model;

import java.io.Serializable;

/**
 * 大师(老师/Teacher)信息实体类
 */
public class FamousTeacherInfo implements Serializable {
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 2058036627943243951L;

	public String getStid() {
		return stid;
	}

	public void setStid(String stid) {
		this.stid = stid;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	/**
	 * The accessors keep the field's lowercase t, as gettIntroduction and settIntroduction, so
	 * callers must use these exact names.
	 */
	public String gettIntroduction() {
		return tIntroduction;
	}

	public void settIntroduction(String tIntroduction) {
		this.tIntroduction = tIntroduction;
	}

	public String getTdetailedinfo() {
		return tdetailedinfo;
	}

	public void setTdetailedinfo(String tdetailedinfo) {
		this.tdetailedinfo = tdetailedinfo;
	}

	public String getThead() {
		return thead;
	}

	public void setThead(String thead) {
		this.thead = thead;
	}

	/**
	 * Arguments are all Strings in the order stid, tname, tIntroduction, tdetailedinfo, thead, so
	 * a swapped pair still compiles.
	 */
	public FamousTeacherInfo(String stid, String tname, String tIntroduction,
			String tdetailedinfo, String thead) {
		super();
		this.stid = stid;
		this.tname = tname;
		this.tIntroduction = tIntroduction;
		this.tdetailedinfo = tdetailedinfo;
		this.thead = thead;
	}

	/**
	 * Labels stid as ID in the output while the other fields keep their own names.
	 */
	@Override
	public String toString() {
		return "FamousTeacherInfo [ID=" + stid + ", tname=" + tname
				+ ", tIntroduction=" + tIntroduction + ", tdetailedinfo="
				+ tdetailedinfo + ", thead=" + thead + "]";
	}

	// 老师ID
	private String stid;
	// 老师名称
	private String tname;
	// 简介
	private String tIntroduction;
	// 详细信息
	private String tdetailedinfo;
	// 老师头像
	private String thead;

}
