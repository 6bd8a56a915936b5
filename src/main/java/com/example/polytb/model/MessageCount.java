/*
 * Wraps one unread-message count String whose field shares the class name, MessageCount.
 */
package com.example.polytb.model;

/**
 * 消息中心的未读消息个数，小红 坐标显示的返回的数据
 */
public class MessageCount {
public String getMessageCount() {
		return MessageCount;
	}

	public void setMessageCount(String messageCount) {
		MessageCount = messageCount;
	}

	@Override
	public String toString() {
		return "MessageCount [MessageCount=" + MessageCount +"]";
	}

private String MessageCount;
}
