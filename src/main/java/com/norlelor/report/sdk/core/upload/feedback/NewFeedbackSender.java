/*
 * Posts a feedback form to the feedback endpoint and turns the JSON reply into a ResponseEntity,
 * then can pack extra info, a log file and, optionally, trace output into a temporary zip and
 * upload it. send first fills a missing IP, then submits the form's key/value map. Every local
 * failure (null form, empty reply, bad JSON) is reported as code "-300". uploadLogFile sends
 * responseEntity.getInfo() as the upload key; send sets that value to the feedbackId on success,
 * so the upload follows a successful send.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.report.sdk.config.Constants;
import com.norlelor.report.sdk.core.upload.ResponseEntity;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.helper.ConfigHelper;
import com.norlelor.report.sdk.helper.FileHelper;
import com.norlelor.report.sdk.helper.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFeedbackSender
{
    private final String TAG = "NewFeedbackSender";
    
    private String CDNInfo;
    
    /**
     * Created eagerly, so the null check in getInstance only matters if this field is cleared; the
     * constructor is public, so other instances can still be made.
     */
    private static NewFeedbackSender sInstance = new NewFeedbackSender();
    
    private ICDNInfoHelper mIspHelper = null;

    private EchoInfo mEchoInfo = null;

    /**
     * Only the IP is filled, and only when the form's IP is empty; a null form is returned
     * untouched so that send can report it.
     */
    private void fillUpInfoIfNeed(Context ctx, NewFeedback form,
    		UploadExtraInfo exInfo, UploadOption option)
    {
        if(form == null)
        {
            return;
        }
        if (StringUtils.isEmpty(form.getIp()))
        {
            String ip = NewFeedbackHttpUtil.fetchIP(false);
            form.setIp(ip);
        }
    }
    
    public NewFeedbackSender() {
    }

    public static synchronized NewFeedbackSender getInstance()
    {
        if(sInstance == null)
        {
            sInstance = new NewFeedbackSender();
        }
        return sInstance;
    }

    /**
     * A null value is returned as null; any other value gets a trailing newline, so "abc" becomes
     * "abc\n".
     */
    public String getCDNInfo()
    {
        if(CDNInfo == null)
        {
            return CDNInfo;
        }
        return CDNInfo + "\n";
    }
    
    public ResponseEntity send(Context ctx, NewFeedback form,
    		UploadExtraInfo exInfo, UploadOption option)
    {
    	fillUpInfoIfNeed(ctx, form, exInfo, option);
    	
    	ResponseEntity entity = new ResponseEntity();
    	
    	// The IP is copied before the null check below, so even a failed result carries the IP
    	// when one was found.
    	if (form != null && !StringUtils.isEmpty(form.getIp())) {
    		
    		entity.setIp(form.getIp());
    		
    		Log.v(TAG,  "form.getIP() = " + form.getIp());
    	}
        
        if(form == null)
        {
            Log.v(TAG,  "report form is null");
            // "-300" is the local failure code shared with the empty-reply and JSON-error
            // branches.
            entity.setCode("-300");
            entity.setInfo("report form is null");
            return entity;
            
        }
        
        Map<String, String> map = FeedbackFormUtil.getKeyValues(form);

        String response = NewFeedbackHttpUtil.requestByPost(
                NewFeedbackConfig.URL_FEEDBACK_S, map);

        if(TextUtils.isEmpty(response))
        {
            Log.v(TAG,  "report response is null");
            entity.setCode("-300");
            entity.setInfo("report response is null");
            
            Log.v(TAG,  "report response is null");
            
            return entity;
        }

        try
        {
            JSONObject obj = new JSONObject(response);

            // getString throws when "code" is missing; the catch below turns that into "-300".
            String code = obj.getString("code");

            if (TextUtils.equals(code,
                    Constants.NEW_FEEDBACK_RESPONSE_SUCCESS_CODE))
            {
                // With org.json a missing "data" object or key throws rather than returning null,
                // so such replies also end as "-300".
                JSONObject info = obj.getJSONObject("data");
                String shortCode = "";
                String feedbackId = "";
                
                if(info != null)
                {
                	shortCode = info.getString("shortCode");
                	feedbackId = info.getString("feedbackId");
                }
                
                entity.setCode(code);
                // On success info holds the feedbackId and the short ID holds shortCode;
                // uploadLogFile later uses getInfo() as its upload key.
                entity.setInfo(feedbackId);
                entity.setShortID(shortCode);
            }
            else
            {	
                // On a server failure the server's own code is kept and info holds its "msg" text.
                String msg = obj.getString("msg");
                entity.setCode(code);
                entity.setInfo(msg);
            }
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
            
            entity.setCode("-300");
            entity.setInfo("report json exception");
            
            Log.v(TAG,  "report json exception");

        }
        
        return entity;
    }
    public void uploadLogFile(Context context, String type, ResponseEntity responseEntity,
    		UploadExtraInfo exInfo, UploadOption option){
    	
    	// The casts require the Impl classes; another implementation or a null argument throws,
    	// and the outer catch only logs it.
    	UploadExtraInfoImpl exInfoImpl = (UploadExtraInfoImpl)exInfo;
		UploadOptionImpl optionImpl = (UploadOptionImpl)option;
    	try{
    		
    		// The CDN info is fetched over the network only when the caller has not already
    		// supplied it.
    		if(TextUtils.isEmpty(exInfoImpl.getCDNInfo())){
    			// Get the latest
    			String cdnInfo = NewFeedbackHttpUtil.getCDNInfo();
    			exInfoImpl.setCDNInfo(cdnInfo);
    		}
    		
    		if(!TextUtils.isEmpty(exInfoImpl.getAdsLog())){
    			exInfoImpl.setAdsLog(FileHelper.getSizeString(exInfoImpl.getAdsLog(), 200L));
    		}
    		
    		
    		// The same temporary path is used on every call, so each upload overwrites the
    		// previous zip.
    		String uploadFilePath = ConfigHelper.sUploadTempFilePath;
    		File zipFile = new File(uploadFilePath);
    		FileOutputStream fstream = new FileOutputStream(zipFile);
    		BufferedOutputStream mbstream = new BufferedOutputStream(fstream);
    		ZipOutputStream zipOut = new ZipOutputStream(mbstream);

    		// Everything goes into this one "log.txt" entry: the extra-info text first, then the
    		// log file, then the trace output if enabled.
    		zipOut.putNextEntry(new ZipEntry("log.txt"));

    		FileHelper.writeStringToOutputStream(exInfo.toString(), zipOut);

    		// Additional feedback sends the last-log temp file; any other type sends the current
    		// log file.
    		FileHelper.writeLogFileToOutputStream(context, zipOut,
    				TextUtils.equals(type,NewFeedbackEntry.ADDTIONAL_FEEDBACK.toString()) ?
    						ConfigHelper.sLastLogTempFilePath
    						:ConfigHelper.sLogFilePath);
    		

    		if(optionImpl.isUploadTrace()){
    			Log.i("NewFeedbackSender", "writeTraceFileToOutputStream ");
    			FileHelper.writeTraceFileToOutputStream(context,zipOut);
    		}

    		// The zip must be finished and closed before the upload so that the file on disk is
    		// complete.
    		zipOut.flush();

    		zipOut.closeEntry();

    		zipOut.close();
    		mbstream.close();
    		fstream.close();
    		
    		NewFeedbackHttpUtil.requsetUploadFileByPost(NewFeedbackConfig.URL_FEEDBACK_U,responseEntity.getInfo(), uploadFilePath);
    		
    		// The file is deleted only if the upload call returns; on any exception the zip stays
    		// on disk until the next call overwrites it.
    		zipFile.delete();
    	}catch (Exception e){
    		Log.e("NewFeedbackSender", "uploadLogFile exception");
    		e.printStackTrace();
    	}
    	
    }
}
