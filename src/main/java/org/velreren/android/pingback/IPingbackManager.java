package org.velreren.android.pingback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

import org.json.JSONObject;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.params.GlobalExtraParameters;
import org.velreren.android.pingback.params.PingbackParameterAppender;
import org.velreren.android.pingback.params.StringParamGetter;

/**
 * The pingback manager of one biz key.
 */
public interface IPingbackManager {
    void start();

    void stop();

    @Deprecated
    PingbackContext getPingbackContext();

    ParameterDelegate getParameterDelegate();

    void send(@NonNull PingbackAssembler<Pingback> assembler);

    void send(@Nullable Pingback pingback);

    void addInterceptor(PingbackInterceptor interceptor);

    void setP1CommonParameter(PingbackParameterAppender p1Parameters);

    PingbackParameterAppender getP1CommonParameter();

    void updateCloudConfigurations();

    void updateCloudConfigurations(JSONObject switchObject);

    void addGlobalParameter(String key, String value);

    void addGlobalParameter(String key, StringParamGetter valueGetter);

    void addGlobalParameter(Map<String, String> extraMap);

    void removeGlobalParameter(String key);

    String getBizKey();

    GlobalExtraParameters.ExtraParameters globalExtraParams();
}
