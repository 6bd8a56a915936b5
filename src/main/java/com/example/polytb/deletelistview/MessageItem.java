/*
 * Holds one message list row: public string fields for product and user details plus the row's
 * sliding view.
 */
package com.example.polytb.deletelistview;

public class MessageItem {

	public String type; // 消息类型
	public String id; // 消息id
	public String imgurl;
	public String name;
	public String num;
	public String discountprice;
	public String price;
	public String discount;
	public String pcategory;
	public String productid;
	public String userid;
	public SlideView slideView; // 滑动对象视图

}
