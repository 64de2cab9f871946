/*
 * Gathers two millisecond durations and the addresses of the app's H5 pages. The durations work
 * out to 60 000 ms for the SMS resend gap and 900 000 ms for the unpaid-order timeout. Every
 * address starts from one root read from ServerAddress and adds a page file name. The user pages
 * and the two refuelling pages also add a query string of brace tokens, which stay literal here
 * until they are replaced later.
 */
package com.melveto.android.constants;

import com.melveto.android.api.ServerAddress;

import java.util.concurrent.TimeUnit;

/**
 * 常量。H5 页面地址建在 ServerAddress 的 H5 根地址上（类加载时取一次），所以不是编译期常量。
 * 地址里的 {CHANNEL}、{USER_UUID}、{USER_CUSTOMER_ID}、{USER_ACCESS_TOKEN}、{USER_PHONE}、{POSITION}
 * 由 UrlUtils.replaceUserInfo 替换（WebActivity 打开的地址都会经过它）。
 */
public class Constants {

    /**
     * 短信验证码重发间隔（毫秒）
     */
    public static final long SMS_SEND_INTERVAL = TimeUnit.SECONDS.toMillis(60);

    /**
     * 未支付订单自动取消时间（毫秒），从下单时间算起
     */
    public static final long ORDER_CANCEL_INTERVAL = TimeUnit.MINUTES.toMillis(15);

    /**
     * Declared above the URL fields because static initializers run in textual order and each URL
     * field concatenates this value.
     */
    private static final String BASE_H5_URL = ServerAddress.getInstance().getBaseH5Url();

    /**
     * Shared tail for URL_SUPER_CARD and URL_TASK. For example, URL_TASK is the root followed by
     * task.html?channel={CHANNEL}&uuid={USER_UUID}&..., with every token kept as written.
     */
    private static final String USER_INFO_PARAMS = "channel={CHANNEL}&uuid={USER_UUID}"
            + "&customerId={USER_CUSTOMER_ID}&accessToken={USER_ACCESS_TOKEN}&phone={USER_PHONE}&position={POSITION}";

    /**
     * 超级卡（开卡/购卡）页面
     */
    public static final String URL_SUPER_CARD = BASE_H5_URL + "super_card.html?" + USER_INFO_PARAMS;

    /**
     * 任务中心页面
     */
    public static final String URL_TASK = BASE_H5_URL + "task.html?" + USER_INFO_PARAMS;

    /**
     * 隐私政策
     */
    public static final String URL_PRIVACY_POLICY = BASE_H5_URL + "privacy_policy.html";

    /**
     * 用户服务协议
     */
    public static final String URL_TERM_OF_SERVICE = BASE_H5_URL + "terms_of_service.html";

    /**
     * 提现规则
     */
    public static final String URL_WITHDRAWAL_RULES = BASE_H5_URL + "withdrawal_rules.html";

    /**
     * 提现教程
     */
    public static final String URL_WITHDRAWAL_COURSE = BASE_H5_URL + "withdrawal_course.html";

    /**
     * 0元购规则
     */
    public static final String URL_FREE_PURCHASE_RULES = BASE_H5_URL + "free_purchase_rules.html";

    /**
     * 团油：我的加油订单
     */
    public static final String URL_TUANYOU_CUSTOMER_ORDER = BASE_H5_URL
            + "tuanyou_customer_order.html?platformCode={USER_PHONE}";

    /**
     * 团油：加油下单，{gasId}、{gunNo}、{platformCode}（手机号）由 StationDetailActivity 替换
     */
    public static final String URL_TUANYOU_PURCHASE = BASE_H5_URL
            + "tuanyou_purchase.html?gasId={gasId}&gunNo={gunNo}&platformCode={platformCode}";
}
