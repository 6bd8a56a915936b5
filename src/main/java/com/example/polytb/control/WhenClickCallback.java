/*
 * Declares a clickable control's hooks: state gate, click action, completion.
 */
package com.example.polytb.control;

public interface WhenClickCallback {
	int getState();//这个方法作为业务入口，若返回状态！=0，则按钮不能点击

	boolean performClick(int id);//点击后回调,在这个方法里写代码，id随便自己定

	void doneClick();//点击后的返回值，做一些你想过的显示变化什么的

}
