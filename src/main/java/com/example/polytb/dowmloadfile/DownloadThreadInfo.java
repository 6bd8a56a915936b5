/*
 * Record of one download thread's id, source URL, byte range and progress, with getters only, as
 * stored in and rebuilt from the thread_info table.
 */
package com.example.polytb.dowmloadfile;

/**
 * 一个下载线程负责的字节段 [start, end] 和它已完成的字节数
 */
public class DownloadThreadInfo {

	private int id;
	private String url;
	private int start;
	private int end;
	private int alreadyFinished;

	public DownloadThreadInfo(int id, String url, int start, int end, int alreadyFinished) {
		this.id = id;
		this.url = url;
		this.start = start;
		this.end = end;
		this.alreadyFinished = alreadyFinished;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public int getAlreadyFinished() {
		return alreadyFinished;
	}
}
