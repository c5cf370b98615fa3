/*
 * Downloads one file on a background thread and reports each outcome as a Message code through
 * ApkUpgradeUtils.sendMessage. run checks its inputs and picks a directory with room for the
 * reported content length. It streams the body to a file named after the last path segment of url,
 * updating ApkUpgradeUtils progress as it goes. It then sends DOWNLOAD_FINISHED, followed by an
 * md5 success or failure code. The chosen directory and file path are stored in ApkUpgradeUtils
 * before writing starts.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.cocos2dx.javascript.utis.ApkUpgradeUtils;
import org.cocos2dx.javascript.utis.CryptUtils;
import org.cocos2dx.javascript.utis.DeviceUtils;
import org.cocos2dx.javascript.utis.FileUtils;

public class DownloadThread extends Thread {

	private Context context = null;
	private String url = "";
	private String md5 = "";
	private boolean overwrite = false;

	public DownloadThread(Context context, String url, String md5, boolean overwrite) {
		this.context = context;
		this.url = url;
		this.md5 = md5;
		this.overwrite = overwrite;
	}

	@Override
	public void run() {
		if (url.equalsIgnoreCase("") || md5.equalsIgnoreCase("")) {
			Message message = new Message();
			message.what = ApkUpgradeUtils.DOWNLOAD_ERROR_INVALID_PARAMS;
			ApkUpgradeUtils.sendMessage(message);
			return;
		}

		try {
			// The request goes to the result of ServerSetting.url applied to url, while the saved
			// file name below is taken from url itself.
			URL fileurl = new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(url));
			HttpURLConnection conn = (HttpURLConnection) fileurl
					.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charset", "UTF-8");
			// 连接
			conn.connect();

			int filesize = conn.getContentLength(); // 获得文件大小

			// 选择路径
			String downloadDir = chooseDownloadDir(filesize);
			// An empty directory means neither external nor internal storage reported more free
			// space than filesize.
			if (downloadDir.equalsIgnoreCase("")) {
				Message message = new Message();
				message.what = ApkUpgradeUtils.DOWNLOAD_ERROR_NOT_ENOUGH_SPACE;
				ApkUpgradeUtils.sendMessage(message);
				return;
			}

			// 文件名
			int pos = url.lastIndexOf(File.separator);
			String fileName = url.substring(pos + 1);

			// 包含文件名的路径
			String absolutePath = downloadDir + File.separator + fileName;

			ApkUpgradeUtils.setDownloadPath(downloadDir);
			ApkUpgradeUtils.setDownloadFilePath(absolutePath);

			InputStream is = new BufferedInputStream(conn.getInputStream()); // 下载文件
			File file = new File(absolutePath);
			OutputStream os = new FileOutputStream(file);

			int current = 0;
			int total = 0;
			byte[] buff = new byte[1024 * 4];

			while ((current = is.read(buff)) != -1) {
				total += current;
				os.write(buff, 0, current);
				// Progress is a whole percent, truncated by the int cast: 1000 of 3000 bytes gives
				// 33.
				ApkUpgradeUtils.setProgress((int) (((float) total / (float) filesize) * 100));
			}// 取得下载进度,刷新进度条

			is.close();
			os.close();

			// 发送一个通知,开始进行接下来的校验工作
			Message message = new Message();
			message.what = ApkUpgradeUtils.DOWNLOAD_FINISHED;
			ApkUpgradeUtils.sendMessage(message);

			String fileMd5 = CryptUtils.md5sum(absolutePath);
			// Case is ignored, so an expected md5 written in upper-case hex still matches.
			if (fileMd5.equalsIgnoreCase(md5)) {// 判断md5码，校验是否为同一文件

				// 校验成功
				Message checkedMessage = new Message();
				checkedMessage.what = ApkUpgradeUtils.DOWNLOAD_MD5_CHECK_FINISHED;
				ApkUpgradeUtils.sendMessage(checkedMessage);
			} else { // md5校验失败，删除文件并提示下载错误
				// A mismatched file is passed to FileUtils.removeDir before the failure code is
				// sent.
				FileUtils.removeDir(absolutePath);
				Message failedMessage = new Message();
				failedMessage.what = ApkUpgradeUtils.DOWNLOAD_ERROR_MD5_CHECK_FAILED;
				ApkUpgradeUtils.sendMessage(failedMessage);
			}
		} catch (MalformedURLException e) {
			Message message = new Message();
			message.what = ApkUpgradeUtils.DOWNLOAD_ERROR_NETWORK;
			ApkUpgradeUtils.sendMessage(message);

			e.printStackTrace();
		} catch (IOException e) {
			Message message = new Message();
			message.what = ApkUpgradeUtils.DOWNLOAD_ERROR_NETWORK;
			ApkUpgradeUtils.sendMessage(message);
			e.printStackTrace();
		}
	}

	/**
	 * Returns the external files directory when an SD card is available with more spare space than
	 * filesize. Otherwise it returns the internal files directory if the data partition has more
	 * spare space than filesize, and "" if not. The chosen directory is created when it is absent.
	 */
	private String chooseDownloadDir(int filesize) {
		String downloadDir = "";
		boolean flag = false;
		// sdcard未安装或报错时使用内部存储
		// 计算下载的时候选择用何种方式，sd卡剩余容量是不是比文件大
		if (DeviceUtils.isSdCardAvailable()
				&& DeviceUtils.getSDCardSpareQuantity() > filesize) {
			try {
				if (context.getExternalFilesDir(null) != null) {
					File path = new File(context.getExternalFilesDir(null)
							.getPath()); // 获取存储路径
					if (!path.exists()) // 检测文件是否存在
						path.mkdirs(); // 创建目录
					flag = true;

					downloadDir = context.getExternalFilesDir(null).getPath();
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
		}

		// flag stays false when the SD card is unavailable, too small, has no external files dir
		// or throws, and any of these moves the choice to internal storage.
		if (!flag) {
			if (DeviceUtils.getDataSpareQuantity() > filesize) {
				File path = new File(context.getFilesDir().getPath()); // 获取存储路径
				if (!path.exists()) // 检测文件是否存在
					path.mkdirs(); // 创建目录
				downloadDir = context.getFilesDir().getPath();
			}
		}

		return downloadDir;
	}
}
