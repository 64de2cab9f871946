/*
 * Holds the signed-in user's session for the app in one shared instance: the access and refresh
 * tokens, and the latest login-shaped response, which is published through a LiveData. The
 * login-type calls (login, thirdPartLogin, bindPhone, bindThirdPart, getUserInfo) store the
 * returned tokens with setToken and then publish the response into mLoginData. The plain getters
 * and the mapped LiveData read their values from mLoginData and fall back to fixed defaults when
 * no response is held. Only the refresh token is persisted to MMKV, so after construction the
 * access token is empty until a login or refreshToken call sets it. logout clears the tokens, the
 * response and the third-party session.
 */
package com.melveto.android.config;

import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.melveto.android.App;
import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiErrorDispatcher;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.IntegralDto;
import com.melveto.android.api.model.MaterialsAuth;
import com.melveto.android.api.model.Ticket;
import com.melveto.android.api.request.BindCustomerRequest;
import com.melveto.android.api.request.BindPhoneRequest;
import com.melveto.android.api.request.BindThirdPartRequest;
import com.melveto.android.api.request.CustomerInfoRequest;
import com.melveto.android.api.request.LoginRequest;
import com.melveto.android.api.request.LogoutRequest;
import com.melveto.android.api.request.RefreshTokenRequest;
import com.melveto.android.api.request.SendCodeRequest;
import com.melveto.android.api.request.ThirdPartLoginRequest;
import com.melveto.android.api.response.BindCustomerResponse;
import com.melveto.android.api.response.BindPhoneResponse;
import com.melveto.android.api.response.BindThirdPartResponse;
import com.melveto.android.api.response.CustomerInfoResponse;
import com.melveto.android.api.response.LoginResponse;
import com.melveto.android.api.response.LogoutResponse;
import com.melveto.android.api.response.RefreshTokenResponse;
import com.melveto.android.api.response.SendCodeResponse;
import com.melveto.android.api.response.ThirdPartLoginResponse;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.ThirdPartLoginType;
import com.melveto.android.ui.widget.ToastCompat;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class UserManager {
    /**
     * Card type values compared with LoginResponse.getCardType; CARD_TYPE_NORMAL is also what
     * getCardType returns when no response is held.
     */
    public static final int CARD_TYPE_ELECTRONIC = 1;
    public static final int CARD_TYPE_PHYSICAL = 2;
    public static final int CARD_TYPE_NORMAL = 3;

    /**
     * Returned by getCardNum whenever there is no response or the response's card number is null
     * or empty.
     */
    public static final String DEFAULT_CARD_NUMBER = "88888888";

    public static final int CODE_TYPE_BIND = 1;
    public static final int CODE_TYPE_LOGIN = 2;
    public static final int CODE_TYPE_BIND_PHONE = 3;

    public static final int AUTH_STATUS_UNAUTHORIZED = 0;
    public static final int AUTH_STATUS_AUTHORIZED = 1;

    /**
     * STATUS_UNPAID doubles as the fallback in getUserStatus and getUserStatusLiveData, so a
     * logged-out user reads as unpaid.
     */
    public static final int STATUS_PAID_UNACTIVATED = 601;
    public static final int STATUS_UNPAID = 602;
    public static final int STATUS_PAID_ACTIVATED = 603;

    public static final int FORCE_AUTH = 1;

    /**
     * 联创人
     */
    public static final int LEVEL_TYPE_CEO = 1;
    /**
     * 普通用户
     */
    public static final int LEVEL_TYPE_NORMAL = 2;

    /**
     * The single source for every getter and mapped LiveData below; null means logged out.
     * isLoggedIn tests only for non-null, while loginStatus also requires both tokens inside the
     * response.
     */
    private final MutableLiveData<LoginResponse> mLoginData = new MutableLiveData<>();
    /**
     * Kept apart from mLoginData and written only through setSelectedTicketLiveDataValue, so
     * replacing or clearing the login response does not change it.
     */
    private final MutableLiveData<Ticket> mSelectedTicket = new MutableLiveData<>();

    private final MMKVHelper.MMKVProvider mMMKV;
    /**
     * mAccessToken lives only in memory; mRefreshToken mirrors the REFRESH_TOKEN key in MMKV,
     * which setToken keeps in step.
     */
    private String mAccessToken, mRefreshToken;

    /**
     * Runs once, through SingletonHolder. It reads the stored refresh token so refreshToken can
     * work after a restart, but starts with an empty access token, so getUserInfo fails with code
     * 104 until tokens are set.
     */
    private UserManager() {
        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
        mAccessToken = "";
        mRefreshToken = mMMKV.get("REFRESH_TOKEN", "");
    }

    /**
     * The holder class is initialised on first access to INSTANCE, so the JVM's
     * class-initialisation locking creates exactly one instance lazily.
     */
    public static UserManager getInstance() {
        return UserManager.SingletonHolder.INSTANCE;
    }

    /**
     * Each call returns a new LiveData that the caller must observe. It emits Loading when the
     * request is subscribed, then either Success with the response or Error with the ApiException.
     * Only success changes the tokens and mLoginData.
     */
    public LiveData<ApiResult<LoginResponse>> login(final String phone, String code) {
        final MutableLiveData<ApiResult<LoginResponse>> apiResult = new MutableLiveData<>();
        ApiHelper.getInstance()
                .getSuperCardApi()
                .login(new LoginRequest(phone, code))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<LoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // postValue is accepted from any thread, and onSubscribe runs on whichever
                        // thread called subscribe.
                        apiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(LoginResponse response) {
                        super.onSuccess(response);
                        // setToken runs before setResponse, so an observer that reacts
                        // synchronously to mLoginData reads the new access token.
                        UserManager.this.setToken(response.getAccessToken(), response.getRefreshToken());
                        UserManager.this.setResponse(response);
                        // LiveData.setValue must run on the main thread, so this relies on the
                        // composed stream delivering onSuccess and onError there.
                        apiResult.setValue(new ApiResult.Success<>(response));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        apiResult.setValue(new ApiResult.Error<>(e));
                    }
                });
        return apiResult;
    }

    /**
     * Same flow as login, but the request carries the third-party type's id and the openId instead
     * of a phone number and code; on success the session is replaced in the same order.
     */
    public LiveData<ApiResult<ThirdPartLoginResponse>> thirdPartLogin(final ThirdPartLoginType thirdPartLoginType, String openId) {
        final MutableLiveData<ApiResult<ThirdPartLoginResponse>> apiResult = new MutableLiveData<>();
        ApiHelper.getInstance()
                .getSuperCardApi()
                .thirdPartLogin(new ThirdPartLoginRequest(thirdPartLoginType.getId(), openId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<ThirdPartLoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        apiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(ThirdPartLoginResponse response) {
                        super.onSuccess(response);
                        UserManager.this.setToken(response.getAccessToken(), response.getRefreshToken());
                        UserManager.this.setResponse(response);
                        apiResult.setValue(new ApiResult.Success<>(response));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        apiResult.setValue(new ApiResult.Error<>(e));
                    }
                });
        return apiResult;
    }

    /**
     * Only relays the result of sending a verification code; the tokens and mLoginData are left
     * untouched.
     */
    public LiveData<ApiResult<SendCodeResponse>> requestCode(final int codeType, final String cardNumOrPhone) {
        final MutableLiveData<ApiResult<SendCodeResponse>> apiResult = new MutableLiveData<>();
        ApiHelper.getInstance()
                .getSuperCardApi()
                .requestCode(new SendCodeRequest(codeType, cardNumOrPhone))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<SendCodeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        apiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(SendCodeResponse response) {
                        super.onSuccess(response);
                        apiResult.setValue(new ApiResult.Success<>(response));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        apiResult.setValue(new ApiResult.Error<>(e));
                    }
                });
        return apiResult;
    }

    /**
     * @param phone     手机号
     * @param verifyCode 验证码
     * @return BindCustomerResponse
     */
    public LiveData<ApiResult<BindCustomerResponse>> bindCustomer(String cardHolderName, String cardNumber, String phone,
                                                                  String verifyCode) {
        // The result is only handed back to the caller: neither tokens nor mLoginData are updated,
        // so a caller that needs fresh session data must fetch it, for example through
        // getUserInfo.
        final MutableLiveData<ApiResult<BindCustomerResponse>> apiResult = new MutableLiveData<>();
        ApiHelper.getInstance()
                .getSuperCardApi()
                .bindCustomer(new BindCustomerRequest(cardHolderName, cardNumber, phone, verifyCode))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<BindCustomerResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        apiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(BindCustomerResponse response) {
                        super.onSuccess(response);
                        apiResult.setValue(new ApiResult.Success<>(response));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        apiResult.setValue(new ApiResult.Error<>(e));
                    }
                });
        return apiResult;
    }

    /**
     * Sends the current in-memory access token with the request. The BindPhoneResponse passed to
     * setResponse is a LoginResponse, so a successful bind replaces both the tokens and the whole
     * held response.
     */
    public LiveData<ApiResult<LoginResponse>> bindPhone(String phone, String verifyCode) {
        final MutableLiveData<ApiResult<LoginResponse>> apiResult = new MutableLiveData<>();
        ApiHelper.getInstance()
                .getSuperCardApi()
                .bindPhone(new BindPhoneRequest(mAccessToken, phone, verifyCode))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<BindPhoneResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        apiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(BindPhoneResponse response) {
                        super.onSuccess(response);
                        UserManager.this.setToken(response.getAccessToken(), response.getRefreshToken());
                        UserManager.this.setResponse(response);
                        apiResult.setValue(new ApiResult.Success<>(response));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        apiResult.setValue(new ApiResult.Error<>(e));
                    }
                });
        return apiResult;
    }

    /**
     * Like bindPhone: sends mAccessToken with the type id and openId, and on success replaces the
     * tokens and the held response with the returned one.
     */
    public LiveData<ApiResult<LoginResponse>> bindThirdPart(ThirdPartLoginType type, String openId) {
        final MutableLiveData<ApiResult<LoginResponse>> apiResult = new MutableLiveData<>();
        ApiHelper.getInstance()
                .getSuperCardApi()
                .bindThirdPart(new BindThirdPartRequest(mAccessToken, type.getId(), openId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<BindThirdPartResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        apiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(BindThirdPartResponse response) {
                        super.onSuccess(response);
                        UserManager.this.setToken(response.getAccessToken(), response.getRefreshToken());
                        UserManager.this.setResponse(response);
                        apiResult.setValue(new ApiResult.Success<>(response));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        apiResult.setValue(new ApiResult.Error<>(e));
                    }
                });
        return apiResult;
    }

    /**
     * The caller's subscriber, if given, receives the forwarded onSubscribe, onSuccess and onError
     * calls. With a null subscriber, errors are shown as a toast and success only updates the
     * stored session.
     */
    public void getUserInfo(ApiSubscriber<LoginResponse> apiSubscriber) {
        if (StringUtils.isNullOrEmpty(mAccessToken)) {
            // 104: no access token when requesting user info
            ApiException e = ApiErrorDispatcher.dispatchError(104, null);
            // When there is no token, the toast is shown only if there is no subscriber. A given
            // subscriber gets onError without a toast, and no request is sent.
            if (apiSubscriber != null) {
                apiSubscriber.onError(e);
            } else {
                ToastCompat.makeText(App.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        ApiHelper.getInstance()
                .getSuperCardApi()
                .getUserInfo(new CustomerInfoRequest(mAccessToken))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<CustomerInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (apiSubscriber != null) {
                            apiSubscriber.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onSuccess(CustomerInfoResponse response) {
                        super.onSuccess(response);
                        // Tokens first, then the response, then the caller, so the caller's
                        // onSuccess already sees the new session through the getters.
                        UserManager.this.setToken(response.getAccessToken(), response.getRefreshToken());
                        UserManager.this.setResponse(response);
                        if (apiSubscriber != null) {
                            apiSubscriber.onSuccess(response);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // In this request path the toast is shown every time, so a caller that
                        // passed a subscriber gets both the toast and its own onError.
                        ToastCompat.makeText(App.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        if (apiSubscriber != null) {
                            apiSubscriber.onError(e);
                        }
                    }
                });
    }

    /**
     * Trades the stored refresh token for new tokens. The runnable runs only after the new tokens
     * are stored, so a call retried from it reads the new access token. apiSubscriber receives
     * errors only; its onSubscribe and onSuccess are never called from here.
     */
    public void refreshToken(final Runnable success, ApiSubscriber<LoginResponse> apiSubscriber) {
        ApiHelper.getInstance()
                .getSuperCardApi()
                .refreshToken(new RefreshTokenRequest(mRefreshToken))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<RefreshTokenResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(RefreshTokenResponse response) {
                        super.onSuccess(response);
                        // mLoginData is not updated here, so the token fields inside getResponse()
                        // and the value of loginStatus keep the tokens of the last login-type
                        // response, while getAccessToken returns the refreshed one.
                        UserManager.this.setToken(response.getAccessToken(), response.getRefreshToken());
                        if (success != null) {
                            success.run();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // 105: refresh token rejected, the session is gone
                        if (e.getCode() == 105) {
                            // The local session is cleared before the toast and the forwarded
                            // error, so the caller's onError already sees a logged-out state.
                            // Other error codes keep the session.
                            UserManager.this.logout();
                        }
                        ToastCompat.makeText(App.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        if (apiSubscriber != null) {
                            apiSubscriber.onError(e);
                        }
                    }
                });
    }

    /**
     * Asks the server to end the session. The local logout happens only when the response status
     * is 200. A successful response with another status is still emitted as Success but keeps the
     * session, and an Error also keeps it.
     */
    public LiveData<ApiResult<LogoutResponse>> logoutAll() {
        final MutableLiveData<ApiResult<LogoutResponse>> logoutResult = new MutableLiveData<>();
        // The access token is the current in-memory one, which refreshToken() and logins keep up
        // to date.
        String accessToken = mAccessToken;
        ApiHelper.getInstance()
                .getSuperCardApi()
                .logout(new LogoutRequest(accessToken))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<LogoutResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        logoutResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(LogoutResponse response) {
                        super.onSuccess(response);
                        // For example, a response with status 200 clears the tokens and the
                        // response before observers of logoutResult receive Success; with status
                        // 500 they receive Success while isLoggedIn() stays true.
                        if (response.getStatus() == 200) {
                            UserManager.this.logout();
                        }
                        logoutResult.setValue(new ApiResult.Success<>(response));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        logoutResult.setValue(new ApiResult.Error<>(e));
                    }
                });
        return logoutResult;
    }

    /**
     * Returns null when logged out, or after logout or logoutAll has cleared the session.
     */
    public LoginResponse getResponse() {
        return mLoginData.getValue();
    }

    /**
     * Uses setValue, so observers are notified synchronously, and every caller must be on the main
     * thread; logout inherits this requirement.
     */
    private void setResponse(LoginResponse response) {
        mLoginData.setValue(response);
    }

    /**
     * A null or empty refresh token removes the key instead of storing a blank. For example,
     * logout's setToken(null, null) removes REFRESH_TOKEN, so the next construction reads the
     * default "". sync writes the change to storage right away.
     */
    public void setToken(String accessToken, String refreshToken) {
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        if (StringUtils.isNullOrEmpty(refreshToken)) {
            mMMKV.remove("REFRESH_TOKEN");
        } else {
            mMMKV.put("REFRESH_TOKEN", mRefreshToken);
        }
        mMMKV.sync();
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * Each call builds a new mapped LiveData. It is true only if the held response exists and both
     * its access and refresh tokens are non-empty, so a response without tokens reads as logged
     * out here but as logged in for isLoggedIn.
     */
    public LiveData<Boolean> loginStatus() {
        return Transformations.map(mLoginData,
                loginResponse -> loginResponse != null && !StringUtils.isNullOrEmpty(loginResponse.getAccessToken()) &&
                        !StringUtils.isNullOrEmpty(loginResponse.getRefreshToken()));
    }

    public boolean isLoggedIn() {
        return mLoginData.getValue() != null;
    }

    /**
     * 0 when logged out; callers cannot tell that case apart from a response that really carries
     * customer id 0.
     */
    public long getCustomerId() {
        LoginResponse response = mLoginData.getValue();
        return response == null ? 0 : response.getCustomerId();
    }

    public int getCardType() {
        LoginResponse response = mLoginData.getValue();
        return response == null ? CARD_TYPE_NORMAL : response.getCardType();
    }

    /**
     * For example, with no response, or with a response whose cardNum is "", the result is
     * DEFAULT_CARD_NUMBER; otherwise the response's own number is returned.
     */
    public String getCardNum() {
        LoginResponse response = mLoginData.getValue();
        return response == null || StringUtils.isNullOrEmpty(response.getCardNum()) ? DEFAULT_CARD_NUMBER :
                response.getCardNum();
    }

    /**
     * "" only when there is no response; a null nickname inside a response is returned as null.
     * getAvatar and getPhone behave the same way.
     */
    public String getNickname() {
        LoginResponse response = mLoginData.getValue();
        return response == null ? "" : response.getNickname();
    }

    public String getAvatar() {
        LoginResponse response = mLoginData.getValue();
        return response == null ? "" : response.getAvatar();
    }

    public int getUserStatus() {
        LoginResponse response = mLoginData.getValue();
        return response == null ? STATUS_UNPAID : response.getUserStatus();
    }

    /**
     * A new mapped LiveData per call. It emits STATUS_UNPAID while the response is null and
     * follows every later setResponse or setMaterialsAuth.
     */
    public LiveData<Integer> getUserStatusLiveData() {
        return Transformations.map(mLoginData,
                loginResponse -> loginResponse != null ? loginResponse.getUserStatus() : STATUS_UNPAID);
    }

    public String getPhone() {
        LoginResponse response = mLoginData.getValue();
        return response == null ? "" : response.getPhone();
    }

    public LiveData<String> getPhoneLiveData() {
        return Transformations.map(mLoginData,
                loginResponse -> loginResponse != null ? loginResponse.getPhone() : "");
    }

    /**
     * False when logged out; otherwise the response's own flag.
     */
    public boolean isBindWX() {
        LoginResponse response = mLoginData.getValue();
        return response != null && response.isBindWechat();
    }

    public LiveData<Boolean> isBindWXLiveData() {
        return Transformations.map(mLoginData,
                loginResponse -> loginResponse != null && loginResponse.isBindWechat());
    }

    public LiveData<Boolean> isBindTaobaoLiveData() {
        return Transformations.map(mLoginData,
                loginResponse -> loginResponse != null && loginResponse.isBindTaoBao());
    }

    /**
     * False when logged out, so it can't tell a logged-out user from an unbound one.
     */
    public boolean isBindPhone() {
        LoginResponse response = mLoginData.getValue();
        return response != null && response.isBindPhone();
    }

    public LiveData<Boolean> isBindPhoneLiveData() {
        return Transformations.map(mLoginData,
                loginResponse -> loginResponse != null && loginResponse.isBindPhone());
    }

    /**
     * Coin count is 0 when logged out.
     */
    public int getCoin() {
        LoginResponse response = mLoginData.getValue();
        return response == null ? 0 : response.getCoinNum();
    }

    /**
     * A logged-out user reads as LEVEL_TYPE_NORMAL, the same as an ordinary logged-in user.
     */
    public int getLevelType() {
        LoginResponse response = mLoginData.getValue();
        return response == null ? LEVEL_TYPE_NORMAL : response.getLevelType();
    }

    public LiveData<Integer> getLevelTypeLiveData() {
        return Transformations.map(mLoginData,
                loginResponse -> loginResponse != null ? loginResponse.getLevelType() : LEVEL_TYPE_NORMAL);
    }

    /**
     * Returns null when logged out, so callers must check for null before use.
     */
    public IntegralDto getIntegral() {
        LoginResponse response = mLoginData.getValue();
        return response == null ? null : response.getIntegral();
    }

    /**
     * Returns the first entry whose source matches in a linear scan. Returns null when logged out,
     * when the list is null, or when no entry matches.
     */
    public MaterialsAuth getMaterialsAuth(int materialsSource) {
        LoginResponse response = mLoginData.getValue();
        if (response == null || response.getMaterialsAuthList() == null) {
            return null;
        }
        for (MaterialsAuth materialsAuth : response.getMaterialsAuthList()) {
            if (materialsAuth.getMaterialsSource() == materialsSource) {
                return materialsAuth;
            }
        }
        return null;
    }

    /**
     * Changes the held response in place, then sets the same instance again so that observers and
     * mapped LiveData are notified. Does nothing when logged out; must run on the main thread.
     */
    public void setMaterialsAuth(List<MaterialsAuth> authList) {
        LoginResponse response = mLoginData.getValue();
        if (response == null) {
            return;
        }
        response.setMaterialsAuthList(authList);
        mLoginData.setValue(response);
    }

    /**
     * A logged-out state maps to a new empty list, while a response's own null ticket list is
     * passed through as null.
     */
    public LiveData<List<Ticket>> getTicketLiveData() {
        return Transformations.map(mLoginData,
                loginResponse -> loginResponse != null ? loginResponse.getTicketList() : new ArrayList<>());
    }

    public LiveData<Ticket> getSelectedTicketLiveData() {
        return mSelectedTicket;
    }

    /**
     * setValue, so the call must come from the main thread.
     */
    public void setSelectedTicketLiveDataValue(Ticket ticket) {
        mSelectedTicket.setValue(ticket);
    }

    /**
     * On the first call, copies the uid from AppConfig into storage. After that, the stored value
     * is returned even if AppConfig's uid changes. logout only touches REFRESH_TOKEN, so the value
     * survives logout.
     */
    public String getUUID() {
        if (!mMMKV.containsKey("UUID")) {
            String uid = AppConfig.getInstance().getUid();
            mMMKV.put("UUID", uid);
        }
        return mMMKV.get("UUID", "");
    }

    /**
     * The tokens and the stored refresh token are cleared first, so observers of the response see
     * no token, then the response, then the third-party session. mSelectedTicket is left as it is.
     */
    public void logout() {
        // Clearing the tokens removes the persisted refresh token too, so a restart after logout
        // can't refresh.
        setToken(null, null);
        setResponse(null);
        ThirdPart.getInstance().logout();
    }

    /**
     * Holder for the lazily created single instance returned by getInstance.
     */
    private static class SingletonHolder {
        private static final UserManager INSTANCE = new UserManager();
    }
}
