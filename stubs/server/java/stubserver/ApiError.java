// Stand-in for the app's backend: a business error, answered inside the JSON envelope with HTTP 200.
package stubserver;

final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    static final int NON_PAYING_USERS = 300;
    static final int BUSINESS = 500;
    static final int USER_NOT_EXIST = 101;
    static final int VERIFICATION_CODE_ERROR = 102;
    static final int TOKEN_EXPIRE = 103;
    static final int TOKEN_INVALID = 104;
    static final int REFRESH_TOKEN_INVALID = 105;
    static final int USER_ALREADY_ACTIVATED = 106;
    static final int TOO_MANY_CODE_REQUESTS = 107;
    static final int PARAMS_ERROR = 108;
    static final int USER_NONMEMBER = 109;
    static final int CARD_NUMBER_FORMAT_ERROR = 110;
    static final int CAN_NOT_BIND_CARD_NUMBER = 112;
    static final int INVALID_THIRD_PART = 113;
    static final int PHONE_NUMBER_NOT_BIND = 115;
    static final int PHONE_NUMBER_ALREADY_BOUND = 116;
    static final int THIRD_PART_ALREADY_BOUND = 117;
    static final int ITEM_EXPIRED = 118;
    static final int BALANCE_NOT_ENOUGH = 120;
    static final int WITHDRAWAL_COUNT_REACH_LIMIT = 121;
    static final int WITHDRAWAL_FAILED = 122;
    static final int NO_STOCK = 124;
    static final int PURCHASE_LIMIT_REACHED = 125;
    static final int INVALID_TICKET = 126;
    static final int USER_TICKET_NOT_MATCH = 127;

    final int code;

    ApiError(int code) {
        this(code, defaultMessage(code));
    }

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    private static String defaultMessage(int code) {
        switch (code) {
            case NON_PAYING_USERS: return "非付费用户";
            case USER_NOT_EXIST: return "用户不存在";
            case VERIFICATION_CODE_ERROR: return "验证码错误";
            case TOKEN_EXPIRE: return "登录已过期";
            case TOKEN_INVALID: return "登录信息无效";
            case REFRESH_TOKEN_INVALID: return "登录已失效，请重新登录";
            case USER_ALREADY_ACTIVATED: return "会员卡已激活";
            case TOO_MANY_CODE_REQUESTS: return "验证码请求过于频繁";
            case PARAMS_ERROR: return "参数错误";
            case USER_NONMEMBER: return "非会员用户";
            case CARD_NUMBER_FORMAT_ERROR: return "卡号格式错误";
            case CAN_NOT_BIND_CARD_NUMBER: return "该卡号无法绑定";
            case INVALID_THIRD_PART: return "无效的第三方账号";
            case PHONE_NUMBER_NOT_BIND: return "请先绑定手机号";
            case PHONE_NUMBER_ALREADY_BOUND: return "手机号已被绑定";
            case THIRD_PART_ALREADY_BOUND: return "该账号已被绑定";
            case ITEM_EXPIRED: return "商品已失效";
            case BALANCE_NOT_ENOUGH: return "余额不足";
            case WITHDRAWAL_COUNT_REACH_LIMIT: return "今日提现次数已达上限";
            case WITHDRAWAL_FAILED: return "提现失败";
            case NO_STOCK: return "库存不足";
            case PURCHASE_LIMIT_REACHED: return "已达购买上限";
            case INVALID_TICKET: return "无效的券";
            case USER_TICKET_NOT_MATCH: return "券与用户不匹配";
            default: return "业务异常";
        }
    }
}
