package com.norroro.iadsdk.webview.params;

/**
 * 工具栏样式：color 为 #RRGGBB 或 #RRGGBBAA，immersive 为 true 时工具栏随页面滚动渐显
 */
public class BarStyleParams {
    public String color;
    public boolean immersive;
}
