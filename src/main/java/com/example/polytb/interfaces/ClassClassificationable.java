/*
 * Declares one no-argument callback, so implementers learn only that a tap happened, not which
 * item.
 */
package com.example.polytb.interfaces;

/**
 * 在分类页面点击二级分类时（点击每个GridView的item时）调用此监听器
 */
public interface ClassClassificationable {
	public void ClassClassificationListener();
}
