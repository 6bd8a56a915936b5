/*
 * Runs one file download on a single worker thread, with resume support. download takes the first
 * saved record for the URL, or a new one, and starts DownloadThread. The worker requests the
 * remaining byte range, writes at that offset and broadcasts the percentage. It saves the byte
 * count on pause or error, so a later start resumes from there. When it finishes it deletes the
 * record and stops the owning DownloadService, so context has to be that service.
 */
package com.example.polytb.dowmloadfile;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载任务
 */
public class DownloadTask {
	private static final String TAG = "DownloadTask";
	private Context context;
	private DownloadFileInfo downloadFileInfo;
	private ThreadInfoDAO threadInfoDAO;
	/**
	 * Bytes written, including any saved before a resume; it is written only by the worker thread.
	 */
	private int alreadyFinished;
	/**
	 * Set from the service on another thread; volatile, so the worker's loop sees the change on
	 * its next check.
	 */
	public volatile boolean isPaused;

	public DownloadTask(Context context, DownloadFileInfo fileInfo) {
		this.context = context;
		this.downloadFileInfo = fileInfo;
		this.threadInfoDAO = new ThreadInfoDAOImpl(context);
	}

	/**
	 * 开始下载文件
	 */
	public void download() {
		// 读取数据库的线程信息
		List<DownloadThreadInfo> threadInfos = threadInfoDAO
				.getThreadInfos(downloadFileInfo.getUrl());

		DownloadThreadInfo downloadThreadInfo;
		if (threadInfos.size() == 0) {
			// With no saved record, a new one is built from the URL and the file length, with its
			// other values at 0.
			downloadThreadInfo = new DownloadThreadInfo(0,
					downloadFileInfo.getUrl(), 0,
					downloadFileInfo.getFileLength(), 0);
		} else {
			downloadThreadInfo = threadInfos.get(0);

		}

		// 创建线程开始下载
		new DownloadThread(downloadThreadInfo).start();

	}

	/**
	 * 下载线程
	 */
	class DownloadThread extends Thread {
		private DownloadThreadInfo downloadThreadInfo;

		/**
		 * 构建下载线程
		 * 
		 * @param downloadThreadInfo
		 *            线程下载信息
		 */
		public DownloadThread(DownloadThreadInfo downloadThreadInfo) {
			this.downloadThreadInfo = downloadThreadInfo;
		}

		@Override
		public void run() {

			// 向数据库插入线程信息
			if (!threadInfoDAO.isExists(downloadThreadInfo.getUrl(),
					downloadThreadInfo.getId())) {
				// Inserted before the transfer, so a pause or an error has a row to update.
				threadInfoDAO.insertThreadInfo(downloadThreadInfo);
			}
			// 设置下载位置
			HttpURLConnection conn = null;
			RandomAccessFile randomAccessFile = null;
			InputStream input = null;
			try {
				URL url = new URL(downloadThreadInfo.getUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(LocalVariables.CONNECTION_TIMEOUT);
				conn.setRequestMethod("GET");
				// Resume offset, e.g. start 0 with 4096 bytes saved gives 4096, so the request
				// begins at byte 4096.
				int start = downloadThreadInfo.getStart()
						+ downloadThreadInfo.getAlreadyFinished();
				conn.setRequestProperty("Range", "bytes=" + start + "-"
						+ downloadFileInfo.getFileLength());

				// 设置本地文件写入位置
				File file = new File(LocalVariables.DOWNLOAD_PATH,
						downloadFileInfo.getFileName());
				randomAccessFile = new RandomAccessFile(file, "rwd");
				randomAccessFile.seek(start);
				// 累加写入的长度
				alreadyFinished += downloadThreadInfo.getAlreadyFinished();
				Intent intent = new Intent();
				intent.setAction(LocalVariables.DOWNLOAD_ACTION_UPDATE);
				int responseCode = conn.getResponseCode();
				// 带Range的请求通常返回206
				if (responseCode == 200 || responseCode == 206) {
					// A 200 reply to a ranged request carries the whole body, so writing restarts
					// at 0 and the earlier progress is removed again.
					if (responseCode == 200 && start > 0) {
						// 服务器忽略Range，返回完整内容，从头写入
						randomAccessFile.seek(0);
						alreadyFinished -= downloadThreadInfo.getAlreadyFinished();
					}
					input = conn.getInputStream();
					byte[] buffer = new byte[LocalVariables.DOWNLOAD_BUFFER];
					int len = -1;
					long time = System.currentTimeMillis();
					while ((len = input.read(buffer)) != -1) {
						Log.i(TAG, "in download while");
						randomAccessFile.write(buffer, 0, len);
						alreadyFinished += len;
						if (System.currentTimeMillis() - time > LocalVariables.REFRESH_DURATION) {
							time = System.currentTimeMillis();
							// Whole percentage: 5,000,000 of 20,000,000 bytes gives 25; the long
							// multiply keeps the product from overflowing int.
							intent.putExtra("alreadyFinished", (int) (alreadyFinished
									* 100L / downloadFileInfo.getFileLength()));
							context.sendBroadcast(intent);
						}
						// Checked after each buffer, so up to one more buffer may be written
						// before the pause takes effect.
						if (isPaused) {
							// 保存文件下载完成进度到数据库
							threadInfoDAO.updateThreadInfo(
									downloadThreadInfo.getUrl(),
									downloadThreadInfo.getId(),
									alreadyFinished);
							return;
						}
					}
					intent.putExtra("alreadyFinished", (int) (alreadyFinished
							* 100L / downloadFileInfo.getFileLength()));
					context.sendBroadcast(intent);
					// 删除线程下载完成的信息记录
					threadInfoDAO.deleteThreadInfo(downloadThreadInfo.getUrl(),
							downloadThreadInfo.getId());

					// 通知service销毁
					((DownloadService) context).stopSelf();

				}
			} catch (Exception e) {
				e.printStackTrace();
				// 出错时保存已下载的进度，通知service销毁，再次开始时从此处续传
				threadInfoDAO.updateThreadInfo(downloadThreadInfo.getUrl(),
						downloadThreadInfo.getId(), alreadyFinished);
				((DownloadService) context).stopSelf();
			} finally {
				try {
					conn.disconnect();
					randomAccessFile.close();
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

}
