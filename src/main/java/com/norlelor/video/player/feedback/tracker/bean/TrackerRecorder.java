/*
 * Holds one tracker log record and turns it into a JSON post body. RecorderBuilder takes six
 * required values in its constructor and more through chained setters. Each setter writes its
 * value into an ordered key/value map, and most also keep it in a field for the getters. build
 * hands both the fields and that same map to TrackerRecorder, whose getPostContent serializes the
 * map. A value that is null or empty never enters the map, so the body contains only keys that
 * were given real values.
 */
package com.norlelor.video.player.feedback.tracker.bean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerRecorder
{
  private final String mApiName;
  private final String mBizType;
  private final String mErrorCode;
  private final String mErrorMessage;
  private final String mHardInfo;
  private final String mIddRecord;
  private final String mLogContent;
  private final String mLogType;
  private final Map<String, String> mExtraMaps;
  /**
   * Key/value pairs that getPostContent serializes. This is the builder's own map instance, not a
   * copy.
   */
  private final Map<String, String> mMaps;
  private final String mMacAddress;
  private final String mQuesDetail;
  private final String mQuesEntry;
  private final String mQuesType;
  private final String mQyid;
  private final String mUuid;
  private final String mVersionCode;
  
  private TrackerRecorder(RecorderBuilder builder)
  {
    mBizType = builder.bizType;
    mLogType = builder.logType;
    mVersionCode = builder.versionCode;
    mHardInfo = builder.hardInfo;
    mUuid = builder.uuid;
    mMacAddress = builder.macAddress;
    mQyid = builder.qyid;
    mLogContent = builder.logContent;
    mErrorCode = builder.errorCode;
    mApiName = builder.apiName;
    mErrorMessage = builder.errorMessage;
    mIddRecord = builder.iddRecord;
    mQuesType = builder.quesType;
    mQuesEntry = builder.quesEntry;
    mQuesDetail = builder.quesDetail;
    mExtraMaps = builder.extraMaps;
    mMaps = builder.maps;
  }
  
  public String getApiName()
  {
    return mApiName;
  }
  
  public String getBizType()
  {
    return mBizType;
  }
  
  public String getErrorCode()
  {
    return mErrorCode;
  }
  
  public String getErrorMessage()
  {
    return mErrorMessage;
  }
  
  public String getHardInfo()
  {
    return mHardInfo;
  }
  
  public String getIddRecord()
  {
    return mIddRecord;
  }
  
  public String getLogContent()
  {
    return mLogContent;
  }
  
  public String getLogType()
  {
    return mLogType;
  }
  
  public String getMacAddress()
  {
    return mMacAddress;
  }
  
  /**
   * Builds the post body by putting every map entry into a JSONObject and returning its string
   * form. It returns null when the required keys are absent or serialization throws.
   */
  public String getPostContent()
  {
    // Both _bizType and log_type must be present. For example, a builder created with an empty
    // logType never stores log_type, so this returns null even if every other setter was called.
    if ((!mMaps.isEmpty()) && (mMaps.containsKey("_bizType")) && (mMaps.containsKey("log_type")))
      try
      {
        JSONObject object = new JSONObject();
        Iterator<Map.Entry<String, String>> iterator = mMaps.entrySet().iterator();
        while (iterator.hasNext())
        {
          Map.Entry<String, String> entry = iterator.next();
          object.put(entry.getKey(), entry.getValue());
        }
        return object.toString();
      }
      catch (JSONException e)
      {
        // A JSON failure is only printed, and the method falls through to return null.
        e.printStackTrace();
      }
    return null;
  }
  
  public String getQuesDetail()
  {
    return mQuesDetail;
  }
  
  public String getQuesEntry()
  {
    return mQuesEntry;
  }
  
  public String getQuesType()
  {
    return mQuesType;
  }
  
  public String getQyid()
  {
    return mQyid;
  }
  
  public String getUuid()
  {
    return mUuid;
  }
  
  public String getVersionCode()
  {
    return mVersionCode;
  }
  
  /**
   * Null unless setExtraMaps was called with a map. This is the reference that was passed in, and
   * its entries were also merged into the post map.
   */
  public Map<String, String> getextraMaps()
  {
    return mExtraMaps;
  }
  
  @Override
  public String toString()
  {
    return "TrackerRecorder{mBizType='" + mBizType + '\'' + ", mLogType='" + mLogType + '\'' + ", mVersionCode='" + mVersionCode + '\'' + ", mHardInfo='" + mHardInfo + '\'' + ", mUuid='" + mUuid + '\'' + ", mMacAddress='" + mMacAddress + '\'' + ", mQyid='" + mQyid + '\'' + ", mLogContent='" + mLogContent + '\'' + ", mErrorCode='" + mErrorCode + '\'' + ", mApiName='" + mApiName + '\'' + ", mErrorMessage='" + mErrorMessage + '\'' + ", mIddRecord='" + mIddRecord + '\'' + ", mQuesType='" + mQuesType + '\'' + ", mQuesEntry='" + mQuesEntry + '\'' + ", mQuesDetail='" + mQuesDetail + '\'' + ", mExtraMaps=" + mExtraMaps + ", mPostMaps=" + mMaps + '}';
  }
  
  public static class RecorderBuilder
  {
    private final String bizType;
    private String apiName;
    private final String hardInfo;
    private String iddRecord;
    private Map<String, String> extraMaps;
    private Map<String, String> maps;
    private final String logType;
    private final String macAddress;
    private String qyid;
    private final String uuid;
    private final String versionCode;
    private String errorCode;
    private String errorMessage;
    private String logContent;
    private String quesType;
    private String quesEntry;
    private String quesDetail;
    
    /**
     * Optional fields start as empty strings, which the post map ignores. The six required values
     * are stored and then written into the map in a fixed order, so they lead the JSON when
     * present.
     */
    public RecorderBuilder(String bizType, String logType, String versionCode, String hardInfo, String uuid, String macAddress)
    {
      qyid = "";
      logContent = "";
      errorCode = "";
      apiName = "";
      errorMessage = "";
      iddRecord = "";
      // These defaults live only in the fields. The post map gets a QuesType entry only through
      // setQuesType, and quesEntry never reaches the map.
      quesType = "player_error";
      quesEntry = "log_record";
      quesDetail = "";
      // The LinkedHashMap keeps insertion order. Writing to a key that already exists replaces its
      // value but keeps its original position.
      maps = new LinkedHashMap<>();
      this.bizType = bizType;
      this.logType = logType;
      this.versionCode = versionCode;
      this.hardInfo = hardInfo;
      this.uuid = uuid;
      this.macAddress = macAddress;
      setBizType(bizType);
      setLogType(logType);
      setVersionCode(versionCode);
      setHardInfo(hardInfo);
      setUUID(uuid);
      setMacAddress(macAddress);
    }
    
    private void setBizType(String bizType)
    {
      setMapKeyValues("_bizType", bizType);
    }
    
    private void setHardInfo(String hardInfo)
    {
      setMapKeyValues("hardware_info", hardInfo);
    }
    
    private void setLogType(String logType)
    {
      setMapKeyValues("log_type", logType);
    }
    
    private void setMacAddress(String macAddress)
    {
      setMapKeyValues("mac_address", macAddress);
    }
    
    private void setUUID(String uuid)
    {
      setMapKeyValues("uuid", uuid);
    }
    
    private void setVersionCode(String versionCode)
    {
      setMapKeyValues("versionCode", versionCode);
    }
    
    public TrackerRecorder build()
    {
      // The recorder shares this builder's map, so setter calls made on the builder after build
      // still change the built recorder's post content.
      return new TrackerRecorder(this);
    }
    
    public RecorderBuilder setApiName(String apiName)
    {
      // The field and the map can disagree. After setApiName("a") then setApiName(""), getApiName
      // returns "" but the map keeps apiName=a, because empty values are not written.
      this.apiName = apiName;
      setMapKeyValues("apiName", apiName);
      return this;
    }
    
    public RecorderBuilder setCrashDetail(String crashDetail)
    {
      setMapKeyValues("crashDetailAll", crashDetail);
      return this;
    }
    
    public RecorderBuilder setCrashType(String crashType)
    {
      setMapKeyValues("crashType", crashType);
      return this;
    }
    
    public RecorderBuilder setErrorCode(String errorCode)
    {
      this.errorCode = errorCode;
      setMapKeyValues("errorCode", errorCode);
      return this;
    }
    
    public RecorderBuilder setErrorMessage(String errorMessage)
    {
      this.errorMessage = errorMessage;
      setMapKeyValues("errorMessage", errorMessage);
      return this;
    }
    
    public RecorderBuilder setException(String exception)
    {
      setMapKeyValues("exceptionAll", exception);
      return this;
    }
    
    public RecorderBuilder setExtraMaps(Map<String, String> extraMaps)
    {
      // Each extra entry goes through the same filter and can overwrite earlier keys, including
      // required ones like _bizType. Setters called later overwrite extras in turn, since the last
      // write to a key wins.
      this.extraMaps = extraMaps;
      if (extraMaps != null)
      {
        Iterator<Map.Entry<String, String>> iterator = extraMaps.entrySet().iterator();
        while (iterator.hasNext())
        {
          Map.Entry<String, String> entry = iterator.next();
          setMapKeyValues(entry.getKey(), entry.getValue());
        }
      }
      return this;
    }
    
    public RecorderBuilder setIddRecord(String iddRecord)
    {
      this.iddRecord = iddRecord;
      setMapKeyValues("iddRecord", iddRecord);
      return this;
    }
    
    public RecorderBuilder setLogContent(String logContent)
    {
      this.logContent = logContent;
      setMapKeyValues("log_content", logContent);
      return this;
    }
    
    public void setMapKeyValues(String key, String value)
    {
      // Entries with a null or empty key or value are dropped silently rather than stored or used
      // to clear an existing entry.
      if ((value != null) && (key != null) && (!value.equals("")) && (!key.equals(""))) {
        maps.put(key, value);
      }
    }
    
    public RecorderBuilder setMessagePushId(String messagePushId)
    {
      setMapKeyValues("messagePushID", messagePushId);
      return this;
    }
    
    public RecorderBuilder setQuesDetail(String quesDetail)
    {
      this.quesDetail = quesDetail;
      setMapKeyValues("QuesDetail", quesDetail);
      return this;
    }
    
    public RecorderBuilder setQuesType(String quesType)
    {
      this.quesType = quesType;
      setMapKeyValues("QuesType", quesType);
      return this;
    }
    
    public RecorderBuilder setQyid(String qyid)
    {
      this.qyid = qyid;
      setMapKeyValues("qyid", qyid);
      return this;
    }
    
    public RecorderBuilder setUserIP(String userIp)
    {
      setMapKeyValues("devIp", userIp);
      return this;
    }
    
    public RecorderBuilder setUserInfo(String userInfo)
    {
      setMapKeyValues("userInfo", userInfo);
      return this;
    }
  }
}
