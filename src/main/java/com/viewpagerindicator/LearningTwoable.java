/*
 * Declares a tab callback with the same signature as LearningOneable and LearningThreeable.
 */
package com.viewpagerindicator;

public interface LearningTwoable {
//第二层点击
	public void TabListener(int index, String jid,String jtitle,int listlenth);
	
}
