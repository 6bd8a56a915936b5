/*
 * Wraps one order count held as a string, with a getter, setter and toString.
 */
package com.example.polytb.model;

/*订单数量*/
public class OrderCount {

	String OrderCount;

	public String getOrderCount() {
		return OrderCount;
	}

	public void setOrderCount(String orderCount) {
		OrderCount = orderCount;
	}

	@Override
	public String toString() {
		return "OrderCount [OrderCount=" + OrderCount + "]";
	}

	
	
}
