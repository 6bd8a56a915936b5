/*
 * Pairs the scanned file list with the byte total summed during the same walk, so nothing adds the
 * list up again.
 */
package com.example.polytb.cache;

import java.util.List;

/**
 * 扫描一个缓存目录的结果（CodeAnalyseService.analyseFile）：其中的文件和它们的总大小（字节）。
 */
public class FilesResult {

	private List<FileResult> fileLists;
	private long totalFileSize;

	public FilesResult(List<FileResult> fileLists, long totalFileSize) {
		this.fileLists = fileLists;
		this.totalFileSize = totalFileSize;
	}

	public List<FileResult> getFileLists() {
		return fileLists;
	}

	/** 所有文件大小之和 */
	public long getTotalFileSizeOne() {
		return totalFileSize;
	}
}
