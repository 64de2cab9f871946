package com.melveto.android.track.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 事件类型
 */
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface TraceEvent {

    /** 元素可见 */
    int SHOW = 1;
    /** 元素点击 */
    int CLICK = 2;
    /** 页面访问 */
    int VIEW = 3;
}
