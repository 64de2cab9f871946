/*
 * Wraps one request outcome as an ApiStatus plus either payload data or an error code and message.
 * Each nested subclass fixes the status, so callers pick a subclass rather than the
 * package-private constructors.
 */
package com.melveto.android.api;

import com.melveto.android.api.exception.ApiException;

/**
 * @description 包装Api请求的结果
 */
public class ApiResult<T> {
    public static final int CODE_SUCCESS = 200;

    private ApiStatus status;
    private int code;
    private String msg;
    private T data;

    ApiResult(ApiStatus status) {
        this.status = status;
    }

    ApiResult(ApiStatus status, T data) {
        this.status = status;
        this.data = data;
    }

    /**
     * Error(ApiException) fills code and msg through this constructor; the other constructors
     * leave code at 0 and msg null.
     */
    ApiResult(ApiStatus status, int code, String msg) {
        this.status = status;
        this.code = code;
        this.msg = msg;
    }

    public ApiStatus getStatus() {
        return status;
    }

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public T getData() {
        return data;
    }

    public static class Success<T> extends ApiResult<T> {
        public Success() {
            super(ApiStatus.SUCCESS);
        }

        /**
         * When the no-argument form is used instead, data stays null.
         */
        public Success(T data) {
            super(ApiStatus.SUCCESS, data);
        }
    }

    public static class Error<T> extends ApiResult<T> {
        public Error() {
            super(ApiStatus.ERROR);
        }

        /**
         * Copies the code and message from the exception and leaves data null; an exception with
         * code 10002 gives getCode() 10002.
         */
        public Error(ApiException e) {
            super(ApiStatus.ERROR, e.getCode(), e.getMessage());
        }
    }

    public static class Loading<T> extends ApiResult<T> {
        public Loading() {
            super(ApiStatus.LOADING);
        }
    }

    public static class Empty<T> extends ApiResult<T> {
        public Empty() {
            super(ApiStatus.EMPTY);
        }
    }
    public static class LoadMore<T> extends ApiResult<T> {
        public LoadMore() {
            super(ApiStatus.LOAD_MORE);
        }
    }
    public static class LoadEnd<T> extends ApiResult<T> {
        public LoadEnd() {
            super(ApiStatus.LOAD_END);
        }
    }
}
