/*
 * Holds one forum list row as eleven string fields with public accessors and a toString; accessors
 * store and return values unchanged and unset fields stay null.
 */
package com.example.polytb.model;

/*论坛首页数据集合*/
public class NewBBSList {
	/**
	 * Fields have package access, so other classes in this package can read or set them directly
	 * without going through the setters.
	 */
	String row_id;
	public String getRow_id() {
		return row_id;
	}
	public void setRow_id(String row_id) {
		this.row_id = row_id;
	}
	String articleid;
	String articletitle;
	String ArticleDescription;
	public String getArticleDescription() {
		return ArticleDescription;
	}
	public void setArticleDescription(String articleDescription) {
		// Assigns without this because the parameter name differs from the field only in case;
		// renaming it to match would shadow the field and leave the field unset.
		ArticleDescription = articleDescription;
	}
	String articlecontent;
	String articleauthor;
	/**
	 * Counts and the audit flag are kept as strings and are not parsed or checked here.
	 */
	String subcount;
	String hitcount;
	String categoryid;
	String auditflag;
	String ForginID;
	public String getArticleid() {
		return articleid;
	}
	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}
	public String getArticletitle() {
		return articletitle;
	}
	public void setArticletitle(String articletitle) {
		this.articletitle = articletitle;
	}
	public String getArticlecontent() {
		return articlecontent;
	}
	public void setArticlecontent(String articlecontent) {
		this.articlecontent = articlecontent;
	}
	public String getArticleauthor() {
		return articleauthor;
	}
	public void setArticleauthor(String articleauthor) {
		this.articleauthor = articleauthor;
	}
	public String getSubcount() {
		return subcount;
	}
	public void setSubcount(String subcount) {
		this.subcount = subcount;
	}
	public String getHitcount() {
		return hitcount;
	}
	public void setHitcount(String hitcount) {
		this.hitcount = hitcount;
	}
	public String getCategoryid() {
		return categoryid;
	}
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}
	public String getAuditflag() {
		return auditflag;
	}
	public void setAuditflag(String auditflag) {
		this.auditflag = auditflag;
	}
	public String getForginID() {
		return ForginID;
	}
	public void setForginID(String forginID) {
		ForginID = forginID;
	}
	@Override
	public String toString() {
		// Prints ArticleDescription before articletitle, which differs from the field order; null
		// fields print as null.
		return "NewBBSList [row_id=" + row_id + ", articleid=" + articleid
				+ ", ArticleDescription=" + ArticleDescription
				+ ", articletitle=" + articletitle + ", articlecontent="
				+ articlecontent + ", articleauthor=" + articleauthor
				+ ", subcount=" + subcount + ", hitcount=" + hitcount
				+ ", categoryid=" + categoryid + ", auditflag=" + auditflag
				+ ", ForginID=" + ForginID + "]";
	}
	
}
