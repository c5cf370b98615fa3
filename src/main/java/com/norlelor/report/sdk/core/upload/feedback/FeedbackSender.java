/*
 * Collects a user feedback report and posts it to the feedback server over HTTP. getForm fills a
 * FeedbackForm from a Feedback. It also fetches a ticket and an echo response, parsed by the F4v
 * or Ts helper, to add the user's IPv4 address and speed-test data. sendFeedbackForm then gzips
 * the form's key/value map as JSON, posts it and maps the reply to a ResponseEntity. update posts
 * a body the caller has already gzipped into its own streams and reports the outcome through a
 * callback. Every network helper makes at most two attempts, and getEchoInfo overwrites the
 * instance fields that hold the last echo text and its helper.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import android.annotation.SuppressLint;
import android.util.Log;

import com.norlelor.report.sdk.core.upload.ResponseEntity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSender extends FeedbackConfig
{
	private final String TAG = "FeedbackSender";
	/**
	 * Helpers shared by every instance; getEchoInfo picks one of them on each call.
	 */
	private static IIspInfoHelper gIspInfoHelperF4v = new IspInfoHelperF4v();
	private static IIspInfoHelper gIspInfoHelperTs = new IspInfoHelperTs();
	/**
	 * Helper chosen by the latest getEchoInfo call; null until one has run.
	 */
	private IIspInfoHelper mIspHelper = null;
	/**
	 * Echo result from the latest getForm call; null if parsing failed.
	 */
	private EchoInfo mEchoInfo = null;
	/**
	 * Raw text of the latest echo GET, read by getCDNInfo; null when that request failed or none
	 * has run.
	 */
	private String CDNInfo;

	private String getIP(String dispIp)
	{
		if (dispIp == null || dispIp.equals(""))
			return "";

		Pattern pattern = Pattern
				.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
		Matcher matcher = pattern.matcher(dispIp);
		if (!matcher.find())
			return "";
		return matcher.group();
	}

	/**
	 * Created eagerly when the class loads; getInstance hands out this shared instance under the
	 * class lock.
	 */
	private static FeedbackSender sInstance = new FeedbackSender();

	public static synchronized FeedbackSender getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new FeedbackSender();
		}
		return sInstance;
	}

	/**
	 * Builds a JSON object string from the map. category_id is stored as a number ("7" becomes 7)
	 * and silently left out if it is not an integer; every other value stays a string. A null map
	 * gives "{}", and a JSONException gives null.
	 */
	private String getJsonContent(Map<String, String> params)
	{
		String json = null;
		try
		{
			JSONObject jsonObj = new JSONObject();
			if (params != null) {
				Set<Entry<String, String>> entrys = params.entrySet();
				for (Entry<String, String> entry : entrys) {
					String key = entry.getKey();
					if (key.equals("category_id")) {
						int number = -1;
						try {
							number = Integer.valueOf(entry.getValue());
							jsonObj.put(entry.getKey(), number);
						} catch (Exception e) {
						}

					} else {
						jsonObj.put(entry.getKey(), entry.getValue());
					}
				}
			}

			json = jsonObj.toString();

			Log.d("Feedback", "json " + json);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json;

	}

	/**
	 * Fetches the URL's body as UTF-8 text in up to two attempts. Only status 200 counts as
	 * success, so any other status or exception leads to a retry, and null is returned after two
	 * failures.
	 */
	private String requestByGet(String httpUrl)
	{
		String returnStr = null;
		for (int i = 0; i < 2; i++)
		{
			try
			{
				URL url = new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(httpUrl.trim()));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				if (connection.getResponseCode() == 200)
				{
					InputStream inputStream = connection.getInputStream();

					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					int iRead;
					byte[] buffer = new byte[1024];
					while (true)
					{
						iRead = inputStream.read(buffer);
						if (-1 == iRead)
						{
							break;
						}
						outputStream.write(buffer, 0, iRead);
						outputStream.flush();
					}

					returnStr = outputStream.toString("utf-8");
					Log.d(TAG, "Http Get Response: " + returnStr);
					break;
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return returnStr;
	}

	/**
	 * Posts the map as gzip-compressed UTF-8 JSON in at most two attempts. A 2xx reply returns its
	 * body at once; otherwise the last attempt's result is kept. That result is the status code as
	 * text or "-100" after any exception, so a 503 followed by a timeout yields "-100", and the
	 * result is never null.
	 */
	private String requestByPost(String url, Map<String, String> map)
	{
		String returnStr = "";

		Log.d(TAG, "HTTP Post url: " + url);
		for (int i = 0; i < 2; i++)
		{
			InputStream in = null;
			try
			{
				HttpURLConnection connection = (HttpURLConnection) new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(url.trim())).openConnection();

				// 设置连接属性
				connection.setRequestProperty("Content-Encoding", "gzip");
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true); // 使用 URL 连接进行输出
				connection.setDoInput(true); // 使用 URL 连接进行输入
				connection.setUseCaches(false); // 忽略缓存

				// json 解析
				String json;
				json = getJsonContent(map);

				// 数据gzip压缩
				OutputStream os = connection.getOutputStream();
				GZIPOutputStream gzipStream = new GZIPOutputStream(os);
				gzipStream.write(json.getBytes("UTF-8"));

				// finish writes the gzip trailer, and the stream is closed before the response
				// code is read so the request body is complete.
				gzipStream.finish();
				gzipStream.close();

				// 查看返回码
				int code = connection.getResponseCode();
				if (code >= 200 && code < 300) {
					in = new BufferedInputStream(connection.getInputStream());
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					int iRead;
					byte[] buffer = new byte[1024];
					while ((iRead = in.read(buffer)) != -1) {
						outputStream.write(buffer, 0, iRead);
						outputStream.flush();
					}

					outputStream.close();

					returnStr = outputStream.toString("utf-8");
					return returnStr;
				} else {
					returnStr = String.valueOf(code);
				}
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				returnStr = "-100";
			} catch (IOException e)
			{
				e.printStackTrace();
				returnStr = "-100";
			} catch (Exception e)
			{
				e.printStackTrace();
				returnStr = "-100";
			}
		}

		Log.d("Feedback", "return " + returnStr);
		return returnStr;
	}

	/**
	 * Sends a body the caller has already compressed. os must be a GZIPOutputStream writing into
	 * bos, and bos must be a ByteArrayOutputStream; otherwise the casts throw and the attempt
	 * returns "-100". Results follow requestByPost: the body on 2xx, else the status text or
	 * "-100".
	 */
	private String requestUpdateByPost(String url, OutputStream os, OutputStream bos)
	{
		String returnStr = "";

		Log.d(TAG, "HTTP Post url: " + url);
		for (int i = 0; i < 2; i++)
		{
			InputStream in = null;
			try
			{
				HttpURLConnection connection = (HttpURLConnection) new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(url.trim())).openConnection();

				// 设置连接属性
				connection.setRequestProperty("Content-Encoding", "gzip");
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true); // 使用 URL 连接进行输出
				connection.setDoInput(true); // 使用 URL 连接进行输入
				connection.setUseCaches(false); // 忽略缓存


				// 数据gzip压缩
				GZIPOutputStream gzipStream = (GZIPOutputStream) os;
				if (null != gzipStream)
				{
					// Finishing flushes the remaining compressed data and trailer into bos, so it
					// has to happen before toByteArray reads the bytes.
					gzipStream.finish();
					gzipStream.close();
				}

				byte[] fooGzippedBytes = ((ByteArrayOutputStream) bos).toByteArray();
				Log.v(TAG, "fooGzippedBytes.length = " + fooGzippedBytes.length);
				bos.close();

				// 向服务器发送请求
				OutputStream destOs = connection.getOutputStream();
				destOs.write(fooGzippedBytes);

				// 查看返回码
				int code = connection.getResponseCode();
				Log.d(TAG, "code: " + code);
				if (code >= 200 && code < 300)
				{
					in = new BufferedInputStream(connection.getInputStream());
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					int iRead;
					byte[] buffer = new byte[1024];
					while ((iRead = in.read(buffer)) != -1)
					{
						outputStream.write(buffer, 0, iRead);
						outputStream.flush();
					}
					outputStream.close();
					returnStr = outputStream.toString("utf-8");
					return returnStr;
				} else
				{
					returnStr = String.valueOf(code);
				}

			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				returnStr = "-100";
			} catch (IOException e)
			{
				e.printStackTrace();
				returnStr = "-100";
			} catch (Exception e)
			{
				e.printStackTrace();
				returnStr = "-100";
			}
		}
		Log.d("Feedback", "return " + returnStr);
		return returnStr;
	}

	/**
	 * Inflates a whole gzip byte array in 1 KB reads and returns the plain bytes. It returns null
	 * when the input is null, is not gzip data or is cut short.
	 */
	public static byte[] ungzip(byte[] in)
	{
		byte[] out = null;
		try
		{
			ByteArrayInputStream bis = new ByteArrayInputStream(in);
			GZIPInputStream gzipStream = new GZIPInputStream(bis);

			byte[] buffer = new byte[1024];
			int iRead;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((iRead = gzipStream.read(buffer, 0, buffer.length)) != -1)
			{
				bos.write(buffer, 0, iRead);
			}

			out = bos.toByteArray();
			bos.flush();
			bos.close();

			gzipStream.close();
			bis.close();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * Returns the raw echo text with a trailing newline, or null when no echo request has
	 * succeeded.
	 */
	public String getCDNInfo()
	{
		if (CDNInfo != null)
		{
			return CDNInfo + "\n";
		}

		return CDNInfo;
	}

	/**
	 * Chooses the F4v or Ts helper, fetches its echo URL and parses the reply. It stores both the
	 * helper and the raw text, and returns null if the GET or the parsing fails.
	 */
	public EchoInfo getEchoInfo(boolean isF4v)
	{
		mIspHelper = isF4v ? gIspInfoHelperF4v : gIspInfoHelperTs;

		CDNInfo = requestByGet(mIspHelper.getEchoUrl());

		return mIspHelper.parse(CDNInfo);
	}

	/**
	 * Builds the form, blocking on its network calls, then posts it and ignores the returned
	 * ResponseEntity.
	 */
	public void send(Feedback feedback)
	{
		FeedbackForm form = getForm(feedback);

		sendFeedbackForm(form);
	}

	/**
	 * Posts the form's map and turns the outcome into a code. A null form, null response or
	 * unparsable reply gives "-300", and a failed post gives "-100". Success gives "A00000" with
	 * the server's id as info; any other server code becomes both code and info.
	 */
	public ResponseEntity sendFeedbackForm(FeedbackForm form)
	{
		String responseStr = "-100";

		ResponseEntity entity = new ResponseEntity();

		if (form != null && form.getIP() != null && (!form.getIP().equals("")))
		{
			entity.setIp(form.getIP());
			Log.v(TAG, "form.getIP() = " + form.getIP());
		}

        if (form == null) {
            Log.v(TAG, "report form is null");
            entity.setCode("-300");
            entity.setInfo("report form is null");
            return entity;
        }
        Map<String, String> map = form.getKeyValues();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                Log.d(TAG, entry.getKey() + " " + entry.getValue() + "\n");
            }
        }

        responseStr = requestByPost(URL_FEEDBACK_S, map);
        if (responseStr == null) {
            Log.v(TAG, "report response is null");
            entity.setCode("-300");
            entity.setInfo("report response is null");

            Log.v(TAG, "report response is null");
            return entity;
        }

        try {
            JSONObject jsonObj = null;
            String code;
            // "-100" is not JSON, so it is used as the code directly. A non-2xx status text such
            // as "404" is not a JSON object either, so it fails parsing and ends as "-300".
            if(responseStr.equals("-100")){
                code = responseStr;
            } else {
                jsonObj = new JSONObject(responseStr);
                code = jsonObj.getString("code");
            }
            if (code.equals("A00000")) {
                // Reached only with a parsed reply, since "-100" never equals A00000; a missing id
                // throws and also gives "-300".
                String feedbackId = jsonObj.getString("id");
                entity.setCode(code);
                entity.setInfo(feedbackId);
            } else {
                entity.setCode(code);
                entity.setInfo(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            entity.setCode("-300");
            entity.setInfo("report json exception");
            Log.v(TAG, "report json exception");
        }
		return entity;
	}

	/**
	 * Posts the caller's pre-compressed streams and reports through callback, which must not be
	 * null.
	 */
	public void update(OutputStream os, OutputStream bos, IFeedbackCallback callback)
	{
		updateFeedbackForm(os, bos, callback);
	}

	/**
	 * Expects a reply whose data field is itself a JSON string holding id. On A00000 the callback
	 * gets that id, or null if data does not parse, and any other code goes to onFail. A reply
	 * without code or data, or a non-JSON result such as "-100" or "404", goes to onFail with the
	 * raw text.
	 */
	@SuppressLint("DefaultLocale")
	private void updateFeedbackForm(OutputStream os, OutputStream bos, IFeedbackCallback callback)
	{
		String responseStr = requestUpdateByPost(URL_FEEDBACK_U, os, bos);
		if (responseStr != null)
		{
			try
			{
				JSONObject jsObj = new JSONObject(responseStr);
				String code = jsObj.getString("code");
				String data = jsObj.getString("data");
				if (code.equals("A00000"))
				{
					String id = null;
					if (data != null)
					{
						try
						{
							JSONObject jsTemp = new JSONObject(data);
							id = jsTemp.getString("id");
						} catch (JSONException e)
						{

						}
					} else
					{
						id = "success but id is not exist";
					}
					callback.onSuccess(id);
				} else
				{
					callback.onFail(code);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
				callback.onFail(responseStr);
			}
		} else
		{
			callback.onFail("failed");
		}
	}

	/**
	 * Copies the feedback fields into a new form, then makes two blocking GETs: one for the
	 * ticket, which is null if it fails, and one for the echo. Returns null only for null
	 * feedback.
	 */
	public FeedbackForm getForm(Feedback feedback)
	{
		if (feedback != null)
		{
			FeedbackForm form = new FeedbackForm();
			form.setEntryClass(feedback.getEntryClass());
			form.setContent(feedback.getBrief());
			form.setFbClass(feedback.getFbClass());
			form.setPlayerVersion(feedback.getPlayerVersion());
			form.setVId(feedback.getVid());
			form.setVTitle(feedback.getTitle());
			form.setCategoryId(feedback.getCategoryId());
			form.setRecord(feedback.getRecord());

			String ticket = requestByGet(URL_FEEDBACK_P);
			form.setTicket(ticket);
			form.setRomVersion();

			mEchoInfo = getEchoInfo(feedback.isPlayingF4v());
			if (mEchoInfo != null)
			{
				String ip = getIP(mEchoInfo.getUserIp());
				if (ip != null && !ip.equals(""))
				{
					Log.v(TAG, "user ip = " + ip);

					form.setIP(ip);
				}

				form.setSpeedTest(mEchoInfo.getDispIp(), feedback.getDetails());
			}
			return form;
		}
		return null;
	}
}
