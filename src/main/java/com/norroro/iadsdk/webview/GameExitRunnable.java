/*
 * Runs the exit step for a WebActivity: it tells the game listener, if one is set, that the game
 * exited, and then finishes that activity.
 */
package com.norroro.iadsdk.webview;

import com.norroro.iadsdk.listener.JrGameListener;

public class GameExitRunnable implements Runnable {
    public final WebActivity webActivity;

    // 构造函数
    public GameExitRunnable(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void run() {
        // 获取游戏监听器
        JrGameListener gameListener = webActivity.gameListener;
        // 如果游戏监听器不为空，则调用游戏退出回调方法
        if (gameListener != null) {
            gameListener.onGameExit();
        }
        // 结束 WebActivity
        webActivity.finish();
    }
}
