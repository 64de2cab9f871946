package com.melveto.android.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.melveto.android.AppHarness;
import com.ralrotec.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

/**
 * The WeChat app as the WeChat SDK sees it on the device: installed with WeChat's signing certificate, and
 * answering a request by starting the app's entry activity with the response and WeChat's message fields.
 */
public final class WeChatApp {
    private static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    /** Installs WeChat: its certificate (the one the SDK checks), the open SDK version it supports, its pay entry. */
    public static void install() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = PACKAGE;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = PACKAGE;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        weChat.signatures = new Signature[]{new Signature(certificate())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The request the app sends to WeChat (the SDK starts WeChat's entry activity with it), waited for. */
    public static Intent lastRequest() {
        Intent[] request = new Intent[1];
        AppHarness.waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName())) {
                    request[0] = intent;
                }
            }
            return request[0] != null;
        });
        return request[0];
    }

    /** The user agrees in WeChat: WeChat answers the app's last auth request with this code through WXEntryActivity. */
    public static WXEntryActivity authorize(String code) {
        SendAuth.Req request = new SendAuth.Req(lastRequest().getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = request.state;
        return AppHarness.launch(WXEntryActivity.class, answer(WXEntryActivity.class, resp));
    }

    /** The intent WeChat starts the given entry activity with to deliver a response. */
    public static Intent answer(Class<?> entryActivity, BaseResp resp) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        return new Intent(app, entryActivity)
                .putExtras(bundle)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, PACKAGE))
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    private static String certificate() {
        try {
            java.lang.reflect.Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
