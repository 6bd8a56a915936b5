/*
 * First-level category entry with id, title and parent id, created only through the three-argument
 * constructor, since no no-argument form exists.
 */
package com.example.polytb.model;

/**
 * 分类一级页面请求过来的实体类
 */
public class LevelClassificationInfo {
	private String jid;

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getJtitle() {
		return jtitle;
	}

	public void setJtitle(String jtitle) {
		this.jtitle = jtitle;
	}

	public String getJparentid() {
		return jparentid;
	}

	public void setJparentid(String jparentid) {
		this.jparentid = jparentid;
	}

	private String jtitle;
	private String jparentid;

	/**
	 * Argument order is jid, jtitle, jparentid; all three are Strings, so a swapped pair still
	 * compiles.
	 */
	public LevelClassificationInfo(String jid, String jtitle, String jparentid) {
		super();
		this.jid = jid;
		this.jtitle = jtitle;
		this.jparentid = jparentid;
	}

	@Override
	public String toString() {
		return "LevelClassificationInfo [jid=" + jid + ", jtitle=" + jtitle
				+ ", jparentid=" + jparentid + "]";
	}

}
