/*
 * Declares a callback that receives an index, an id, a title and a list length.
 */
package com.viewpagerindicator;

public interface CommonTitleIdable {
	
	public void TabListener(int index, String jid,String jtitle,int listlenth);
	
}
