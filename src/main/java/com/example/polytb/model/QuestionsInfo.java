/*
 * Holds one entry of seven string fields with getters and setters that store and return values
 * unchanged. No field is parsed or validated, so qtime and qstatu stay raw text for callers to
 * interpret.
 */
package com.example.polytb.model;

/*描述及评论*/
public class QuestionsInfo {

	private String qid;
	private String nexus;
	private String qtime;
	private String content;
	private String qstatu;
	private String qprantid;
	private String qtype;
	
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getNexus() {
		return nexus;
	}
	public void setNexus(String nexus) {
		this.nexus = nexus;
	}
	public String getQtime() {
		return qtime;
	}
	public void setQtime(String qtime) {
		this.qtime = qtime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getQstatu() {
		return qstatu;
	}
	public void setQstatu(String qstatu) {
		this.qstatu = qstatu;
	}
	public String getQprantid() {
		return qprantid;
	}
	public void setQprantid(String qprantid) {
		this.qprantid = qprantid;
	}
	public String getQtype() {
		return qtype;
	}
	public void setQtype(String qtype) {
		this.qtype = qtype;
	}
	@Override
	public String toString() {
		// Lists all seven fields in declaration order; any field never set prints as null, since
		// string concatenation turns a null reference into that text.
		return "QuestionsInfo [qid=" + qid + ", nexus=" + nexus + ", qtime="
				+ qtime + ", content=" + content + ", qstatu=" + qstatu
				+ ", qprantid=" + qprantid + ", qtype=" + qtype + "]";
	}
	
	
}
