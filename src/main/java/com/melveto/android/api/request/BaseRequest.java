/*
 * Each subclass instance takes its terminal info from the AppConfig singleton when it is
 * constructed.
 */
package com.melveto.android.api.request;

import com.melveto.android.api.model.TerminalInfo;
import com.melveto.android.config.AppConfig;

public abstract class BaseRequest {
    /**
     * 终端信息
     */
    private TerminalInfo terminalInfo = AppConfig.getInstance().getTerminalInfo();
}
