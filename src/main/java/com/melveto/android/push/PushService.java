package com.melveto.android.push;

import cn.jpush.android.service.JCommonService;

/**
 * @desc 极光推送服务
 */

public class PushService extends JCommonService {
}
