/*
 * Read-only holder of the forum's visit count and topic count, both kept as strings.
 */
package com.example.polytb.model;

/**
 * 论坛访问量和话题数
 */
public class TopicVisitNum {
	private String viewcount; // 访问量
	private String artcount; // 话题数

	public String getViewcount() {
		return viewcount;
	}

	public String getArtcount() {
		return artcount;
	}
}
