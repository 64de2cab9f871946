/*
 * Declares no fields, so it carries only the inherited terminal info.
 */
package com.melveto.android.api.request;

public class SeckillNodeRequest extends BaseRequest {
}
