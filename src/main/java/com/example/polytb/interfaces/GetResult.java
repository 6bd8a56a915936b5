/*
 * Single callback reporting an outcome as a String rather than a boolean.
 */
package com.example.polytb.interfaces;

/**
 * 该接口是一个判断是否成功监听器
 */
public interface GetResult {
	public void isSucces(String success);
}
