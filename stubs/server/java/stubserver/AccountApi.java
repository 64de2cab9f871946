// Stand-in for the app's backend: accounts (SMS codes, login, tokens, third-party sign-in,
// card activation) under sp/customer/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class AccountApi {
    static final int CODE_BIND_CARD = 1;
    static final int CODE_LOGIN = 2;
    static final int CODE_BIND_PHONE = 3;
    static final int WECHAT = 1;
    static final int TAOBAO = 2;

    private AccountApi() {
    }

    static void register(Api api) {
        api.on("sp/customer/sendCode", AccountApi::sendCode);
        api.on("sp/customer/login", AccountApi::login);
        api.on("sp/customer/thirdPartyLogin", AccountApi::thirdPartyLogin);
        api.on("sp/customer/logout", call -> {
            call.store.closeSession(call.session());
            return Api.empty();
        });
        api.on("sp/customer/bindPhone", AccountApi::bindPhone);
        api.on("sp/customer/bindThirdParty", AccountApi::bindThirdParty);
        api.on("sp/customer/bindCustomer", AccountApi::bindCustomer);
        api.on("sp/customer/getCustomerInfo", call -> {
            Records.Session s = call.session();
            return profile(call.store, call.store.customers.get(s.customerId), s);
        });
        api.on("sp/customer/refreshToken", AccountApi::refreshToken);
    }

    private static String phone(Call call) {
        return phone(call, "phone");
    }

    private static String phone(Call call, String key) {
        String phone = call.required(key);
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiError.PARAMS_ERROR, "手机号格式错误");
        }
        return phone;
    }

    private static JsonObject sendCode(Call call) {
        int type = call.integer("type");
        if (type < CODE_BIND_CARD || type > CODE_BIND_PHONE) {
            throw new ApiError(ApiError.PARAMS_ERROR, "验证码类型错误");
        }
        call.store.sendCode(phone(call), type);
        return Api.empty();
    }

    /** The request is read as {phone, code}; {account, password} is taken as the same pair. */
    private static JsonObject login(Call call) {
        String phone = phone(call, call.string("phone") != null ? "phone" : "account");
        String code = call.string("code") != null ? call.string("code") : call.string("password");
        call.store.useCode(phone, CODE_LOGIN, code);
        Records.Customer c = call.store.customerByPhone(phone);
        if (c == null) {
            c = call.store.createCustomer(phone);
        }
        return profile(call.store, c, call.store.openSession(c));
    }

    /** A WeChat auth code or a Taobao session (JSON) names the third-party user. */
    private static String thirdPartyId(int type, String data) {
        if (data == null || data.isBlank() || "null".equals(data)) {
            throw new ApiError(ApiError.INVALID_THIRD_PART);
        }
        if (type == WECHAT) {
            return data.trim();
        }
        if (type == TAOBAO) {
            try {
                JsonObject session = JsonParser.parseString(data).getAsJsonObject();
                for (String key : new String[]{"openId", "userid", "userId", "nick"}) {
                    JsonElement e = session.get(key);
                    if (e != null && !e.isJsonNull() && !e.getAsString().isEmpty()) {
                        return e.getAsString();
                    }
                }
            } catch (RuntimeException e) {
                throw new ApiError(ApiError.INVALID_THIRD_PART);
            }
        }
        throw new ApiError(ApiError.INVALID_THIRD_PART);
    }

    private static void attach(Records.Customer c, int type, String id, String data) {
        if (type == WECHAT) {
            c.wechatId = id;
            return;
        }
        c.taobaoId = id;
        JsonObject session = JsonParser.parseString(data).getAsJsonObject();
        if (session.has("nick") && !session.get("nick").isJsonNull() && c.phone == null) {
            c.nickname = session.get("nick").getAsString();
        }
        if (session.has("avatarUrl") && !session.get("avatarUrl").isJsonNull()) {
            c.avatar = session.get("avatarUrl").getAsString();
        }
    }

    /** Signs in the customer bound to the third-party user, creating one without a phone if none is. */
    private static JsonObject thirdPartyLogin(Call call) {
        int type = call.integer("type");
        String data = call.string("data");
        String id = thirdPartyId(type, data);
        Records.Customer c = call.store.customerByThirdParty(type, id);
        if (c == null) {
            c = call.store.createCustomer(null);
            attach(c, type, id, data);
        }
        return profile(call.store, c, call.store.openSession(c));
    }

    private static JsonObject bindThirdParty(Call call) {
        Records.Session s = call.session();
        Records.Customer c = call.store.customers.get(s.customerId);
        int type = call.integer("type");
        String data = call.string("data");
        String id = thirdPartyId(type, data);
        Records.Customer owner = call.store.customerByThirdParty(type, id);
        if (owner != null && owner != c) {
            throw new ApiError(ApiError.THIRD_PART_ALREADY_BOUND);
        }
        if (c.phone == null) {
            throw new ApiError(ApiError.PHONE_NUMBER_NOT_BIND);
        }
        attach(c, type, id, data);
        return profile(call.store, c, s);
    }

    private static JsonObject bindPhone(Call call) {
        Records.Session s = call.session();
        Records.Customer c = call.store.customers.get(s.customerId);
        String phone = phone(call);
        Records.Customer owner = call.store.customerByPhone(phone);
        if ((owner != null && owner != c) || (c.phone != null && !c.phone.equals(phone))) {
            throw new ApiError(ApiError.PHONE_NUMBER_ALREADY_BOUND);
        }
        call.store.useCode(phone, CODE_BIND_PHONE, call.string("code"));
        c.phone = phone;
        if (c.userStatus == 602 && call.store.reservedCard(phone) != null) {
            c.userStatus = 601;
            c.cardType = call.store.reservedCard(phone).get("cardType").getAsInt();
        }
        return profile(call.store, c, s);
    }

    /**
     * Activates a sold card for the holder's phone: the customer (created if the phone is new)
     * becomes 603 with the card's number and type. A card reserved for another phone is refused.
     */
    private static JsonObject bindCustomer(Call call) {
        String holder = call.required("customerName");
        String number = call.required("customerNum");
        if (!number.matches("\\d{8}")) {
            throw new ApiError(ApiError.CARD_NUMBER_FORMAT_ERROR);
        }
        String phone = phone(call);
        Records.Customer c = call.store.customerByPhone(phone);
        if (c != null && c.userStatus == 603) {
            throw new ApiError(ApiError.USER_ALREADY_ACTIVATED);
        }
        JsonObject card = call.store.cards.get(number);
        if (card == null || card.has("activated")
                || (card.has("phone") && !phone.equals(card.get("phone").getAsString()))) {
            throw new ApiError(ApiError.CAN_NOT_BIND_CARD_NUMBER);
        }
        call.store.useCode(phone, CODE_BIND_CARD, call.string("code"));
        if (c == null) {
            c = call.store.createCustomer(phone);
        }
        card.addProperty("activated", true);
        card.addProperty("phone", phone);
        c.userStatus = 603;
        c.cardNum = number;
        c.cardType = card.get("cardType").getAsInt();
        c.customerName = holder;
        return Api.empty();
    }

    /** Rotates both tokens; the old pair stops working. */
    private static JsonObject refreshToken(Call call) {
        String token = call.string("refreshToken");
        Records.Session old = token == null ? null : call.store.byRefreshToken.get(token);
        if (old == null || old.refreshExpiresAt <= Store.now()) {
            throw new ApiError(ApiError.REFRESH_TOKEN_INVALID);
        }
        call.store.closeSession(old);
        Records.Session s = call.store.openSession(call.store.customers.get(old.customerId));
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", s.accessToken);
        o.addProperty("refreshToken", s.refreshToken);
        return o;
    }

    /** The customer as LoginResponse and its subclasses carry it. */
    static JsonObject profile(Store store, Records.Customer c, Records.Session s) {
        JsonObject o = new JsonObject();
        if (s != null) {
            o.addProperty("accessToken", s.accessToken);
            o.addProperty("refreshToken", s.refreshToken);
        }
        JsonObject level = store.catalogue.seed.getAsJsonObject("levels").getAsJsonObject(c.isMember() ? "member" : "normal");
        o.addProperty("userStatus", c.userStatus);
        o.addProperty("phone", c.phone);
        o.addProperty("coinNum", c.coinNum);
        o.add("levelName", level.get("levelName"));
        o.add("levelType", level.get("levelType"));
        o.addProperty("customerId", c.customerId);
        o.addProperty("cardType", c.cardType);
        o.addProperty("cardNum", c.cardNum);
        o.addProperty("nickname", c.nickname);
        o.addProperty("avatar", c.avatar);
        o.addProperty("bindWechat", c.wechatId != null);
        o.addProperty("bindTaoBao", c.taobaoId != null);
        o.addProperty("bindPhone", c.phone != null);
        o.add("integral", store.integral(c));
        o.add("materialsAuthList", materialsAuth(store, c, false));
        JsonArray tickets = new JsonArray();
        for (Records.Ticket t : c.tickets) {
            if (t.status == 1 && t.endTime > Store.now()) {
                tickets.add(Api.GSON.toJsonTree(t));
            }
        }
        o.add("ticketList", tickets);
        return o;
    }

    /** Per source: whether the customer has authorised it, how often to remind, where to do it. */
    static JsonArray materialsAuth(Store store, Records.Customer c, boolean force) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.catalogue.seed.getAsJsonArray("materialsAuth")) {
            JsonObject auth = e.getAsJsonObject().deepCopy();
            int source = auth.get("materialsSource").getAsInt();
            auth.addProperty("authStatus", c == null ? 0 : c.authStatus.getOrDefault(source, 0));
            auth.addProperty("authUrl", "h5/auth/" + source + (c == null ? "" : "?customerId=" + c.customerId));
            if (force) {
                auth.addProperty("forceAuth", 1);
            }
            out.add(auth);
        }
        return out;
    }
}
