/*
 * Source-retained IntDef annotation that limits annotated fields and parameters to two update
 * types, RECOMMEND (1) and FORCE (2), checked by lint rather than at run time.
 */
package com.melveto.android.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({UpdateType.RECOMMEND, UpdateType.FORCE})
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)

/**
 * 更新类型
 */

public @interface UpdateType {

    //推荐升级
    int RECOMMEND = 1;

    //强制升级
    int FORCE = 2;
}
