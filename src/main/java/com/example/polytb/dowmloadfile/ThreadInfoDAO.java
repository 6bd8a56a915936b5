package com.example.polytb.dowmloadfile;

import java.util.List;

/**
 * 下载线程DAO(ThreadInfo Data Access Object)
 */
public interface ThreadInfoDAO {

	/** 插入线程信息 */
	public void insertThreadInfo(DownloadThreadInfo downloadThreadInfo);

	/** 删除线程信息 */
	public void deleteThreadInfo(String url, int threadId);

	/** 更新线程信息 */
	public void updateThreadInfo(String url, int threadId,
			int alreadyFinished);

	/** 查询文件的线程信息 */
	public List<DownloadThreadInfo> getThreadInfos(String downloadUrl);

	/** 判断线程是否已经存在 */
	public boolean isExists(String url, int threadId);
}
