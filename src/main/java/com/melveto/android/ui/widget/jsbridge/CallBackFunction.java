package com.melveto.android.ui.widget.jsbridge;

/**
 * 回调：JS 处理完 Java 的消息后的回应，或 Java 处理器给 JS 的回应。
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
