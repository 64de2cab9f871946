// Stand-in for the web side of the app's servers: H5 pages (/h5/…, including the coupon pages
// that stand in for the shops and the platform authorisation pages), the update package a new
// app version links to (/h5/download/….apk), placeholder images
// (/images/<name>.png?w=&h=), the Taobao authorisation redirect target and an auto-consenting
// OAuth page.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

final class WebPages {
    private static final String[][] TITLES = {
            {"privacy", "隐私政策"}, {"term", "用户服务协议"}, {"agreement", "用户服务协议"}, {"protocol", "用户服务协议"},
            {"super-card", "会员卡"}, {"card", "会员卡"}, {"task", "任务中心"}, {"withdrawal-rule", "提现规则"},
            {"withdrawal-course", "提现教程"}, {"free-purchase", "零元购规则"}, {"refuel", "加油"}, {"oil", "加油"},
            {"download", "下载新版本"}, {"feedback", "意见反馈"}, {"rule", "活动规则"},
    };
    private static final String[][] BODIES = {
            {"card", "开通会员卡后可享：话费、视频会员等权益低价购买，商品下单返佣金，每月专属卡券。实体卡到手后，在应用内“激活会员卡”填写卡号即可使用。"},
            {"task", "每日签到、浏览指定页面、观看视频都可以获得奖励，完成任务后奖励自动发放到账户。"},
            {"withdrawal", "佣金在订单确认收货并结算后可领取，领取后计入可提现余额。每日提现次数有限，提现到绑定的支付宝或微信账户，一般即时到账。"},
            {"free-purchase", "每个活动每位用户限领一次。通过活动链接下单并确认收货后，返还的佣金等于券后价。"},
            {"refuel", "选择附近的加油站和油号，到站后按枪号支付即可享受优惠价。"},
    };
    private static final String PRIVACY = "我们只收集提供服务所必需的信息：手机号用于登录和接收验证码，设备信息用于保障账号安全和统计分析，"
            + "订单信息用于完成充值、发放权益和结算佣金。未经您的同意，我们不会向第三方提供您的个人信息，法律法规另有规定的除外。"
            + "您可以在“设置 - 账号管理”中查看和更正个人信息，也可以注销账号；注销后我们将删除或匿名化处理您的信息。";
    private static final String TERMS = "欢迎使用本应用。注册或登录即表示您同意本协议：请妥善保管账号和验证码，账号下的操作视为您本人所为；"
            + "会员卡权益以购买页面的说明为准，虚拟商品充值成功后不支持退款；佣金在订单结算后可领取，领取后可提现到您绑定的账户；"
            + "禁止以任何不正当方式获取优惠或佣金，一经发现我们有权取消相关权益。";

    private final Store store;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    WebPages(Store store) {
        this.store = store;
    }

    static boolean handles(String path) {
        return path.startsWith("images/") || path.startsWith("h5/") || path.startsWith("oauth/")
                || path.equals("sp/customer/taobaoUserAuth");
    }

    void serve(HttpExchange ex, String path) throws IOException {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        boolean post = "POST".equals(ex.getRequestMethod());
        if (path.startsWith("images/")) {
            image(ex, path.substring("images/".length()), query);
        } else if (path.equals("sp/customer/taobaoUserAuth")) {
            html(ex, 200, "授权结果", authorise(query.get("customerId"), 1));
        } else if (path.equals("oauth/authorize")) {
            oauth(ex, query);
        } else if (path.startsWith("h5/coupon/")) {
            coupon(ex, path.substring("h5/coupon/".length()), post);
        } else if (path.startsWith("h5/auth/")) {
            int source = number(path.substring("h5/auth/".length()));
            String id = query.get("customerId");
            if (post) {
                html(ex, 200, "授权结果", authorise(id, source));
            } else {
                html(ex, 200, "授权" + sourceName(source), "<p>授权后，通过本应用在" + sourceName(source) + "下单可获得佣金。</p>"
                        + "<form method=\"post\"><button type=\"submit\">同意授权</button></form>");
            }
        } else if (path.startsWith("h5/download/") && path.endsWith(".apk")) {
            apk(ex);
        } else if (path.startsWith("h5/redeem/")) {
            String code = escape(path.substring("h5/redeem/".length()));
            html(ex, 200, "兑换券", "<p>券码：<b>" + code + "</b></p><p>在门店出示此券码即可兑换，每个券码只能使用一次。</p>");
        } else {
            page(ex, path.substring("h5/".length()));
        }
    }

    // ---- images ----

    /** A plain PNG in a colour chosen by the name, sized by ?w=&h= (default 300 × 300). */
    private void image(HttpExchange ex, String file, Map<String, String> query) throws IOException {
        String name = file.replaceAll("\\.(png|jpg|jpeg|webp)$", "");
        int w = Math.min(2000, Math.max(1, number(query.getOrDefault("w", "300"))));
        int h = Math.min(2000, Math.max(1, number(query.getOrDefault("h", "300"))));
        byte[] png = images.computeIfAbsent(name + "@" + w + "x" + h, key -> {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.88f));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.getResponseHeaders().set("Cache-Control", "max-age=86400");
        send(ex, 200, png);
    }

