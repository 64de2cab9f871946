/*
 * Marker type for the order data that each payment strategy takes.
 */
package com.melveto.android.thirdpart.pay;

public interface IThirdPartPayInfo {
}
