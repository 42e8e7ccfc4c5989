/*
 * Integer codes for block item kinds, each returned by an item's getItemType. The values run from
 * 0 to 22 with no gaps or repeats, so each code stands for exactly one kind.
 */
package com.meizu.flyme.wallet.block.blockitem;

public interface BlockItemType {

    int BANNER_B = 0;
    int BANNER_A = 1;
    int TITLE = 2;
    int LIFE_APP = 3;
    int FINANCE = 4;
    int COUPON = 5;
    int INSURANCE = 6;
    int NOTIFICATION = 7;
    int BOTTOM_PROMPT = 8;

    int WALLET_SPECIAL = 9;

    int WALLET_MIX = 10;

    int NEW_FINANCE = 11;
    int FINANCE_H_LIST = 12;

    int NEW_INSURANCE = 13;
    int INSURANCE_H_LIST = 14;

    int NEWS_RIGHT_IMAGE = 15;
    int NEWS_NO_IMAGE = 16;
    //N图文
    int NEWS_N_IMAGE = 17;
    int NEWS_BIG_IMAGE = 18;

    //v2新版首页block
    int WALLET_MIX_V2 = 19;

    int WALLET_MIX_VIMG = 20;

    int SINGLE_AD = 21;

    //统一配置页
    int WALLET_MIX_UNIVERSAL_GRID = 22;

}
