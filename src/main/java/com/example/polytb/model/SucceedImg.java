/*
 * Holds one image-upload reply's message: the image address or the error text.
 */
package com.example.polytb.model;

/**
 * 图片上传的返回：msg 为图片地址或错误信息
 */
public class SucceedImg {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
