/*
 * Holds one published entry as six public string fields with no accessors or logic.
 */
package com.example.polytb.model;

/**我发布的 */
public class MyReleasedInfo {
	
	/**话题表ID*/
	public String ArticleID;
	/**发帖人ID*/
	public String Cid;
	/**话题的评论数*/
	public String ArticleCount;
	
	public String ArticleTitle;
	public String ArticleDescription;
	public String ArticleContent;
	
}
