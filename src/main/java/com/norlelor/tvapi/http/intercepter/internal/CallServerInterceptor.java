/*
 * Acts as the final link of the chain: it sends the request synchronously through the JAPIGroup
 * attached earlier, then copies the result into an HttpResponse. It never calls chain.proceed, so
 * no interceptor placed after it would run. The parameter vector chooses between the two callSync
 * overloads, timing comes from the first network data item, and the native net code is mapped onto
 * ApiCode by name.
 */
package com.norlelor.tvapi.http.intercepter.internal;

import com.norlelor.tvapi.api.ApiCode;
import com.norlelor.tvapi.http.intercepter.Interceptor;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.utils.Logger;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIExcutionData;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPINetCode;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPINetworkData;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class CallServerInterceptor implements Interceptor {
    private static final String TAG = "CallServerInterceptor";

    @Override
    public HttpResponse intercept(Chain chain) {
        Request request = chain.request();
        JAPIResult apiResult = new JAPIResult();
        Vector<String> parameters = request.httpUrl().getParameters();
        // The group comes from the request, so RegisterUniversalInterceptor must have run earlier
        // in the chain to set it.
        JAPIGroup japiGroup = request.japiGroup();
        // A null or empty parameter vector uses the overload without parameters; otherwise the
        // vector is passed so the item's callback can split it into URL parameters, body and path.
        if (parameters != null && parameters.size() > 0) {//have param
            Logger.d(TAG, "call withoutParams in " + Thread.currentThread().getName());
            japiGroup.callSync(request.httpUrl().getRequestName(), parameters, apiResult);
        } else {//no param
            Logger.d(TAG, "call withParams in " + Thread.currentThread().getName());
            japiGroup.callSync(request.httpUrl().getRequestName(), apiResult);
        }
        // -1 stays when no timing data is reported; when there are several network data items,
        // only the first one's total_time_ms counts.
        long costTime = -1;
        JAPIExcutionData japiExcutionData = apiResult.getExecutionData();
        if (japiExcutionData != null && japiExcutionData.networkDataItems != null && japiExcutionData.networkDataItems.size() > 0) {
            JAPINetworkData item = japiExcutionData.networkDataItems.get(0);
            costTime = item.total_time_ms;
        }

        // The builder copies the result's HTTP code, body, request headers and URL unchanged; only
        // the API code is converted.
        return new HttpResponse.Builder()
                .httpCode(apiResult.getHttpCode())
                .content(apiResult.getResponse())
                .headers(apiResult.getRequestHeader())
                .url(apiResult.getUrl())
                .costTime(costTime)
                .apiCode(createApiCode(apiResult.getApiCode()))
                .build();
    }

    /**
     * Maps each listed JAPINetCode to the ApiCode constant of the same name; a code not listed
     * falls to default and yields null, so the response's apiCode can be null.
     */
    private ApiCode createApiCode(JAPINetCode code) {
        ApiCode apiCode = null;
        switch (code) {
            case JAPI_NET_CODE_OK: {
                apiCode = ApiCode.JAPI_NET_CODE_OK;
                break;
            }
            case JAPI_NET_CODE_URL_ERROR: {
                apiCode = ApiCode.JAPI_NET_CODE_URL_ERROR;
                break;
            }
            case JAPI_NET_CODE_RESOLVE_FAILED: {
                apiCode = ApiCode.JAPI_NET_CODE_RESOLVE_FAILED;
                break;
            }
            case JAPI_NET_CODE_VERIFY_FAILED: {
                apiCode = ApiCode.JAPI_NET_CODE_VERIFY_FAILED;
                break;
            }
            case JAPI_NET_CODE_CERT_ERROR: {
                apiCode = ApiCode.JAPI_NET_CODE_CERT_ERROR;
                break;
            }
            case JAPI_NET_CODE_CONNECT_ERROR: {
                apiCode = ApiCode.JAPI_NET_CODE_CONNECT_ERROR;
                break;
            }
            case JAPI_NET_CODE_SERVER_ERROR: {
                apiCode = ApiCode.JAPI_NET_CODE_SERVER_ERROR;
                break;
            }
            case JAPI_NET_CODE_CURL_INIT_FAILED: {
                apiCode = ApiCode.JAPI_NET_CODE_CURL_INIT_FAILED;
                break;
            }
            case JAPI_NET_CODE_INVALID_PARAMETER: {
                apiCode = ApiCode.JAPI_NET_CODE_INVALID_PARAMETER;
                break;
            }
            case JAPI_NET_CODE_FREQUENT_REQUEST: {
                apiCode = ApiCode.JAPI_NET_CODE_FREQUENT_REQUEST;
                break;
            }
            case JAPI_NET_CODE_USER_CANCELED: {
                apiCode = ApiCode.JAPI_NET_CODE_USER_CANCELED;
                break;
            }
            case JAPI_NET_CODE_FILE_OPEN_FAILED: {
                apiCode = ApiCode.JAPI_NET_CODE_FILE_OPEN_FAILED;
                break;
            }
            case JAPI_NET_CODE_DOWNLOAD_HEADER_GET_FAILED: {
                apiCode = ApiCode.JAPI_NET_CODE_DOWNLOAD_HEADER_GET_FAILED;
                break;
            }
            case JAPI_NET_CODE_INVALID_TRY_COUNT: {
                apiCode = ApiCode.JAPI_NET_CODE_INVALID_TRY_COUNT;
                break;
            }
            default: {
                break;
            }
        }
        return apiCode;
    }
}
