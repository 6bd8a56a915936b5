package com.example.polytb.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描一个缓存目录的结果：其中的文件和它们的总大小（字节）。
 */
public class FilesResult {

	private List<FileResult> fileLists = new ArrayList<FileResult>();

	public void addFile(FileResult fileResult) {
		fileLists.add(fileResult);
	}

	public List<FileResult> getFileLists() {
		return fileLists;
	}

	/** 所有文件大小之和 */
	public long getTotalFileSizeOne() {
		long total = 0;
		for (FileResult fileResult : fileLists) {
			total += fileResult.getFileSize();
		}
		return total;
	}
}
