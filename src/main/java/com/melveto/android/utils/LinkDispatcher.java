/*
 * Routes a tap or push to a screen chosen by an integer link type and a link content string. The
 * entry points pull login flag, status whitelist, link type and content from their source (advert,
 * marketing block, material, push Bundle, flash-sale goods) and pass them either to the
 * nine-argument dispatch, which applies the login and user-status gate, or straight to the
 * seven-argument dispatch, which switches on link type and starts an activity. A true result means
 * something was shown (a screen, login page or privilege dialog); false means the type or content
 * could not be used. User status and profile come from the UserManager singleton at call time.
 */
package com.melveto.android.utils;

import android.content.Context;
import android.os.Bundle;

import com.norroro.iadsdk.JrIadSdk;
import com.norroro.iadsdk.listener.JrGameListener;
import com.melveto.android.api.model.AdvertDetailDto;
import com.melveto.android.api.model.AdvertDto;
import com.melveto.android.api.model.BlockDetailDto;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.SeckillGoods;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.free.FreePurchaseActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.user.ticket.TicketActivity;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.privilege.PrivilegeDetailActivity;
import com.melveto.android.ui.refuel.RefuelActivity;
import com.melveto.android.ui.sale.FlashSaleActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.PrivilegeDialog;

import java.util.ArrayList;
import java.util.List;

public class LinkDispatcher {
    private static final String TAG = "LinkDispatcher";

    /**
     * Bundle keys read by dispatchPush: NEED_LOGIN holds an int, WHITE_LIST a pipe-separated
     * string of statuses, LINK_TYPE an int and LINK_CONTENT the string handed to the link-type
     * handler.
     */
    public static final String NEED_LOGIN = "needLogin";

    public static final String WHITE_LIST = "whiteList";

    public static final String LINK_TYPE = "linkType";

    public static final String LINK_CONTENT = "linkContent";

