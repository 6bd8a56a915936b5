/*
 * Serializable pair of an image path and its size, both Strings. The two-argument constructor is
 * the only way to create one, and neither value is checked.
 */
package com.example.polytb.model;

import java.io.Serializable;

/**
 * 图片的路径和尺寸
 */
public class ImglistInfo implements Serializable{
	
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -4354079112218617696L;
	public String getPimg() {
		return pimg;
	}

	public void setPimg(String pimg) {
		this.pimg = pimg;
	}

	public String getPsize() {
		return psize;
	}

	public void setPsize(String psize) {
		this.psize = psize;
	}

	public ImglistInfo(String pimg, String psize) {
		super();
		this.pimg = pimg;
		this.psize = psize;
	}

	// 图片路径
	    private  String pimg;
	    // 图片尺寸
	    private String psize;
}
