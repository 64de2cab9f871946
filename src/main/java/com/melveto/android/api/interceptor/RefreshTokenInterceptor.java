/*
 * Resends requests whose successful reply reports status 103 or 104, refreshing the stored access
 * token first when needed. The response body is buffered as a string and parsed as BaseResponse.
 * On those statuses, the request's JSON body is checked, given the current accessToken and sent
 * again. Refresh and retry run while holding the interceptor's lock, so concurrent expired calls
 * trigger one refresh and later ones reuse its token.
 */
package com.melveto.android.api.interceptor;

import android.os.Handler;
import android.os.Looper;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.request.RefreshTokenRequest;
import com.melveto.android.api.response.BaseResponse;
import com.melveto.android.api.response.RefreshTokenResponse;
import com.melveto.android.config.UserManager;
import com.melveto.android.log.Logger;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动刷新AccessToken
 */
public class RefreshTokenInterceptor implements Interceptor {

    private static final String TAG = "RefreshTokenInterceptor";
    /**
     * Applied to every rebuilt body, so responses on this path and retries are labelled JSON UTF-8
     * whatever type they first had.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");
    private static final String KEY_ACCESS_TOKEN = "accessToken";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        ResponseBody body = response.body();
        if (response.isSuccessful() && body != null) {
            // Consumes the stream, so each return below on this path rebuilds the body from this
            // string.
            String bodyString = body.string();
            if (!StringUtils.isNullOrEmpty(bodyString)) {
                BaseResponse baseResponse = JsonUtils.fromJson(bodyString, BaseResponse.class);
                if (baseResponse != null) {
                    // 103/104: AccessToken 失效
                    if (baseResponse.getStatus() == 103 ||
                            baseResponse.getStatus() == 104) {
                        // A thread that waits here enters after an earlier refresh, finds the
                        // stored token already changed and skips refreshing.
                        synchronized (this) {
                            Logger.d(TAG, "access token expired, try to refresh token.");
                            RequestBody requestBody = request.body();
                            // A request without a body has no token to swap, so control falls
                            // through and the response is passed on as read.
                            if (requestBody != null) {
                                Buffer buffer = new Buffer();
                                requestBody.writeTo(buffer);
                                String newBodyString = buffer.readUtf8();

                                String accessTokenInRequest = null;
                                if (!StringUtils.isNullOrEmpty(newBodyString)) {
                                    try {
                                        JSONObject bodyJson = new JSONObject(newBodyString);
                                        // A missing key or a body that is not JSON leaves no
                                        // matching token, so no refresh happens.
                                        accessTokenInRequest = bodyJson.optString(KEY_ACCESS_TOKEN);
                                    } catch (JSONException e) {
                                        Logger.e(TAG, e);
                                    }
                                }

                                // Equal tokens mean no refresh has happened since this request was
                                // built; otherwise the newer stored token is just reused.
                                if (UserManager.getInstance().getAccessToken().equals(accessTokenInRequest)) {
                                    RefreshTokenResponse refreshTokenResponse = refreshAccessToken();
                                    // Null covers network errors and every non-200 status,
                                    // including 105; the caller then sees the original 103 or 104
                                    // body.
                                    if (refreshTokenResponse == null) {
                                        // 不重新请求, 直接让原请求错误回调, 处理RefreshToken失效的情况
                                        return response.newBuilder()
                                                .body(ResponseBody.create(bodyString, MEDIA_TYPE_JSON))
                                                .build();
                                    } else {
                                        UserManager.getInstance().setToken(refreshTokenResponse.getAccessToken(), refreshTokenResponse.getRefreshToken());
                                    }
                                }

                                // 使用当前最新的AccessToken重新请求
                                String newAccessToken = UserManager.getInstance().getAccessToken();
                                // A body that is not valid JSON is logged and resent unchanged.
                                try {
                                    JSONObject bodyJson = new JSONObject(newBodyString);
                                    bodyJson.put(KEY_ACCESS_TOKEN, newAccessToken);
                                    newBodyString = bodyJson.toString();
                                } catch (JSONException e) {
                                    Logger.e(TAG, e);
                                }
                                // The retry is always a POST, whatever method the original request
                                // used.
                                Request newRequest = request.newBuilder()
                                        .post(RequestBody.create(newBodyString, MEDIA_TYPE_JSON))
                                        .build();
                                // Its status is not checked again, so a second 103 or 104 goes
                                // back to the caller instead of looping.
                                return chain.proceed(newRequest);
                            }
                        }
                    }
                }
            }

            // 在intercept中, body只能读取一次
            return response.newBuilder()
                    .body(ResponseBody.create(bodyString, MEDIA_TYPE_JSON))
                    .build();
        } else {
            return response;
        }
    }

    /**
     * Calls the refresh endpoint synchronously and returns the reply only for status 200; all
     * other outcomes yield null.
     */
    private RefreshTokenResponse refreshAccessToken() {
        Logger.d(TAG, "refresh token start.");
        RefreshTokenResponse response = null;
        try {
            // Any exception from the call or from blockingGet is logged and leaves response null.
            response = ApiHelper.getInstance().getSuperCardApi().refreshToken(new RefreshTokenRequest(UserManager.getInstance().getRefreshToken())).blockingGet();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        if (response != null) {
            if (response.getStatus() == 200) {
                Logger.d(TAG, "refresh token success.");
                return response;
            } else if (response.getStatus() == 105) {
                Logger.d(TAG, "refresh token fail, RefreshToken expired, logout.");
                // Logout is posted to the main looper rather than run on this thread; null is
                // still returned afterwards.
                new Handler(Looper.getMainLooper()).post(() -> UserManager.getInstance().logout());
            } else {
                Logger.d(TAG, "refresh token fail: " + response.getStatus());
            }
        }

        return null;
    }
}
