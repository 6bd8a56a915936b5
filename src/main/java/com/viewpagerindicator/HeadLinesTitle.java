/*
 * Holds a changeable pair of id and title strings, filled by the constructor or setters and shown
 * together by toString.
 */
package com.viewpagerindicator;

public class HeadLinesTitle {
	private String jid;
	private String jtitle;
	
	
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

	public HeadLinesTitle(String jid, String jtitle) {
		super();
		this.jid = jid;
		this.jtitle = jtitle;
	}
	
	

	@Override
	public String toString() {
		// Neither field is checked, so a null field prints as the word null.
		return "HeadLinesTitle [jid=" + jid + ", jtitle=" + jtitle + "]";
	}
	



}
