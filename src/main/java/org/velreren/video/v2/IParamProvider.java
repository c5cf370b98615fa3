package org.velreren.video.v2;

import android.content.Context;

import java.util.Map;

/**
 * What the host app may supply to the device-id SDK's requests; an empty answer keeps the SDK's own.
 */
public interface IParamProvider {
    String getChannelKey();

    String getOpenUdid(Context context);

    String getQiyiId(Context context);

    Map<String, String> getCommonParams(Context context);
}
