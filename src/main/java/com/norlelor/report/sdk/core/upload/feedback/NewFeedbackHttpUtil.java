/*
 * Sends feedback data to servers over HttpURLConnection and returns response text. fetchIP GETs
 * CDN info, keeps the raw reply in the static sCDNInfo that getCDNInfo returns, and pulls the
 * first IPv4 address out of the parsed user IP. requestByPost turns a parameter map into JSON with
 * getJsonContent and sends it gzipped. requestUpdateByPost sends bytes the caller has already
 * gzipped, and requsetUploadFileByPost sends an id and one file as multipart form data. Every
 * request method makes at most two attempts and returns early on a success status.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import android.util.Log;

import com.norlelor.report.sdk.config.Constants;
import com.norlelor.report.sdk.helper.CloseUtils;
import com.norlelor.report.sdk.helper.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * HTTP 方式发送反馈内容
 */
public class NewFeedbackHttpUtil {

	/**
	 * Milliseconds, used for both the connect and the read timeout where those are set.
	 */
	private static final int TIME_OUT = 10000;
	private static String TAG = NewFeedbackHttpUtil.class.getSimpleName();
	/**
	 * The same value goes into the multipart Content-Type header and into every part separator and
	 * the closing marker, so header and body always agree.
	 */
	private static String BOUNDARY = "---------------------------" + "123821742118716";

	/**
	 * Holds the raw reply from the most recent fetchIP call. It is empty before any call and
	 * becomes null if both GET attempts failed.
	 */
	private static String sCDNInfo = "";

	/**
	 * Chooses the F4v or TS server URL and the matching parser together. If the parser returns
	 * null, the user IP is "" and the result is "".
	 */
	public static String fetchIP(boolean isF4v) {
		String cdnInfo = requestByGet(isF4v ?
				NewFeedbackConfig.F4v_CDN_SERVER
				:NewFeedbackConfig.TS_CDN_SERVER
		);
		sCDNInfo = cdnInfo;

		EchoInfo echoInfo = isF4v ?
				CDNInfoUtil.parseF4vCDNInfo(cdnInfo)
				:CDNInfoUtil.parseTSCDNInfo(cdnInfo);
		String userIp = echoInfo != null ? echoInfo.getUserIp() : "";
		return getIP(userIp);
	}

	/**
	 * Returns whatever the last fetchIP stored, so it only has meaning after fetchIP has run.
	 */
	public static String getCDNInfo() {

		return sCDNInfo;
	}

	private static String getIP(String msg) {
		if (StringUtils.isEmpty(msg)) {
			return "";
		}

		Pattern pattern = Pattern
				.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
		Matcher matcher = pattern.matcher(msg);

		if (matcher.find()) {
			return matcher.group();
		}

		return "";
	}

