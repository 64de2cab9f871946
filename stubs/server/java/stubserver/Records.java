// Stand-in for the app's backend: the records the server keeps in memory. Fields that are not
// transient go on the wire under their own names, as the app's response models read them.
package stubserver;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Records {
    private Records() {
    }

    static final class Customer {
        long customerId;
        String phone;
        String nickname;
        String avatar;
        String customerName;
        int userStatus;
        int cardType;
        String cardNum;
        int coinNum;
        String wechatId;
        String taobaoId;
        String alipayAccount;
        String alipayName;
        long withdrawable;
        long earned;
        final Map<Integer, Integer> authStatus = new HashMap<>();
        final List<Ticket> tickets = new ArrayList<>();
        final List<TransferTicket> transferTickets = new ArrayList<>();

        boolean isMember() {
            return userStatus == 601 || userStatus == 603;
        }
    }

    static final class Session {
        long customerId;
        String accessToken;
        String refreshToken;
        long accessExpiresAt;
        long refreshExpiresAt;
    }

    static final class Sms {
        String code;
        long sentAt;
        boolean used;
    }

    static final class Ticket {
        int customerTicketId;
        int ticketId;
        int type;
        String title;
        String subTitle;
        String tag;
        String detail;
        long amount;
        int status;
        String usableId;
        String linkContent;
        long startTime;
        long endTime;
    }

    static final class TransferTicket {
        long ticketId;
        long amount;
        String title;
        int status;
        long invalidTime;
        String remark;
    }

    static final class PayOrder {
        int payOrderId;
        String orderId;
        int payType;
        int payChannel;
        String paySerialNumber;
        long payLaunchTime;
        long paySuccessTime;
        long payAmount;
    }

    static final class PrivilegeOrder {
        String orderId;
        int orderType;
        int orderStatus;
        int payStatus;
        int refundStatus;
        int expressStatus;
        String orderSource;
        long updateTime;
        long createTime;
        long customerId;
        String privilegeParameter;
        int privilegeId;
        int privilegeSpecificationsId;
        String remark;
        String privilegeName;
        String brandName;
        String privilegeSpecificationsName;
        int privilegeType;
        String tag;
        long price;
        long originalPrice;
        int currencyType;
        String accountName;
        int accountType;
        String returnRechargeArgs;
        JsonArray imgList;
        List<PayOrder> payOrderList = new ArrayList<>();
        transient Ticket ticket;
        transient int flashSaleItemId;
        transient String cardForm;
    }

    static final class MaterialOrder {
        boolean receive;
        String title;
        long userCommission;
        String picUrl;
        long expireTime;
        String orderId;
        String materialOrderId;
        String createTime;
        int status;
        transient long customerId;
        transient long materialsId;
        transient int materialsSource;
        transient int activityId;
        transient long createdAt;
    }

    /** A coupon link handed out by a commission order; buying through it makes a MaterialOrder. */
    static final class CommissionLink {
        String linkId;
        long customerId;
        long materialsId;
        int activityId;
        int pageId;
        int containerType;
        int containerId;
        long createdAt;
        MaterialOrder order;
    }

    static final class TransferOrder {
        String transferOrderId;
        long amount;
        int platform;
        String transferAccount;
        int orderStatus;
        long createTime;
        long transferTime;
        transient long customerId;
    }
}
