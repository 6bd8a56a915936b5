/*
 * Plain holder of unread counts and a current time: public String fields with no methods, parsing
 * or defaults.
 */
package com.example.polytb.model;

/**
 * 用户个人信息里面的：未读消息（消息中心/订单/购物车/抢拍/学习）个数
 */
public class BageCount {
	/** 用户定制的新品分类通知个数 **/
	public String NewProductCount;
	/** 用户定制的抢拍分类通知个数 **/
	public String SnappingCount;
	/** 用户定制的学习分类新增文章 **/
	public String ArticleCount;
	public String TotalCount;// 总未读消息个数
	/*
	 * 当前时间
	 */
	public String CurrentTime;

}