	/**
	 * Builds the POST body. "problems" becomes a one-element array, "attachedInfo" is kept only if
	 * it passes isAttachedInfoLegal, and every other key is stored as a string. Any JSONException
	 * drops the whole object and returns null.
	 */
	private static String getJsonContent(Map<String, String> mapParam) {
		String contentJson = null;

		try {
			JSONObject jsonObj = new JSONObject();
			String key = null, value = null;

			if (mapParam != null) {
				for (Map.Entry<String, String> entry : mapParam.entrySet()) {
					key = entry.getKey();
					value = entry.getValue();

					if (StringUtils.equals("problems", key)) {
						JSONArray jsonArrProb = new JSONArray();
						// The key is unquoted, which org.json's lenient parser accepts. A value of
						// "3" yields {"problems":[{"type":3}]}.
						String tmp = "{type:" + value + "}";
						JSONObject jsonProb = new JSONObject(tmp);
						jsonArrProb.put(jsonProb);
						jsonObj.put(key, jsonArrProb);
					}
					else if (StringUtils.equals("attachedInfo", key)) {
						JSONObject tmpJson = new JSONObject(value);
						// An attachedInfo that fails the check is dropped without an error, and
						// the other keys are still sent.
						if (isAttachedInfoLegal(tmpJson)) {
							jsonObj.put(key, tmpJson);
						}
					}
					else {
						jsonObj.put(key, value);
					}
				}
			}

			contentJson = jsonObj.toString();
			Log.d(TAG, "json " + contentJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return contentJson;
	}

	/**
	 * Accepts only a non-null, non-empty object whose every key is non-empty and is accepted by
	 * StringUtils.contains against Constants.KEY_ARRAY_ATTACHEDINFO_FILED. The first key that
	 * fails stops the loop.
	 */
	private static boolean isAttachedInfoLegal(JSONObject jsonObj) {
		boolean bRet = true;
		if (jsonObj == null) {
			return false;
		}

		Iterator<String> iter = jsonObj.keys();
		if (iter == null || !iter.hasNext()) {
			return false;
		}

		String key = "";
		while (iter.hasNext()) {
			key = iter.next();
			if (StringUtils.isEmpty(key) || !StringUtils.contains(Constants.KEY_ARRAY_ATTACHEDINFO_FILED, key)) {
				bRet = false;
				break;
			}
		}

		return bRet;
	}



	/**
	 * request by get
	 */
	public static String requestByGet(String pathUrl) {

		// 尝试两次提交
		String result = null;
		// Two attempts at most. success stops the loop after the first attempt that reads a full
		// body.
		int tryCnt = 0;
		boolean success = false;
		InputStream is = null;
		HttpURLConnection conn = null;
		ByteArrayOutputStream baos = null;
		while (tryCnt < 2 && !success) {
			tryCnt++;
			try {
				URL url = new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(pathUrl.trim()));
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(TIME_OUT);// 设置连接超时时间
				conn.setReadTimeout(TIME_OUT);// 设置读取数据超时时间

				// Only 200–399 counts as success. Any other code, or any exception, moves on to
				// the second attempt, and result stays null if both fail.
				int respCode = conn.getResponseCode();
				if (respCode >= 200 && respCode < 400) {
					is = conn.getInputStream();
					baos = new ByteArrayOutputStream();

					// 把得到的inputstream转成bytearrayoutputstream
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = is.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
						baos.flush();
					}

					result = baos.toString("utf-8");
					conn.disconnect();
					baos.close();
					is.close();

					Log.d(TAG, "Http Get Response: " + result);
					success = true;

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} // end while
		return result;
	}




	/**
	 * request by post
	 */
	public static String requestByPost(String pathUrl, Map<String, String> params) {
		Log.d(TAG, "HTTP Post url: " + pathUrl);
		String response = "";

		HttpURLConnection conn = null;
		GZIPOutputStream dos = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		// 尝试两次提交
		int tryCnt = 0;
		// The loop only ends early through the return on success. After a failure, the second
		// attempt's outcome overwrites response.
		while (tryCnt < 2) {
			tryCnt++;
			try {
				URL url = new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(pathUrl.trim()));
				conn = (HttpURLConnection) url.openConnection();

				conn.setRequestProperty("Content-Encoding", "gzip");
				conn.setRequestProperty("Content-Type",
						"application/json;charset=UTF-8");
				conn.setRequestMethod("POST");// 设置提交方式
				conn.setDoOutput(true);// 设置输出
				conn.setDoInput(true);// 设置输入
				conn.setUseCaches(false);
				conn.setReadTimeout(TIME_OUT);// 设置读取数据超时时间
				conn.setConnectTimeout(TIME_OUT);// 设置连接超时时间

				// 构造参数
				String content = getJsonContent(params);
				// The body is gzip-compressed to match the Content-Encoding header. finish()
				// writes the gzip trailer before the stream is closed.
				dos = new GZIPOutputStream(conn.getOutputStream());// 开启输出流
				// 添加Body
				dos.write(content.getBytes("UTF-8"));
				dos.finish();// 数据流结束
				dos.close();

				int respCode = conn.getResponseCode();
				if (respCode >= 200 && respCode < 400) {
					bis = new BufferedInputStream(conn.getInputStream());// 开启输入流
					baos = new ByteArrayOutputStream();
					// 把得到的inputstream转成bytearrayoutputstream
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = bis.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
						baos.flush();
					}

					conn.disconnect();
					bis.close();
					baos.close();
					// Reading after close is fine here because ByteArrayOutputStream keeps its
					// buffer when closed.
					response = baos.toString("utf-8");
					return response;

				} else {
					// A status outside 200–399 comes back as {"code":"<status>","msg":...}, so
					// callers can read failures in the same JSON shape as responses.
					JSONObject errJson = new JSONObject();
					// 返回的errorcode 调用getResponseCode得到
					errJson.put("code", String.valueOf(respCode));
					errJson.put("msg", "http response code error");

					response = errJson.toString();
				}

			} catch (Exception e) {
				// Exceptions produce the same JSON shape, but with Constants.CUSTOM_NET_ERROR_CODE
				// as the code.
				JSONObject obj = new JSONObject();
				try {
					obj.put("code", Constants.CUSTOM_NET_ERROR_CODE);
					obj.put("msg", "http response code error");
				} catch (Exception e2) {
				}
				response = obj.toString();
				e.printStackTrace();
			} finally {
				CloseUtils.close(dos);
				CloseUtils.close(bis);
				CloseUtils.close(baos);
			}
		} // end while
		Log.d(TAG, "return " + response);
		return response;
	}

