/*
 * Turns an API error code into an ApiException that carries a localized message. The message text
 * comes from the App singleton's string resources, so the App instance must be available before
 * dispatchError is called. A switch picks one resource for each known code. For some codes the
 * code itself is passed to the resource as a format argument, and the caller's extra message is
 * added only for the no-response group. Any code the switch does not list falls through to a
 * generic unknown-error message. The exception is returned, not thrown, so the caller decides
 * whether to throw it.
 */
package com.melveto.android.api.exception;

import com.melveto.android.App;
import com.melveto.android.R;
import com.melveto.android.utils.StringUtils;

public class ApiErrorDispatcher {

    /**
     * Passes a null message, so the no-response group gets no extra detail through this overload.
     */
    public static ApiException dispatchError(int code) {
        return dispatchError(code, null);
    }

    /**
     * Only BUSINESS_EXCEPTIONS, NO_RESPONSE and JSON_PARSER_EXCEPTION read message; every other
     * case ignores it.
     */
    public static ApiException dispatchError(int code, String message) {
        String apiMessage;

        switch (code) {
            // USER_NOT_EXIST and USER_NONMEMBER share one resource, and code is passed as a format
            // argument so the two can still be told apart.
            case ApiErrorCode.USER_NOT_EXIST:
            case ApiErrorCode.USER_NONMEMBER:
                apiMessage = App.getInstance().getString(R.string.error_user_not_exist, code);
                break;
            case ApiErrorCode.VERIFICATION_CODE_ERROR:
                apiMessage = App.getInstance().getString(R.string.error_verification_code_error);
                break;
            case ApiErrorCode.TOKEN_EXPIRE:
                apiMessage = App.getInstance().getString(R.string.error_token_expire);
                break;
            case ApiErrorCode.TOKEN_INVALID:
            // A refresh-token failure uses the same resource as an invalid access token, with the
            // code passed as the format argument.
            case ApiErrorCode.REFRESH_TOKEN_INVALID:
                apiMessage = App.getInstance().getString(R.string.error_token_invalid, code);
                break;
            case ApiErrorCode.USER_ALREADY_ACTIVATED:
                apiMessage = App.getInstance().getString(R.string.error_user_already_activated);
                break;
            case ApiErrorCode.TO_MANY_VERIFICATION_CODE_REQUEST:
                apiMessage = App.getInstance().getString(R.string.error_to_many_verification_code_request);
                break;
            case ApiErrorCode.PARAMS_ERROR:
                apiMessage = App.getInstance().getString(R.string.error_params);
                break;
            case ApiErrorCode.CARD_NUMBER_FORMAT_ERROR:
                apiMessage = App.getInstance().getString(R.string.error_card_number_format);
                break;
            case ApiErrorCode.REGISTER_FAILED:
                apiMessage = App.getInstance().getString(R.string.error_register_failed);
                break;
            case ApiErrorCode.CAN_NOT_BIND_CARD_NUMBER:
                apiMessage = App.getInstance().getString(R.string.error_can_not_bind_number);
                break;
            case ApiErrorCode.INVALID_THIRD_PART:
                apiMessage = App.getInstance().getString(R.string.error_invalid_third_part);
                break;
            case ApiErrorCode.WECHAT_API_ERROR:
                apiMessage = App.getInstance().getString(R.string.error_wechat_api);
                break;
            case ApiErrorCode.PHONE_NUMBER_NOT_BIND:
                apiMessage = App.getInstance().getString(R.string.error_number_not_bind);
                break;
            case ApiErrorCode.PHONE_NUMBER_ALREADY_BOUND:
                apiMessage = App.getInstance().getString(R.string.error_phone_number_already_bound);
                break;
            case ApiErrorCode.THIRD_PART_ALREADY_BOUND:
                apiMessage = App.getInstance().getString(R.string.error_third_part_already_bound);
                break;
            case ApiErrorCode.ITEM_EXPIRED:
                apiMessage = App.getInstance().getString(R.string.error_item_expired);
                break;
            case ApiErrorCode.THIRD_PART_MARKET_NEED_AUTH:
                apiMessage = App.getInstance().getString(R.string.error_third_part_market_need_auth);
                break;
            case ApiErrorCode.BALANCE_NOT_ENOUGH:
                apiMessage = App.getInstance().getString(R.string.error_balance_not_enough);
                break;
            case ApiErrorCode.WITHDRAWAL_COUNT_REACH_LIMIT:
                apiMessage = App.getInstance().getString(R.string.error_withdrawal_count_reach_limit);
                break;
            case ApiErrorCode.WITHDRAWAL_FAILED:
                apiMessage = App.getInstance().getString(R.string.error_withdrawal_failed);
                break;
            case ApiErrorCode.REQUEST_TOO_FAST:
                apiMessage = App.getInstance().getString(R.string.error_request_too_fast);
                break;
            case ApiErrorCode.NO_STOCK:
                apiMessage = App.getInstance().getString(R.string.error_no_stock);
                break;
            case ApiErrorCode.PURCHASE_LIMIT_REACHED:
                apiMessage = App.getInstance().getString(R.string.error_purchase_limit_reached);
                break;
            case ApiErrorCode.INVALID_TICKET:
                apiMessage = App.getInstance().getString(R.string.error_invalid_ticket);
                break;
            case ApiErrorCode.USER_TICKET_NOT_MATCH:
                apiMessage = App.getInstance().getString(R.string.error_user_ticket_not_match);
                break;
            case ApiErrorCode.NON_PAYING_USERS:
                apiMessage = App.getInstance().getString(R.string.error_non_paying_users);
                break;
            case ApiErrorCode.CONVERT_URL_FAILED:
                apiMessage = App.getInstance().getString(R.string.error_convert_url_failed);
                break;
            // Example: code 500 with message "timeout" formats error_no_response with 500, then
            // appends a full-width comma and "timeout". A null or empty message leaves only the
            // base text.
            case ApiErrorCode.BUSINESS_EXCEPTIONS:
            case ApiErrorCode.NO_RESPONSE:
            case ApiErrorCode.JSON_PARSER_EXCEPTION:
                apiMessage = App.getInstance().getString(R.string.error_no_response, code);
                if (!StringUtils.isNullOrEmpty(message)) {
                    apiMessage += "，" + message;
                }
                break;
            // No format argument is passed here, unlike the no-response group.
            case ApiErrorCode.NETWORK_ERROR:
                apiMessage = App.getInstance().getString(R.string.error_network);
                break;
            // Covers every unlisted value, including UNKNOWN_ERROR (99999), 0 and negative codes;
            // code is passed as a format argument.
            default:
                apiMessage = App.getInstance().getString(R.string.error_unknown, code);
                break;
        }

        // The raw code travels with the text, so callers can branch on the number instead of the
        // localized message.
        return new ApiException(code, apiMessage);
    }
}
