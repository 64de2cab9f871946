/*
 * Integer codes for the three statistic categories; the annotation is discarded at compile time
 * and only marks int fields and parameters.
 */
package com.melveto.android.track.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description 数据统计类型
 */
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface StatisticType {

    int MARKETING_BLOCK = 1;
    int MATERIAL = 2;
    int PRIVILEGE = 3;
}