	/**
	 * Expects fooGzippedOutputStream to be a GZIPOutputStream that writes into os, a
	 * ByteArrayOutputStream. The gzip stream is finished so that os holds complete compressed
	 * bytes, which are then sent unchanged. Returns the body on 2xx, otherwise the status code as
	 * text, or "-100" after an exception, including a ClassCastException from those casts.
	 */
	public static String requestUpdateByPost(String pathUrl,
	                                         OutputStream fooGzippedOutputStream, OutputStream os) {
		Log.d(TAG, "HTTP Post url: " + pathUrl);
		String response = "";
		int tryCnt = 0;
		while (tryCnt < 2) {
			tryCnt++;
			try {
				URL url = new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(pathUrl.trim()));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				conn.setRequestProperty("Content-Encoding", "gzip");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				conn.setRequestMethod("POST");// 设置提交方式
				conn.setDoOutput(true);// 设置输出
				conn.setDoInput(true);// 设置输入
				conn.setUseCaches(false);

				// Finish the fooGzippedOutputStream.
				if (fooGzippedOutputStream != null) {
					((GZIPOutputStream) fooGzippedOutputStream).finish();
					((GZIPOutputStream) fooGzippedOutputStream).close();
				}

				// Read only after finish(), because otherwise the gzip trailer and buffered data
				// would be missing from the bytes.
				byte[] fooGzippedBytes = ((ByteArrayOutputStream) os)
						.toByteArray();
				Log.v(TAG, "fooGzippedBytes.length = " + fooGzippedBytes.length);

				os.close();
				conn.getOutputStream().write(fooGzippedBytes);

				int code = conn.getResponseCode();
				Log.d(TAG, "code: " + code);
				response = String.valueOf(code);
				// Unlike the other POST, only 2xx counts as success here. A 3xx leaves response as
				// the code string and the loop tries again.
				if (code >= 200 && code < 300) {
					BufferedInputStream bis = new BufferedInputStream(
							conn.getInputStream());// 开启输入流
					// 把得到的inputstream转成bytearrayoutputstream
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = bis.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
						baos.flush();
					}
					baos.close();
					response = baos.toString("utf-8");
					return response;
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				response = "-100";
			} catch (IOException e) {
				e.printStackTrace();
				response = "-100";
			} catch (Exception e) {
				e.printStackTrace();
				response = "-100";
			}
		} // end while
		Log.d(TAG, "return " + response);
		return response;
	}

	/**
	 * HTTP MultiPart POST request.
	 *
	 * @return response string.
	 */
	public static String requsetUploadFileByPost(String pathUrl, String id,
	                                             String filePath) {

		OutputStream os = null;
		DataInputStream dis = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		HttpURLConnection connection = null;
		// 尝试两次提交
		int tryCnt = 0;
		String response = "";
		Log.d(TAG, "HTTP Post url: " + pathUrl);
		while (tryCnt < 2) {
			tryCnt++;
			try {
				URL url = new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(pathUrl.trim()));
				connection = (HttpURLConnection) url.openConnection();
				String contentType = "multipart/form-data; boundary="
						+ BOUNDARY;
				// 设置头
				connection.setRequestProperty("Content-Type", contentType);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setConnectTimeout(TIME_OUT);
				connection.setReadTimeout(TIME_OUT);
				os = new DataOutputStream(connection.getOutputStream());
				StringBuilder tb = new StringBuilder(64);
				// The body starts with a CRLF before the first separator, and each part begins
				// "\r\n--" + BOUNDARY + "\r\n".
				tb.append("\r\n").append("--").append(BOUNDARY).append("\r\n");

				tb.append("Content-Disposition: form-data; name=id\r\n\r\n")
						.append(id);

				os.write(tb.toString().getBytes());

				File file = new File(filePath);
				String foofileName = file.getName();
				String fileNameType = "text/plain";
				// Only a path ending in "zip" is labelled application/zip. Every other file is
				// sent as text/plain.
				if (filePath.endsWith("zip")) {
					fileNameType = "application/zip";
				}

				StringBuilder sb = new StringBuilder(128);
				sb.append("\r\n")
						.append("--")
						.append(BOUNDARY)
						.append("\r\n")
						.append("Content-Disposition: form-data; name=logFiles; filename="
								+ foofileName + "\r\n")
						.append("Content-Type:" + fileNameType + "\r\n\r\n");
				os.write(sb.toString().getBytes());
				dis = new DataInputStream(new FileInputStream(file));
				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = dis.read(bytes)) != -1) {
					os.write(bytes, 0, len);
				}
				dis.close();
				// A trailing "--" after the boundary marks the end of the multipart body.
				String endStr = "\r\n--" + BOUNDARY + "--\r\n";
				os.write(endStr.getBytes());
				os.flush();
				os.close();

				int respCode = connection.getResponseCode();
				Log.d(TAG, "code: " + respCode);
				// 请求成功,将里面的流转换成字符串
				if (respCode >= 200 && respCode < 300) {
					bis = new BufferedInputStream(connection.getInputStream());// 开启输入流
					baos = new ByteArrayOutputStream();
					// 把得到的inputstream转成bytearrayoutputstream
					byte[] buffer = new byte[1024];
					int len1 = -1;
					while ((len1 = bis.read(buffer)) != -1) {
						baos.write(buffer, 0, len1);
						baos.flush();
					}
					bis.close();
					baos.close();
					response = baos.toString("utf-8");
					Log.i(TAG, "result = " + response);
					return response;
				} else {
					response = String.valueOf(respCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				response = "-100";
			} finally {
				CloseUtils.close(os);
				CloseUtils.close(dis);
				CloseUtils.close(bis);
				CloseUtils.close(baos);
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
			}
		} // end while
		Log.d(TAG, "return " + response);
		return response;
	}

}
