package org.velreren.video.v2.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;
import org.velreren.video.DeviceId;
import org.velreren.video.util.ExecutorUtil;
import org.velreren.video.v2.net.impl.HttpUrlConnectionFetcher;
import org.velreren.video.v2.util.ParamUtil;
import org.velreren.video.v2.util.PrefUtil;

/**
 * Fetches the cloud iqid: at most once per fetch interval (hours), it sends the common params and
 * the local ids, and keeps the iqid and the next interval that the server answers
 * ({"iqid": "...", "interval": hours}).
 */
public class NetworkProcessor {
    private static final String IQID_URL = "https://iqid.example/iqid/fetch";
    private static final NetworkProcessor INSTANCE = new NetworkProcessor();

    private NetworkFetcher mFetcher = new HttpUrlConnectionFetcher();

    public static NetworkProcessor getInstance() {
        return INSTANCE;
    }

    public void setNetworkFetcher(NetworkFetcher fetcher) {
        mFetcher = fetcher;
    }

    public void fetchIqid(final Context context) {
        long last = PrefUtil.getLastFetchTime(context);
        long interval = PrefUtil.getFetchTimeInterval(context) * 3600_000L;
        if (last > 0 && System.currentTimeMillis() - last < interval
                && !TextUtils.isEmpty(PrefUtil.getCloudIQID(context))) {
            return;
        }
        ExecutorUtil.getFixedExecutors().submit(new Runnable() {
            @Override
            public void run() {
                Response<?> response = mFetcher.performRequest(buildRequest(context), null);
                JSONObject json = (JSONObject) response.model;
                if (response.isSuccessful() && json != null && !TextUtils.isEmpty(json.optString("iqid"))) {
                    PrefUtil.saveCloudIQID(context, json.optString("iqid"));
                    PrefUtil.saveFetchTimeInterval(context, json.optInt("interval", PrefUtil.getFetchTimeInterval(context)));
                    PrefUtil.saveLastFetchTime(context, System.currentTimeMillis());
                }
            }
        });
    }

    private static Request<JSONObject> buildRequest(Context context) {
        Uri.Builder uri = Uri.parse(IQID_URL).buildUpon();
        for (Map.Entry<String, String> param : ParamUtil.getCommonParams(context).entrySet()) {
            uri.appendQueryParameter(param.getKey(), param.getValue());
        }
        uri.appendQueryParameter("biqid", DeviceId.getBaseIQID(context));
        uri.appendQueryParameter("oaid", DeviceId.getOAID(context));
        return new Request<>(uri.build().toString(), Request.METHOD.GET, null, new Request.Parser<JSONObject>() {
            @Override
            public JSONObject parse(String data) throws Exception {
                return new JSONObject(data);
            }
        });
    }
}
