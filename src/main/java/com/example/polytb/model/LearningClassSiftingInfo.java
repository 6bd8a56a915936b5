/*
 * Article category node with id, name, parent id and sort value. It can be built empty and filled
 * through setters, or fully populated through the four-argument constructor.
 */
package com.example.polytb.model;

/**
 * 学习类目实体类
 */
public class LearningClassSiftingInfo{
	
	public String getJid() {
		return jid;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public String getJname() {
		return jname;
	}
	public void setJname(String jname) {
		this.jname = jname;
	}
	public String getJparentid() {
		return jparentid;
	}
	public void setJparentid(String jparentid) {
		this.jparentid = jparentid;
	}
	/**
	 * jsort is a String, so sorting on it directly compares text: "10" orders before "9" unless
	 * callers parse it first.
	 */
	public String getJsort() {
		return jsort;
	}
	public void setJsort(String jsort) {
		this.jsort = jsort;
	}
	

	@Override
	public String toString() {
		return "LearningClassSiftingInfo [jid=" + jid + ", jname=" + jname
				+ ", jparentid=" + jparentid + ", jsort=" + jsort + "]";
	}
	/**
	 * Leaves every field null, so code reading these before the setters run gets null.
	 */
	public LearningClassSiftingInfo() {
		super();
	}
	public LearningClassSiftingInfo(String jid, String jname, String jparentid,
			String jsort) {
		super();
		this.jid = jid;
		this.jname = jname;
		this.jparentid = jparentid;
		this.jsort = jsort;
	}
	//文章实体类ID，主键
	private String jid;
	//文章类型名称
	private String jname;
	//父级级联
	private String jparentid;
	//文章类型排号
	private String jsort;
	
}
