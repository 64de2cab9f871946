/*
 * Holds three static lookup tables from integer codes to Chinese text, filled once by the static
 * block when the class is first used. ByteDanceAdPlatform reads adErrorMessages when a reward
 * video fails to load. An error whose code maps to non-empty text there is treated as final, and
 * any other code as retryable. The maps are public, mutable HashMaps, so get returns null for an
 * unlisted code and any caller can add or replace entries.
 */
package com.norroro.iadsdk.ad.platform;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

    /**
     * Keys run from 2001 to 6000 in groups by leading digit, with gaps; for example, there is no
     * 4010 or 4015.
     */
    public static Map<Integer, String> errorMessages = new HashMap<>();
    /**
     * Keys are library error codes: five-digit ones from 40004 to 60007 plus the single negative
     * code -8. Adding a code here stops the reward video loader from retrying it, and removing one
     * makes it retryable with count 3.
     */
    public static Map<Integer, String> adErrorMessages = new HashMap<>();
    /**
     * Keys are six-digit codes from 100001 to 330004, grouped by the leading digits 100, 310, 320
     * and 330.
     */
    public static Map<Integer, String> serviceErrorMessages =new HashMap<>();

    static {
        errorMessages.put(2001, "初始化错误 开发者自查参数问题");
        errorMessages.put(2002, "内部错误 反馈给优量汇运营");
        errorMessages.put(2003,"SDK未初始化");

        errorMessages.put(4001, "初始化错误, 包括广告位为空、App ID为空");
        errorMessages.put(4002, "请检查 Manifest 文件中的声明是否正确");
        errorMessages.put(4003, "广告位错误");
        errorMessages.put(4004, "开屏广告容器不可见");
        errorMessages.put(4005, "开屏广告容器的高度低于400dp");
        errorMessages.put(4006, "广告接口调用顺序错误，调用点击接口前未调用曝光接口");
        errorMessages.put(4007, "当前设备或版本不支持");
        errorMessages.put(4008, "设备方向不适合展示广告");
        errorMessages.put(4009, "开屏广告的自定义跳过按钮尺寸低于3x3dp");
        errorMessages.put(4011, "开屏广告拉取超时，请自查开屏广告的拉取超时时间设置是否过短");
        errorMessages.put(4012, "内容广告接口调用顺序错误");
        errorMessages.put(4013, "在旧版的 SDK 上使用了模板视频的广告位");
        errorMessages.put(4014, "广告数据返回前尝试展示广告");
        errorMessages.put(4016, "应用横竖方向参数与广告位支持方向不匹配");

        errorMessages.put(5004, "未匹配到合适的广告,此情况下禁止多次重试请求广告");
        errorMessages.put(5005, "广告请求量或者消耗等超过日限额");
        errorMessages.put(5006, "包名校验错误");
        errorMessages.put(5009, "广告请求量或者消耗等超过小时限额");
        errorMessages.put(5010, "广告样式校验失败");
        errorMessages.put(5011, "平台模板渲染失败");
        errorMessages.put(5013, "广告请求过于频繁，请检测与控制请求频率");
        errorMessages.put(5018, "广告位PosId被封");
        errorMessages.put(5019, "广告AppId被封");
        errorMessages.put(5021, "该类型广告已下线");

        errorMessages.put(5041, "断点续安装提示 接口的调用过于频繁");
        errorMessages.put(5042, "断点续安装提示 接口的调用间隔时间过长");
        errorMessages.put(5043, "断点续安装提示 Apk 文件不存在");
        errorMessages.put(5044, "断点续安装提示 不存在有效的 Apk 文件");
        errorMessages.put(5045, "断点续安装提示 接口的功能未开启，需要申请");

        errorMessages.put(6000, "未知错误，提供错误码和错误信息反馈给优量汇运营排查");


        adErrorMessages.put(40004, "广告位不能为空 检查设置的代码位位ID是否为空");
        adErrorMessages.put(40005, "广告位尺寸不能为空 检查设置的请求尺寸");
        adErrorMessages.put(40006, "广告位ID不合法 代码位ID长度不对,或者传了空字符串。新创建代码位需要等2~3分钟才可生效");
        adErrorMessages.put(40007, "广告数量错误 检查设置的广告请求条数");
        adErrorMessages.put(40008, "图片尺寸错误 检查传入的请求广告尺寸");
        adErrorMessages.put(40009, "媒体ID不合法 检查设置的应用ID");
        adErrorMessages.put(40013, "非开屏广告请求方法使用了开屏代码位ID");
        adErrorMessages.put(40016, "代码位ID与应用ID不匹配或者应用ID缺失");
        adErrorMessages.put(40018, "平台上录入的包名与项目里的包名不一致");
        adErrorMessages.put(40019, "广告请求方法与代码位类型不匹配");
        adErrorMessages.put(40020, "开放注册新上线广告位超出日请求量限制");
        adErrorMessages.put(40021, "apk签名SHA1值与媒体平台录入的SHA1不一致");
        adErrorMessages.put(40022, "广告请求方法与代码位渲染方式不一致");
        adErrorMessages.put(40024, "SDK版本过低不返回广告 请升级到平台最新版本SDK");
        adErrorMessages.put(40025, "渲染异常");
        adErrorMessages.put(40026, "海外ip请求中国服务器导致");
        adErrorMessages.put(40029, "模板渲染类型广告的请求方法或请求参数不正确");
        adErrorMessages.put(40042, "新插屏广告使用SDK版本过低");
        adErrorMessages.put(60007, "激励视频验证服务器异常或处理失败");
        adErrorMessages.put(-8, "频繁请求 客户端控制广告请求的频率");

        serviceErrorMessages.put(100001, "参数有误");
        serviceErrorMessages.put(100002, "服务器错误");
        serviceErrorMessages.put(100003, "不允许的操作");
        serviceErrorMessages.put(100004, "服务不可\u2f64");
        serviceErrorMessages.put(310001, "appId未注册");
        serviceErrorMessages.put(310002, "appId\u2f46效");
        serviceErrorMessages.put(310003, "appId已封禁");
        serviceErrorMessages.put(310004, "packageName与注册的packageName不\u2f00致");
        serviceErrorMessages.put(310005, "操作系统与注册的不\u2f00致");
        serviceErrorMessages.put(320002, "appId对应账号\u2f46效");
        serviceErrorMessages.put(320003, "appId对应账号已封禁");
        serviceErrorMessages.put(330001, "posId未注册");
        serviceErrorMessages.put(330002, "posId\u2f46效");
        serviceErrorMessages.put(330003, "posId已封禁");
        serviceErrorMessages.put(330004, "posid与注册的appId信息不\u2f00致");
    }

}
