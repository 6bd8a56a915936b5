/*
 * Walks a directory tree depth first, adding a FileResult for every regular file and summing their
 * sizes into one FilesResult.
 */
package com.example.polytb.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存分析：列出目录下（含子目录）的所有文件和它们的总大小，供“清除缓存”显示和删除
 */
public class CodeAnalyseService {

	/**
	 * @param path 缓存目录
	 * @return 目录下的文件和总字节数；目录不存在时为空列表、0 字节
	 */
	public FilesResult analyseFile(String path) {
		List<FileResult> fileLists = new ArrayList<FileResult>();
		long total = 0;
		if (path != null) {
			total = collect(new File(path), fileLists);
		}
		return new FilesResult(fileLists, total);
	}

	private long collect(File file, List<FileResult> fileLists) {
		// A plain file ends the recursion; a missing path is neither a file nor listable, so it
		// adds 0. Files of 100 and 250 bytes in one tree total 350.
		if (file.isFile()) {
			fileLists.add(new FileResult(file.getAbsolutePath(), file.length()));
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += collect(child, fileLists);
			}
		}
		return size;
	}
}