    /**
     * Always requires login whatever the link: a logged-out user is sent to LoginActivity, a
     * logged-in user with status 603 or 601 goes on to link dispatch, and any other status sees
     * PrivilegeDialog, with no whitelist applied. Both gate outcomes return true.
     */
    public static boolean dispatchPrivilege(Context context, SourcePosition sourcePosition, int pageId,
                                            int containerType, int containerId, int linkType, String linkContent) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(context);
            return true;
        }
        if (UserManager.getInstance().getUserStatus() == 603 ||
                UserManager.getInstance().getUserStatus() == 601) {
            return dispatch(context, sourcePosition, pageId, containerType, containerId, linkType, linkContent);
        } else {
            new PrivilegeDialog.Builder(context)
                    .setSourcePosition(sourcePosition)
                    .setUserStatus(UserManager.getInstance().getUserStatus())
                    .setBindPhone(UserManager.getInstance().isBindPhone())
                    .build().show();
        }
        return true;
    }

    /**
     * The login flag and status whitelist come from the advert; link type and content come from
     * its detail.
     */
    public static boolean dispatchAd(Context context, SourcePosition sourcePosition, int pageId, int containerType, int containerId,
                                     AdvertDto ad, AdvertDetailDto detail) {
        return dispatch(context, sourcePosition, pageId, containerType, containerId,
                ad.isNeedLogin(), ad.getWhiteList(), detail.getLinkType(), detail.getLinkContent());
    }

    public static boolean dispatchMarketingBlock(Context context, SourcePosition sourcePosition, int pageId,
                                                 MarketingBlockDto marketing, BlockDetailDto detail) {
        // Marketing blocks always pass containerType 1 and use the block id as containerId.
        return dispatch(context, sourcePosition, pageId, 1, marketing.getMarketingBlockId(),
                marketing.isNeedLogin(), marketing.getWhiteList(), detail.getLinkType(), detail.getLinkContent());
    }

    /**
     * Link type 1 opens the material's own detail page by getMaterialsId instead of parsing
     * linkContent; any other type goes straight to link dispatch without a login check.
     */
    public static boolean dispatchMaterial(Context context, SourcePosition sourcePosition, int pageId, int containerType, int containerId,
                                           MaterialDto material) {
        if (material.getLinkType() == 1) {
            MaterialDetailActivity.start(context, pageId, containerType, containerId, material.getMaterialsId());
            return true;
        } else {
            return dispatch(context, sourcePosition, pageId, containerType, containerId, material.getLinkType(), material.getLinkContent());
        }
    }

    /**
     * needLogin 1 需要登录  0不⽤用登录
     * whiteList 例外⽩白名单，⽤用 | 字符分隔
     * linkType 跳转链接类型
     * linkContent 跳转链接内容
     */
    public static boolean dispatchPush(Context context, SourcePosition sourcePosition, int pageId, int containerType, int containerId,
                                       Bundle bundle) {
        // A missing needLogin defaults to 1, so a push requires login unless the key holds another
        // value.
        int needLogin = bundle.getInt(NEED_LOGIN, 1);
        List<Integer> whiteList = new ArrayList<>();
        String whiteListText = bundle.getString(WHITE_LIST);
        if (whiteListText != null) {
            // Entries that are not integers are logged and skipped: "601|abc|700" gives [601,
            // 700], while an empty string splits to one empty entry that fails to parse, leaving
            // the list empty.
            String[] array = whiteListText.split("\\|");
            for (String item : array) {
                try {
                    whiteList.add(Integer.parseInt(item));
                } catch (NumberFormatException e) {
                    Logger.e(TAG, e);
                }
            }
        }

        // A missing type defaults to -1, which the switch treats as unknown and returns false.
        int linkType = bundle.getInt(LINK_TYPE, -1);
        String linkContent = bundle.getString(LINK_CONTENT);

        return dispatch(context, sourcePosition, pageId, containerType, containerId, needLogin == 1, whiteList, linkType, linkContent);
    }

    /**
     * Flash-sale goods carry no login flag or whitelist, so this goes straight to link dispatch.
     */
    public static boolean dispatchFlashSale(Context context, SourcePosition sourcePosition, int pageId, int containerType, int containerId,
                                            SeckillGoods goods) {
        return dispatch(context, sourcePosition, pageId, containerType, containerId,
                goods.getLinkType(), goods.getLinkContent());
    }

    /**
     * With needLogin, a logged-out user gets LoginActivity; a logged-in user passes with status
     * 603 or 601 or with a status listed in whiteList (a null list adds none), otherwise
     * PrivilegeDialog is shown. E.g. status 700 with whiteList [700] passes. Without needLogin the
     * link runs with no checks.
     */
    private static boolean dispatch(Context context, SourcePosition sourcePosition, int pageId, int containerType, int containerId,
                                    boolean needLogin, List<Integer> whiteList, int linkType, String linkContent) {
        if (needLogin) {
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginActivity.start(context);
                return true;
            }
            if (UserManager.getInstance().getUserStatus() == 603 ||
                    UserManager.getInstance().getUserStatus() == 601 ||
                    (whiteList != null && whiteList.contains(UserManager.getInstance().getUserStatus()))) {
                return dispatch(context, sourcePosition, pageId, containerType, containerId, linkType, linkContent);
            } else {
                new PrivilegeDialog.Builder(context)
                        .setSourcePosition(sourcePosition)
                        .setUserStatus(UserManager.getInstance().getUserStatus())
                        .setBindPhone(UserManager.getInstance().isBindPhone())
                        .build().show();
                return true;
            }
        } else {
            return dispatch(context, sourcePosition, pageId, containerType, containerId, linkType, linkContent);
        }
    }

    private static boolean dispatch(Context context, SourcePosition sourcePosition, int pageId, int containerType, int containerId,
                                    int linkType, String linkContent) {
        // Types 1, 2, 5, 6 and 8 need non-empty linkContent. Types 4, 7 and 9 ignore it. Type 3
        // and any unknown type return false.
        switch (linkType) {
            case 1:
                if (StringUtils.isNullOrEmpty(linkContent)) {
                    Logger.e(TAG, "linkContent is null or empty.");
                    return false;
                }
                return startMaterialDetail(context, pageId, containerType, containerId, linkContent);
            case 2:
                if (StringUtils.isNullOrEmpty(linkContent)) {
                    Logger.e(TAG, "linkContent is null or empty.");
                    return false;
                }
                return startWeb(context, sourcePosition, linkContent);
            case 3:
                Logger.e(TAG, "link type 3 is no longer supported.");
                return false;
            case 4:
                return startFlashSale(context, sourcePosition);
            case 5:
                if (StringUtils.isNullOrEmpty(linkContent)) {
                    Logger.e(TAG, "linkContent is null or empty.");
                    return false;
                }
                return startFreePurchase(context, linkContent);
            case 6:
                if (StringUtils.isNullOrEmpty(linkContent)) {
                    Logger.e(TAG, "linkContent is null or empty.");
                    return false;
                }
                return startPrivilegeDetail(context, sourcePosition, pageId, containerType, containerId, linkContent);
            case 7:
                return startRefuel(context, sourcePosition);
            case 8:
                if (StringUtils.isNullOrEmpty(linkContent)) {
                    Logger.e(TAG, "linkContent is null or empty.");
                    return false;
                }
                return startInteractiveAd(context, linkContent);
            case 9:
                return startUserCoupon(context, sourcePosition, linkContent);
            default:
                Logger.e(TAG, "unknown linkType: " + linkType);
                return false;
        }
    }

    /**
     * linkContent must parse as a decimal int, e.g. "42" opens material detail 42, while "4a" logs
     * and returns false.
     */
    private static boolean startMaterialDetail(Context context, int pageId, int containerType, int containerId,
                                               String linkContent) {
        int materialNoticeId;
        try {
            materialNoticeId = Integer.parseInt(linkContent);
        } catch (NumberFormatException e) {
            Logger.e(TAG, e);
            return false;
        }
        MaterialDetailActivity.start(context, pageId, containerType, containerId, materialNoticeId);
        return true;
    }

    private static boolean startWeb(Context context, SourcePosition sourcePosition, String linkContent) {
        WebActivity.start(context, sourcePosition, linkContent);
        return true;
    }

    private static boolean startFlashSale(Context context, SourcePosition sourcePosition) {
        FlashSaleActivity.start(context, sourcePosition);
        return true;
    }

    private static boolean startFreePurchase(Context context, String linkContent) {
        try {
            // Expects comma-separated "sharingStore,endTime[,agentId,userId,storeId]". Exactly
            // five fields fill all three ids, e.g. "1,5000,7,8,9"; any other count of two or more
            // leaves them 0 and logs a mismatch, so "1,5000" starts with ids 0. Fewer than two
            // fields or a non-number throws inside the try and returns false.
            String[] params = linkContent.split(",");
            int sharingStore = Integer.parseInt(params[0]);
            long endTime = Long.parseLong(params[1]);
            int agentId = 0;
            int userId = 0;
            int storeId = 0;
            if (params.length == 5) {
                agentId = Integer.parseInt(params[2]);
                userId = Integer.parseInt(params[3]);
                storeId = Integer.parseInt(params[4]);
            } else {
                Logger.e(TAG, "start free purchase params not match.");
            }
            FreePurchaseActivity.start(context, agentId, userId, storeId, sharingStore, endTime);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    private static boolean startPrivilegeDetail(Context context, SourcePosition sourcePosition, int pageId, int containerType, int containerId,
                                                String linkContent) {
        NewPrivilegeParams params = null;
        try {
            // linkContent is JSON whose keys match NewPrivilegeParams, e.g.
            // {"privilegeListId":[3],"flashSaleId":[]}; JsonUtils already returns null for bad
            // JSON.
            params = JsonUtils.fromJson(linkContent, NewPrivilegeParams.class);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        // Starts only when at least one list is non-empty; the example above qualifies through
        // privilegeListId, while {} or two empty lists return false.
        if (params != null && ((params.privilegeListId != null && !params.privilegeListId.isEmpty()) || (params.flashSaleId != null && !params.flashSaleId.isEmpty()))) {
            PrivilegeDetailActivity.start(context, sourcePosition, pageId, containerType, containerId, params.privilegeListId, params.flashSaleId);
            return true;
        }
        return false;
    }

    private static boolean startRefuel(Context context, SourcePosition sourcePosition) {
        RefuelActivity.start(context, sourcePosition);
        return true;
    }

    /**
     * Returns true on every path, including content without a comma, which launches nothing, and a
     * launch that throws. Only the text before the first comma becomes the media ID, e.g. "m1,x"
     * gives "m1"; user ID, avatar, nickname and phone come from UserManager.
     */
    public static boolean startInteractiveAd(final Context context, final String linkContent) {
        if (StringUtils.isNullOrEmpty(linkContent) || !linkContent.contains(",")) {
            return true;
        }
        String mediaID = linkContent.split(",")[0];
        String userID = String.valueOf(UserManager.getInstance().getCustomerId());
        String userPic = UserManager.getInstance().getAvatar();
        String userName = UserManager.getInstance().getNickname();
        String userPhone = UserManager.getInstance().getPhone();
        try {
            // The launch outcome arrives later through the listener; only success and failure are
            // logged, the failure with its code and the original content.
            JrIadSdk.getInstance().launchGame(context, mediaID, userID, userPic, userName, userPhone,
                    new JrGameListener() {
                        @Override
                        public void onLaunchSuccess() {
                            Logger.d(TAG, "LaunchSuccess");
                        }

                        @Override
                        public void onLaunchFail(int i) {
                            Logger.e(TAG, "LaunchFail  Code:" + i + "  Content:" + linkContent);
                        }

                        @Override
                        public void onShowRewardVideo(String planId, String videoId) {

                        }

                        @Override
                        public void onRewardVideoReward(String planId, String videoId) {

                        }

                        @Override
                        public void onRewardVideoClicked(String planId, String videoId) {

                        }

                        @Override
                        public void onRewardVideoClosed(String planId, String videoId) {

                        }

                        @Override
                        public void onGameExit() {

                        }
                    });
        } catch (Exception e) {
            Logger.e(TAG, "StartInteractiveAd  " + e.getMessage());
        }
        return true;
    }

    private static boolean startUserCoupon(Context context, SourcePosition sourcePosition, String linkContent) {
        // 打开优惠券界面，不传筛选条件
        TicketActivity.start(context);
        return true;
    }

    /**
     * Filled by Gson through reflection from JSON keys matching the field names; a missing key
     * leaves its field null.
     */
    private static class NewPrivilegeParams {
        private List<Integer> privilegeListId;
        private List<Integer> flashSaleId;
    }
}
