/*
 * Holds constants shared by the download service, the task and its database: the storage folder,
 * intent actions, database name and version, and timeout, buffer and progress-interval values.
 * DOWNLOAD_PATH is computed once, when the class loads.
 */
package com.example.polytb.dowmloadfile;

import android.os.Environment;

public class LocalVariables {
	/** 下载的存放位置(SD卡根目录下的Download/zbt文件夹) */
	public static final String DOWNLOAD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/Download/zbt/";

	/** 动作：开始下载 */
	public static final String DOWNLOAD_ACTION_START = "DOWNLOAD_ACTION_START";
	/** 动作：停止下载 */
	public static final String DOWNLOAD_ACTION_STOP = "DOWNLOAD_ACTION_STOP";

	/** 广播动作：更新下载进度 */
	public static final String DOWNLOAD_ACTION_UPDATE = "DOWNLOAD_ACTION_UPDATE";

	/** 数据库版本号 */
	public static final int DB_VERSION = 1;

	/** 数据库名称 */
	public static final String DB_NAME = "downloadFile.db";

	/** 连接超时时间 */
	public static final int CONNECTION_TIMEOUT = 40000;

	/** 下载缓冲区大小 */
	public static final int DOWNLOAD_BUFFER= 10 * 1024;

	
	/** 通知刷新的频率 */
	public static final int REFRESH_DURATION = 500;
}
