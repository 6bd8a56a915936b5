/*
 * Starts or pauses a single file download in response to intents. A start intent hands its file
 * record to a background thread. That thread asks the server for the length, creates the save file
 * at that size and posts the record to initHandler, which builds a DownloadTask and starts it. A
 * stop intent only sets the current task's pause flag, which the task's worker polls. A null
 * intent or one without an action stops the service.
 */
package com.example.polytb.dowmloadfile;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

	private static final String TAG = "DownloadService";

	private static final int MSG_INIT = 1;

	private DownloadTask downloadTask;

	/**
	 * Built on the thread that constructs the service, so MSG_INIT is handled on the main thread
	 * and downloadTask is assigned only there.
	 */
	Handler initHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT:

				DownloadFileInfo downloadFileInfo = (DownloadFileInfo) msg.obj;
				Log.i(TAG, "after init file:" + downloadFileInfo);
				// 启动下载任务
				downloadTask = new DownloadTask(DownloadService.this,
						downloadFileInfo);
				downloadTask.download();
				break;
			}
		};
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent == null) {
			this.stopSelf();
		} else {
			String intentAction = intent.getAction();
			if (TextUtils.isEmpty(intentAction)) {
				this.stopSelf();
			} else {

				if (intentAction
						.equals(LocalVariables.DOWNLOAD_ACTION_START)) {
					// 开始下载
					DownloadFileInfo downloadFileInfo = (DownloadFileInfo) intent
							.getSerializableExtra("downloadFileInfo");
					Log.i(TAG, "Start:" + downloadFileInfo);
					new InitDownloadFileThread(downloadFileInfo).start();

				} else if (intentAction
						.equals(LocalVariables.DOWNLOAD_ACTION_STOP)) {
					// 停止下载
					DownloadFileInfo downloadFileInfo = (DownloadFileInfo) intent
							.getSerializableExtra("downloadFileInfo");
					Log.i(TAG, "Stop:" + downloadFileInfo);
					// A stop that arrives before any task exists does nothing, and a later start
					// still proceeds.
					if (downloadTask != null) {
						downloadTask.isPaused = true;
					}
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw null;
	}

	/**
	 * 初始化下载文件的线程
	 */
	class InitDownloadFileThread extends Thread {
		private DownloadFileInfo downloadFileInfo;

		public InitDownloadFileThread(DownloadFileInfo downloadFileInfo) {
			this.downloadFileInfo = downloadFileInfo;
		}

		@Override
		public void run() {
			super.run();
			HttpURLConnection conn = null;
			RandomAccessFile randomAccessFile = null;

			try {
				URL url = new URL(downloadFileInfo.getUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(LocalVariables.CONNECTION_TIMEOUT);
				conn.setRequestMethod("GET");
				// 获得文件的长度
				int fileLength = -1;
				// Only a 200 response yields a length; any other code, or an unknown length of -1,
				// ends the thread with no file and no message.
				if (conn.getResponseCode() == 200) {
					fileLength = conn.getContentLength();
				}
				if (fileLength <= 0) {
					return;
				}
				// 判断文件路径是否存在
				File saveDir = new File(LocalVariables.DOWNLOAD_PATH);
				if (!saveDir.exists()) {
					saveDir.mkdir();
				}
				// 在本地创建文件，并设置大小
				File saveFile = new File(saveDir,
						downloadFileInfo.getFileName());
				randomAccessFile = new RandomAccessFile(saveFile, "rwd");
				// Pre-sizing the file lets the worker seek to any resume offset and write in
				// place.
				randomAccessFile.setLength(fileLength);
				downloadFileInfo.setFileLength(fileLength);

				// 通知handler要下载的文件初始化完成
				initHandler
						.obtainMessage(MSG_INIT, downloadFileInfo)
						.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					conn.disconnect();
					randomAccessFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

}
