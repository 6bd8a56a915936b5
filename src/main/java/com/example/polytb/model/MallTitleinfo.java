/*
 * Tab entry whose id and title are set only in the constructor and are then only read back.
 */
package com.example.polytb.model;

/**
 * 商城标签栏的一项：分类id和标题
 */
public class MallTitleinfo {
	private String id;
	private String title;

	public MallTitleinfo(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
