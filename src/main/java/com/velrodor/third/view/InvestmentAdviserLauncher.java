/*
 * Passes the signed-in user's identity and a fixed set of display options to the static adviser
 * manager, then starts it. configureAdviser reads the account from StockManager and uses empty
 * strings for the token, channel and uid when there is no account. launchAdviser runs
 * configureAdviser first, so the manager is fully set up before start is called.
 */
package com.velrodor.third.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.velrodor.investmentadviser.UPInvestmentAdviserManager;
import com.velrodor.third.manager.StockManager;
import com.velrodor.third.manager.a.AccountInfo2;

public class InvestmentAdviserLauncher {

    /**
     * Returns true whenever it completes, because res is never changed, so a null account gives
     * empty identity values rather than a false result.
     */
    public static boolean configureAdviser(Context context, String newsType) {
        boolean res = true;
        StockManager stockManager = StockManager.getInstance(context);
        AccountInfo2 userInfo = stockManager.getUserInfo();
        String openid = userInfo == null ? "" : userInfo.openId;

        UPInvestmentAdviserManager.setUPID(userInfo == null ? "" : userInfo.token);
        UPInvestmentAdviserManager.setChannelID(userInfo == null ? "" : userInfo.channelId);
        UPInvestmentAdviserManager.setUID(openid);

        UPInvestmentAdviserManager.setNewsType(newsType);
        if (!TextUtils.isEmpty("meizu")) {
            UPInvestmentAdviserManager.setOpenplat("meizu");
        }

        UPInvestmentAdviserManager.setTitleBarColor(Color.WHITE);

        UPInvestmentAdviserManager.setTitleTextColor(0xff333333);
        UPInvestmentAdviserManager.setShowLoading(true);
        UPInvestmentAdviserManager.setToPay(false);
        UPInvestmentAdviserManager.setActiveId("");

        return res;
    }

    /**
     * Any exception thrown while configuring or starting is caught and dropped, so the caller gets
     * no signal either way.
     */
    public static void launchAdviser(Context context, String newsType) {
        try{
            if (configureAdviser(context, newsType)) {
                UPInvestmentAdviserManager.start(context);
            }
        }catch (Exception e){

        }
    }
}
