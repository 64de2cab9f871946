package com.norroro.lib.promotion.network;

/**
 * 设备环境参数信息(模拟器/root 检测用)
 */
public class DeviceInfo {

    /**
     * ro.hardware
     */
    public String hardware;

    /**
     * ro.build.fingerprint
     */
    public String fingerprint;

    /**
     * ro.build.flavor
     */
    public String flavor;

    /**
     * ro.product.model
     */
    public String model;

    /**
     * ro.product.manufacturer
     */
    public String manufacturer;

    /**
     * ro.product.board
     */
    public String board;

    /**
     * 基带版本 gsm.version.baseband
     */
    public String baseband;

    /**
     * ro.kernel.qemu, 模拟器上为 "1"
     */
    public String qemu;

    /**
     * /proc/cpuinfo 中的 Hardware
     */
    public String cpuBrand;

    /**
     * 支持的 CPU ABI, 逗号分隔
     */
    public String cpuAbis;

    /**
     * 是否 root
     */
    public boolean isRoot;
}
