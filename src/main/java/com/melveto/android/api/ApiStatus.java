/*
 * States an API request result can report, carried by ApiResult.
 */
package com.melveto.android.api;

/**
 * @description Api请求的状态
 */
public enum ApiStatus {
    LOADING,REFRESHING, SUCCESS,
    EMPTY,LOAD_MORE,LOAD_END,
    ERROR,
    ;
}
