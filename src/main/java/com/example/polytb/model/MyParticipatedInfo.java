package com.example.polytb.model;

/* 我参与的*/

public class MyParticipatedInfo {
	
	/**评论表ID*/
	public String ArticleID;
	/**评论者ID*/
	public String u2Username;
	/**评论者昵称*/
	public String UserName;
	/**评论对象 ID*/
	public String ObjectID;
	/**回复评论ID*/
	public String ForginID;
	/**参与的*/
	public String cid;
	// 评论对象的标题
	public String ArticleTitle;
	/**   评论的标题*/
	public String ArticleDescription;
	/**评论对象的内容*/
	public String Content;
	/**评论的内容*/
	public String ArticleContent;
	
	
}
