// Stand-in for the CmGame game/ad SDK (closed game and ad service, not rebuilt): keeps the app's
// settings and callbacks; an H5 game opens its page on the configured host in the browser.
package com.cmcm.cmgame;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cmcm.cmgame.gamedata.CmGameAppInfo;

public class CmGameSdk {
    private static Application sApp;
    private static CmGameAppInfo sAppInfo;
    private static IImageLoader sImageLoader;
    static IAppCallback sClick;
    static IGamePlayTimeCallback sPlayTime;
    static IGameAdCallback sAd;
    static IGameAccountCallback sAccount;
    static IGameExitInfoCallback sExit;
    static IGameListReadyCallback sListReady;
    private static View sMoveView;

    public static void initCmGameSdk(Application app, CmGameAppInfo info, IImageLoader imageLoader) {
        sApp = app;
        sAppInfo = info;
        sImageLoader = imageLoader;
    }

    public static void initCmGameAccount() {
    }

    public static CmGameAppInfo getCmGameAppInfo() {
        if (sAppInfo == null) {
            sAppInfo = new CmGameAppInfo();
        }
        return sAppInfo;
    }

    public static void startH5Game(String gameId) {
        if (sApp == null || sAppInfo == null || sAppInfo.getAppHost() == null) {
            return;
        }
        if (sClick != null) {
            sClick.gameClickCallback(gameId, gameId);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(sAppInfo.getAppHost()).buildUpon().appendPath("game").appendPath(gameId).build());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sApp.startActivity(intent);
    }

    public static void setGameClickCallback(IAppCallback c) { sClick = c; }
    public static void removeGameClickCallback() { sClick = null; }
    public static void setGamePlayTimeCallback(IGamePlayTimeCallback c) { sPlayTime = c; }
    public static void removeGamePlayTimeCallback() { sPlayTime = null; }
    public static void setGameAdCallback(IGameAdCallback c) { sAd = c; }
    public static void removeGameAdCallback() { sAd = null; }
    public static void setGameAccountCallback(IGameAccountCallback c) { sAccount = c; }
    public static void removeGameAccountCallback() { sAccount = null; }
    public static void setGameExitInfoCallback(IGameExitInfoCallback c) { sExit = c; }
    public static void removeGameExitInfoCallback() { sExit = null; }
    public static void setGameListReadyCallback(IGameListReadyCallback c) { sListReady = c; }
    public static void removeGameListReadyCallback() { sListReady = null; }
    public static void setMoveView(View view) { sMoveView = view; }
}
