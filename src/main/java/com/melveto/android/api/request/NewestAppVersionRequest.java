package com.melveto.android.api.request;

/**
 * 获取最新的APP版本信息 请求参数
 */
public class NewestAppVersionRequest extends BaseRequest {
    /**
     * 应用ID(固定不变)
     */
    String applicationId = "com.ralrotec.android";
}
