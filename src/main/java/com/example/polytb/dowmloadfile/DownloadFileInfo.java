/*
 * Serializable holder for one download. The source URL and target file name are fixed at
 * construction, plus a total length that can be set later and a finished byte count.
 */
package com.example.polytb.dowmloadfile;

import java.io.Serializable;

/**
 * 要下载的文件：地址、保存的文件名、长度和已完成的字节数（随 Intent 传给 DownloadService）
 */
public class DownloadFileInfo implements Serializable {

	/**
	 * A fixed serial version keeps serialised copies readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String url;
	private String fileName;
	private int fileLength;
	private int alreadyFinished;

	public DownloadFileInfo(String url, String fileName) {
		this.url = url;
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileLength() {
		return fileLength;
	}

	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}

	public int getAlreadyFinished() {
		return alreadyFinished;
	}

	@Override
	public String toString() {
		return "DownloadFileInfo [url=" + url + ", fileName=" + fileName + ", fileLength="
				+ fileLength + ", alreadyFinished=" + alreadyFinished + "]";
	}
}
