package com.example.polytb.model;

/**
 * 商品图片的宽和高（像素）
 */
public class ProductImageInfo {
	private int width;
	private int height;

	public ProductImageInfo(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