    /** The update package a new app version links to: 64 KiB of filler bytes in the APK media type. */
    private static void apk(HttpExchange ex) throws IOException {
        // These bytes are not a ZIP archive, which is the format an APK uses, so Android cannot
        // install the download. This can only test that the link is fetched, not that the update
        // installs.
        byte[] bytes = new byte[64 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        send(ex, 200, bytes);
    }

    // ---- pages ----

    private void page(HttpExchange ex, String name) throws IOException {
        String key = name.toLowerCase(Locale.ROOT);
        String title = null;
        for (String[] t : TITLES) {
            if (title == null && key.contains(t[0])) {
                title = t[1];
            }
        }
        if (title == null) {
            String last = name.replaceAll("/+$", "");
            last = last.substring(last.lastIndexOf('/') + 1).replaceAll("\\.html?$", "").replace('-', ' ').replace('_', ' ');
            title = last.isEmpty() ? "首页" : last;
        }
        String body;
        if (key.contains("privacy")) {
            body = "<p>" + PRIVACY + "</p>";
        } else if (key.contains("term") || key.contains("agreement") || key.contains("protocol")) {
            body = "<p>" + TERMS + "</p>";
        } else {
            body = "<p>这里是“" + escape(title) + "”页面。</p>";
            for (String[] b : BODIES) {
                if (key.contains(b[0])) {
                    body = "<p>" + b[1] + "</p>";
                    break;
                }
            }
        }
        html(ex, 200, escape(title), body);
    }

    /** The shop behind a coupon link: buying makes a paid commission order, confirming receipt settles it. */
    private void coupon(HttpExchange ex, String rest, boolean post) throws IOException {
        String[] parts = rest.split("/");
        String title;
        String body;
        synchronized (store) {
            Records.CommissionLink link = store.links.get(parts[0]);
            if (link == null) {
                html(ex, 404, "优惠券不存在", "<p>该优惠券链接无效或已过期。</p>");
                return;
            }
            JsonObject m = store.catalogue.material(link.materialsId);
            if (post && parts.length > 1) {
                if (parts[1].equals("buy") && link.order == null) {
                    // With a real Taobao, Pinduoduo or JD shop, an order exists only after the
                    // buyer pays and the shop accepts it. Here one POST makes the commission order
                    // at once, with no payment step. A later POST to "confirm" moves it from
                    // status 2 to 4 with no delivery behind it.
                    link.order = OrderApi.newMaterialOrder(store, store.customers.get(link.customerId), m, link.activityId, Store.now());
                } else if (parts[1].equals("confirm") && link.order != null && link.order.status == 2) {
                    link.order.status = 4;
                }
            }
            title = escape(m.get("title").getAsString());
            StringBuilder sb = new StringBuilder();
            sb.append("<p><img src=\"").append(store.base).append(m.get("picUrl").getAsString())
                    .append("\" width=\"160\" height=\"160\" alt=\"\"></p>")
                    .append("<p>").append(sourceName(m.get("materialsSource").getAsInt())).append("商品</p>")
                    .append("<p>原价 ¥").append(yuan(m.get("zkFinalPrice").getAsLong()))
                    .append("，优惠券 ¥").append(yuan(m.get("couponAmount").getAsLong()))
                    .append("，券后 ¥").append(yuan(m.get("microCardPrice").getAsLong())).append("</p>");
            String action = store.base + "h5/coupon/" + link.linkId;
            if (link.order == null) {
                sb.append("<form method=\"post\" action=\"").append(action).append("/buy\"><button type=\"submit\">领券购买</button></form>");
            } else if (link.order.status == 2) {
                sb.append("<p>已下单，订单号 ").append(link.order.orderId).append("</p>")
                        .append("<form method=\"post\" action=\"").append(action).append("/confirm\"><button type=\"submit\">确认收货</button></form>");
            } else {
                sb.append("<p>订单已完成，佣金 ¥").append(yuan(link.order.userCommission)).append(" 可在“我的提现”中领取。</p>");
            }
            body = sb.toString();
        }
        html(ex, 200, title, body);
    }

    private String authorise(String customerId, int source) {
        synchronized (store) {
            Records.Customer c = customerId == null || !customerId.matches("\\d+") ? null : store.customers.get(Long.parseLong(customerId));
            if (c == null || source < 1 || source > 3) {
                return "<p>授权失败：用户不存在。</p>";
            }
            c.authStatus.put(source, 1);
            return "<p>" + sourceName(source) + "授权成功，请返回应用继续操作。</p>";
        }
    }

    /** Consents at once, as a signed-in user would, and sends the code back to a redirect on this server. */
    private void oauth(HttpExchange ex, Map<String, String> query) throws IOException {
        String target = query.getOrDefault("redirect_uri", "");
        if (!target.startsWith(store.base)) {
            html(ex, 400, "授权失败", "<p>回调地址无效。</p>");
            return;
        }
        // An OAuth 2.0 authorization server signs the user in and asks for consent. It also checks
        // client_id and response_type, and issues a code that its token endpoint can redeem. This
        // page reads neither parameter. It redirects straight away with a random code that is
        // never stored.
        String code = Long.toHexString(store.random.nextLong());
        String state = query.getOrDefault("state", "");
        ex.getResponseHeaders().set("Location", target + (target.contains("?") ? "&" : "?") + "code=" + code
                + "&state=" + OrderApi.encode(state));
        send(ex, 302, new byte[0]);
    }

    // ---- helpers ----

    private static String sourceName(int source) {
        return source == 1 ? "淘宝" : source == 2 ? "拼多多" : source == 3 ? "京东" : "平台";
    }

    private static String yuan(long fen) {
        return String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                out.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static void html(HttpExchange ex, int code, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;line-height:1.6;color:#333}h1{font-size:20px}"
                + "button{padding:8px 24px;font-size:16px}</style></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        send(ex, code, page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }
}
