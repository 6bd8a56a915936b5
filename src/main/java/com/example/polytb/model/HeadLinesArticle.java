/*
 * Holder for a headline article's id, title, content, view count, image URL and creation time,
 * plus a public isShow flag. isShow starts false for every new instance, and no method here
 * changes it, so callers set it directly.
 */
package com.example.polytb.model;

/**
 * 直播咨询中：头条文章 实体类
 */
public class HeadLinesArticle {
	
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
	/**
	 * jcontext holds the whole article body as one String, with no length limit applied here.
	 */
	public String getJcontext() {
		return jcontext;
	}
	public void setJcontext(String jcontext) {
		this.jcontext = jcontext;
	}
	public String getJreadamount() {
		return jreadamount;
	}
	public void setJreadamount(String jreadamount) {
		this.jreadamount = jreadamount;
	}
	public String getJimgurl() {
		return jimgurl;
	}
	public void setJimgurl(String jimgurl) {
		this.jimgurl = jimgurl;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	/**
	 * Includes isShow, so the printed form reflects the current display flag as well as the data
	 * fields.
	 */
	@Override
	public String toString() {
		return "HeadLinesArticle [jid=" + jid + ", jtitle=" + jtitle
				+ ", jcontext=" + jcontext + ", jreadamount=" + jreadamount
				+ ", jimgurl=" + jimgurl + ", createtime=" + createtime + ", isShow=" +isShow+"]";
	}
	/**
	 *资讯ID
	 */
	private String jid;
	/**
	 *资讯文章标题
	 */
	private String jtitle;
	/**
	 *资讯文章内容
	 */
	private String jcontext;
	/**
	 *资讯文章浏览次数
	 */
	private String jreadamount;
	/**
	 *资讯文章图片URL
	 */
	private String jimgurl;
	/**
	 *资讯文章添加时间
	 */
	private String createtime;
	/*
	 * 标签是否显示设置
	 */
	public boolean isShow = false;
	
}
