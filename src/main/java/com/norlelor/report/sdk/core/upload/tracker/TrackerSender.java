/*
 * Builds a report form from a Tracker, looks up the device's public IP through an echo service,
 * and uploads report data over gzipped HTTP POSTs. getForm copies the tracker's fields and extra
 * key-value pairs into a TrackerForm, then calls getEchoInfo, which picks one of two shared ISP
 * helpers by isGitvDomain, GETs that helper's echo URL and keeps the raw reply in CDNInfo.
 * sendTrackerForm posts the form's key-values as gzipped JSON and maps the JSON reply into a
 * ResponseEntity, while update posts a gzip buffer the caller has already filled and reports
 * through an ITrackerCallback. Each HTTP helper makes at most two attempts. CDNInfo, mIspHelper
 * and mEchoInfo are overwritten on every form build without locking.
 */
package com.norlelor.report.sdk.core.upload.tracker;

import android.annotation.SuppressLint;
import android.util.Log;

import com.norlelor.report.sdk.core.upload.ResponseEntity;
import com.norlelor.report.sdk.core.upload.feedback.EchoInfo;
import com.norlelor.report.sdk.core.upload.feedback.IIspInfoHelper;
import com.norlelor.report.sdk.core.upload.feedback.IspInfoHelperF4v;
import com.norlelor.report.sdk.core.upload.feedback.IspInfoHelperTs;
import com.norlelor.report.sdk.helper.CloseUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerSender extends TrackerConfig {
	
	/**
	 * Created eagerly, so getInstance only builds a new one if this field is null.
	 */
	private static TrackerSender sInstance = new TrackerSender();
	private final String	TAG						= "LogRecord/TrackerSender";
	private static IIspInfoHelper gIspInfoHelperF4v = new IspInfoHelperF4v();
	private static IIspInfoHelper gIspInfoHelperTs = new IspInfoHelperTs();
    private IIspInfoHelper mIspHelper = null;
    private EchoInfo mEchoInfo = null;
    private String CDNInfo;
	
	private String getIP(String s){
		if (s == null || s.equals("")){
			return "";
		}
		String regex = "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(s);
		if (m.find()){
			return m.group();
		}
		return "";
	}
	
	public static synchronized TrackerSender getInstance() {
		if (sInstance == null) {
			sInstance = new TrackerSender();
		}
		return sInstance;
	}

	// Tries the GET twice; any 2xx/3xx response body is returned as UTF-8 text.
	private String requestByGet(String url) {
		String result = null;
		int attempts = 0;
		do {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(url.trim())).openConnection();
				int code = connection.getResponseCode();
				if (code >= 200 && code < 400) {
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					byte buffer[] = new byte[1024];
					int len = 0;
					while ((len = in.read(buffer)) != -1) {
						os.write(buffer, 0, len);
						os.flush();
					}
					result = os.toString("utf-8");
					Log.d(TAG, "Http Get Response: " + result);
					return result;
				}
			} catch (IOException e) {
				// An IOException counts one attempt here and then jumps to the loop test, skipping
				// the increment below.
				attempts++;
				e.printStackTrace();
				continue;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after a status outside 200–399 or after an exception that is not an
			// IOException, so each pass adds exactly one attempt.
			attempts++;
		} while (attempts < 2);
		// Still null if both attempts failed.
		return result;
	}

	/**
	 * Returns the last raw echo reply with a newline appended. Returns null if no echo has been
	 * fetched or the last GET failed.
	 */
	public String getCDNInfo() {
		if (CDNInfo == null) return CDNInfo;
		return CDNInfo + "\n";
	}
	
	public EchoInfo getEchoInfo() {
		// isGitvDomain comes from TrackerConfig. When it is true the F4v helper is used, otherwise
		// the Ts helper; both are static and shared by all instances.
		if (isGitvDomain) {
			mIspHelper = TrackerSender.gIspInfoHelperF4v;
		} else {
			mIspHelper = TrackerSender.gIspInfoHelperTs;
		}
		String url = mIspHelper.getEchoUrl();
		// The raw reply, which is null after two failed GETs, is stored before parsing so
		// getCDNInfo can return it later.
		CDNInfo = requestByGet(url);
		return mIspHelper.parse(CDNInfo);
	}

	/**
	 * A null tracker gives null with no network call. Any other tracker makes getEchoInfo run a
	 * blocking GET, so this must not run on a thread that cannot block.
	 */
	public TrackerForm getForm(Tracker tracker) {
		if (tracker == null) {
			return null;
		}
		
		TrackerForm form = new TrackerForm();
		form.setBizType(tracker.getBizType().toString());
		form.setLogType(tracker.getLogType().toString());
		form.setHardInfo(tracker.getHardInfo());
		form.setUUID(tracker.getUuid());
		form.setMacAddress(tracker.getMacAddress());
		form.setVersionCode(tracker.getVersionCode());
		form.setQyid(tracker.getQyid());
		form.setLogContent(tracker.getLogContent());
		form.setMessagePushId(tracker.getMessagePushID());
		form.setException(tracker.getException());
		form.setCrashType(tracker.getCrashType());
		form.setCrashDetail(tracker.getCrashDetail());
		form.setApiName(tracker.getApiName());
		form.setErrorCode(tracker.getErrorCode());
		// Extra pairs are added after the fixed fields, and both key and value are cast to String.
		if(tracker.getKeyValueMaps() != null){
		Iterator iter = tracker.getKeyValueMaps().entrySet().iterator();  
	    while (iter.hasNext()) {  
	        Map.Entry entry = (Map.Entry) iter.next();  
	        String key = (String)entry.getKey(); 
	        System.out.println("key= " + key + " and value= " + (String)entry.getValue());
	        String val = (String)entry.getValue(); 
	        form.add(key, val);
	    }
		}
		EchoInfo echoInfo = getEchoInfo();
		mEchoInfo = echoInfo;
		
		if (echoInfo != null) {
			String ip = getIP(echoInfo.getUserIp());
			// The form's IP is set only when a valid address was extracted from the echo's user
			// IP; otherwise it is left unchanged.
			if (ip != null && !ip.equals("")) {
				Log.v(TAG, "user ip = " + ip);
				form.setIP(ip);
			}
			
		}
		return form;
	}
	
	/**
	 * Builds the form, including the echo lookup, and posts it. The ResponseEntity is discarded.
	 */
	public void send(Tracker tracker) {
		sendTrackerForm(getForm(tracker));
	}
	
	@SuppressLint("DefaultLocale")
	public ResponseEntity sendTrackerForm(TrackerForm form) {
		ResponseEntity responseEntity = new ResponseEntity();
		// The IP is copied into the response before the upload, so it is still reported when the
		// upload fails.
		if (form != null && form.getIP() != null && !form.getIP().equals("")) {
			responseEntity.setIp(form.getIP());
			Log.v(TAG, "form.getIP() = " + form.getIP());
		}
		if (form != null) {
			Map<String, String> map = form.getKeyValues();
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {

					Log.d(TAG, entry.getKey() + " " + entry.getValue() + "\n");

				}
			}

			// A null map still produces a body, since getJsonContent then yields an empty JSON
			// object.
			String json = requestByPost(URL_TRACKER_REPORT, map);
			Log.v(TAG, "response = " + json);
			if (json != null) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String code = jsonObject.getString("code");
					String data = jsonObject.getString("data");
					// "A00000" is the only code treated as success. The data text is then parsed
					// as JSON for its id; for example, data "{\"id\":\"42\"}" gives code "A00000"
					// with info "42".
					if (code.equals("A00000")) {
						String id = null;
						if (data != null) {
							try {
								JSONObject dataObject = new JSONObject(data);
								id = dataObject.getString("id");
								responseEntity.setCode(code);
								responseEntity.setInfo(id);
								return responseEntity;

							} catch (JSONException ex) {

								responseEntity.setCode("-300");
								responseEntity.setInfo("report json exception");
								return responseEntity;

							}
						} else {

							responseEntity.setCode("-300");
							responseEntity
									.setInfo("response success but id is not exist");
							return responseEntity;

						}

					} else {
					
						// A JSON reply with any other code returns that code as both code and
						// info.
						responseEntity.setCode(code);
						responseEntity.setInfo(code);
						return responseEntity;

					}
				} catch (JSONException e) {
					e.printStackTrace();

					// Also reached when requestByPost returned a bare status such as "500" or
					// "-100", since those are not JSON objects. It is reached too when the code or
					// data key is missing.
					responseEntity.setCode("-300");
					responseEntity.setInfo("report json exception");
					Log.v(TAG, "report json exception");
					return responseEntity;

				}

			} else {
				Log.v(TAG, "report response is null");

				responseEntity.setCode("-300");
				responseEntity.setInfo("report response is null");
				return responseEntity;

			}
		} else {
			Log.v(TAG, "report form is null");

			responseEntity.setCode("-300");
			responseEntity.setInfo("report form is null");
			return responseEntity;
		}

	}

	/**
	 * The caller writes the payload through gzipStream, which must be a GZIPOutputStream writing
	 * into byteStream, a ByteArrayOutputStream; both are cast to those types later.
	 */
	public void update(OutputStream gzipStream, OutputStream byteStream, ITrackerCallback callback) {
		updateTrackerForm(gzipStream, byteStream, callback);
	}

	@SuppressLint("DefaultLocale")
	private void updateTrackerForm(OutputStream gzipStream, OutputStream byteStream, ITrackerCallback callback) {
		String json = requestUpdateByPost(URL_TRACKER_UPDATE, gzipStream, byteStream);
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				String code = jsonObject.getString("code");
				String data = jsonObject.getString("data");
				if (code.equals("A00000")) {
					String id = null;
					if (data != null) {
						try {
							id = new JSONObject(data).getString("id");
						} catch (JSONException ex) {
							// id stays null when data carries no id
						}
					} else {
						id = "response success but id is not exist";
					}
					// On success the callback gets the id, or null when data is not JSON carrying
					// an id.
					callback.onSuccess(id);
				} else {
					callback.onFail(code);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// The raw non-JSON reply goes to onFail, for example a status number or "-100"
				// from requestUpdateByPost.
				callback.onFail(json);
			}
		} else {
			callback.onFail("failed");
		}
	}
	
	/**
	 * Finishes the caller's gzip stream, sends the buffered compressed bytes as the POST body, and
	 * returns the 2xx body as UTF-8. Otherwise it returns the last status number, or "-100" after
	 * an exception.
	 */
	private String requestUpdateByPost(String url, OutputStream gzipStream, OutputStream byteStream) {
		Log.d(TAG ,(new StringBuilder("HTTP Post url: ")).append(url).toString());
		int attempts = 0;
		String result;
		do {
			HttpURLConnection connection;
			BufferedInputStream input;
			java.io.ByteArrayOutputStream output = null;
			input = null;
			result = null;
			try {
				connection = (HttpURLConnection)(new URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(url.trim()))).openConnection();
				connection.setRequestProperty("Content-Encoding", "gzip");
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				
				if(gzipStream != null) {
					
					GZIPOutputStream gzipOut = (GZIPOutputStream) gzipStream;
					// finish writes the gzip trailer into byteStream. Without it, the bytes read
					// next would not form a complete gzip stream.
					gzipOut.finish();
					gzipOut.close();
				}
				byte[] gzippedBytes = ((ByteArrayOutputStream) byteStream).toByteArray();
				Log.v(TAG, (new StringBuilder("fooGzippedBytes.length = ")).append(gzippedBytes.length).toString());
				byteStream.close();
				// The bytes are sent unchanged because they are already compressed, which matches
				// the Content-Encoding header.
				connection.getOutputStream().write(gzippedBytes);
				int code = connection.getResponseCode();
				Log.d(TAG, (new StringBuilder("code: ")).append(code).toString());
				
				// Only 2xx counts as success here, unlike requestByGet, which also accepts 3xx.
				if(code >= 200 && code < 300)
				{
					input = new BufferedInputStream(connection.getInputStream());
					//ByteArrayOutputStream has to close
					output = new java.io.ByteArrayOutputStream();

					byte buffer[] = new byte[1024];
					do
					{
						int count = input.read(buffer);
						if(-1 == count)
							break;
						output.write(buffer, 0, count);
						output.flush();
					} while(true);
					result = output.toString("utf-8");
					CloseUtils.close(input);
					CloseUtils.close(output);
					return result;
				}
				// A non-2xx status is kept as the result, and it is returned if the second attempt
				// ends the same way.
				result = String.valueOf(code);
				attempts++;
				
			} catch (Exception exception) {
				attempts++;
				exception.printStackTrace();
				result = "-100";
			} 
		} while(attempts < 2);
		Log.d("Feedback", (new StringBuilder("return ")).append(result).toString());
		return result;
	}
	
	 /**
	  * Decompresses the whole array in memory. Returns null if the bytes are not valid gzip or
	  * reading fails, because the exception is caught.
	  */
	 public static byte[] ungzip(byte[] bytes) {
	    	
	    	byte[] returnByte = null;
	    	ByteArrayInputStream inputStream = null;
	    	GZIPInputStream gzipInputStream = null;
	    	ByteArrayOutputStream out = null;
	    	byte[] fooBytes = new byte[1024];
	    	int len = 0;
	    	try {
	    		inputStream = new ByteArrayInputStream(bytes);
	    		gzipInputStream = new GZIPInputStream(inputStream);
	    		out = new ByteArrayOutputStream();
	    		while ((len = gzipInputStream.read(fooBytes, 0, fooBytes.length)) != -1) {
	    			out.write(fooBytes, 0, len);
	    		}
	    		returnByte = out.toByteArray();
	    		out.flush();
	    		out.close();
	    		gzipInputStream.close();
	    		inputStream.close();
	    		
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	} 
	    	 
			return returnByte;
	    }

		/**
		 * Builds a flat JSON object from the map and returns its text, or null on a JSONException.
		 * The value of "category_id" is stored as a number when it parses as an int: "7" becomes
		 * 7, while "abc" throws, is caught, and leaves that key out.
		 */
		private String getJsonContent(Map<String, String> map) {

				JSONObject json = new JSONObject();

				try {

					if (map != null) {
						for (Map.Entry<String, String> item : map.entrySet()) {
							if (item.getKey().equals("category_id")) {
								try {
									Integer.valueOf(item.getValue());
									json.put(item.getKey(),
											Integer.valueOf(item.getValue()));

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								json.put(item.getKey(), item.getValue());	
							}
						}
					}
					Log.d(TAG, "json " + json.toString());
					
					return json.toString();

				} catch (JSONException e) {
					e.printStackTrace();

				}

			return null;

		
	}
		
		/**
		 * Posts the map as gzipped JSON and returns the 2xx body. Otherwise it returns the last
		 * status number as text, or "-100" after an exception.
		 */
		private String requestByPost(String url, Map<String, String> map) {
			Log.d(TAG ,(new StringBuilder("HTTP Post url: ")).append(url).toString());
			int attempts = 0;
			String result = "-10000";
			do
			{
				HttpURLConnection connection;
				GZIPOutputStream gzipOS;
				OutputStream os;
				
				try {
					java.net.URL requestUrl = new java.net.URL(com.bralazo.wonderland.lib.framework.core.utils.ServerSetting.url(url.trim()));
					// 打开连接
					connection = (HttpURLConnection) requestUrl.openConnection();


					connection.setRequestProperty("Content-Encoding",
							"gzip");
					connection.setRequestProperty("Content-Type",
							"application/octet-stream");

					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setUseCaches(false);
					// The JSON is rebuilt on each attempt. If it is null, getBytes below throws,
					// and the attempt ends with "-100".
					String jsonString =  getJsonContent(map);
					os = connection.getOutputStream();
					// The body is compressed to match the Content-Encoding header. finish writes
					// the trailer before the response code is read.
					gzipOS = new GZIPOutputStream(os);
					gzipOS.write(jsonString.getBytes("UTF-8"));
					gzipOS.finish();
					gzipOS.close();
					int code = connection.getResponseCode();
					if(code >= 200 && code < 300){
						// 创建字节输出流对象
						BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
						ByteArrayOutputStream os1 = new ByteArrayOutputStream();
						// 定义读取的长度
						int len = 0;
						// 定义缓冲区
						byte buffer[] = new byte[1024];
						// 按照缓冲区的大小，循环读取
						while ((len = in.read(buffer)) != -1) {
							// 根据读取的长度写入到os对象中
							os1.write(buffer, 0, len);
							os1.flush();
						} // 释放资源
						result = new String(os1.toString("utf-8"));
						os1.close();
						return result;
					}
					// A non-2xx status counts as one attempt, and its number is returned if the
					// retry fails too.
					result = String.valueOf(code);
					Log.d(TAG, "code: " + code);
					attempts++;
					
				} catch (Exception exception) {
					attempts += 1;
					exception.printStackTrace();
					result = "-100";
				} 
			} while(attempts < 2);
			return result;
		}
}
