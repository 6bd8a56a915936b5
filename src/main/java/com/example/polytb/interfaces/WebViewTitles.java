package com.example.polytb.interfaces;

/**
 * 加载webView H5页面,获取加载页面的title标题 监听器
 */
public interface WebViewTitles {
	/**
	 * In an Activity this overloads setTitle(CharSequence), and String arguments resolve to this
	 * method.
	 */
	public void setTitle(String title);
}
