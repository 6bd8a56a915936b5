/*
 * Declares a tab callback with the same parameters as CommonTitleIdable, as a separate type.
 */
package com.viewpagerindicator;

public interface LearningOneable {
//第一层点击
	public void TabListener(int index, String jid,String jtitle,int listlenth);
	
}
