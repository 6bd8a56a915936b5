/*
 * One message-centre entry holding its text and time as strings, with getters only.
 */
package com.example.polytb.model;

/**
 * 消息中心的一条消息
 */
public class MyMessageInfo {
	private String message; // 内容
	private String time; // 时间

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}
}
