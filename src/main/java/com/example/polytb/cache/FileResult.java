/*
 * Holds an absolute path and the byte length read at scan time; nothing changes them afterwards.
 */
package com.example.polytb.cache;

/**
 * 缓存目录里的一个文件：路径和大小（字节），由 CodeAnalyseService 扫描得到。
 */
public class FileResult {

	private String filePath;
	private long fileSize;

	public FileResult(String filePath, long fileSize) {
		this.filePath = filePath;
		this.fileSize = fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public long getFileSize() {
		return fileSize;
	}
}
