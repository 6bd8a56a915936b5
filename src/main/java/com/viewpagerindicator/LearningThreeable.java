/*
 * Declares a tab callback with the same parameters as LearningOneable, as its own type.
 */
package com.viewpagerindicator;

public interface LearningThreeable {
	//第三层点击
	public void TabListener(int index, String jid,String jtitle,int listlenth);
	
}
