/*
 * Source-retained IntDef annotation that limits annotated fields and parameters to the listed
 * ticket type constants, of which there is only PRIVILEGE with value 1.
 */
package com.melveto.android.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({TicketType.PRIVILEGE})
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)

/**
 * 优惠券类型
 */

public @interface TicketType {
    //优惠券
    int PRIVILEGE = 1;
}
