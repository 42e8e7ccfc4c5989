/*
 * String keys naming block kinds, plus three nested groups for banner styles, product kinds and
 * business areas. The same text appears in several places: "finance" is FINANCE,
 * BaseProduct.FINANCE and Business.FINANCE, and "insurance" repeats the same way. A value compared
 * against these strings therefore cannot tell the groups apart.
 */
package com.meizu.flyme.wallet.block;

/**
 * block类型
 */
public interface BlockType {
    // banner区块
    String BANNER              = "banner";
    String TITLE               = "title";
    String FINANCE             = "finance";
    String INSURANCE           = "insurance";
    String NEWS = "news";//普通新闻
    // 通知
    String NOTIFICATION        = "notice";
    //全部工具
    String WALLET_LIST         = "wallet_list";
    String WALLET_LIST_V2= "wallet_list_v2";
    String PLUGIN       = "plugin";
    //通知
    String BOTTOM_PROMPT       = "bottom";
    //特色钱包
    String WALLET_SPECIAL      = "wallet_special";
    //金融
    String FINANCE_SPECIAL      = "finance_special";
    //保险
    String INSURANCE_V_LIST      = "insurance_v_list";
    String INSURANCE_H_LIST      = "insurance_h_list";
    //理财
    String FINANCE_V_LIST      = "finance_v_list";
    String FINANCE_H_LIST      = "finance_h_list";
    String COUPON                  = "coupon";

    //新版钱包首页工具列表
    String WALLET_LIST_VIMG = "wallet_list_vimg";

    String SINGLE_AD = "single_ad";

    interface BaseBanner{
        String HOME = "a";
        String BUSINESS = "b";
        String SINGLE = "c";
    }

    interface BaseProduct {
        String FINANCE = "finance";
        String INSURANCE  = "insurance";
        /**
         * BlockHomeMixImgItem.getDesc checks for this value to build its tag line.
         */
        String LOAN  = "loan";
        String UNIVERSAL_GRID  = "universal_grid";
    }

    interface Business{
        String HOME = "home";
        String FINANCE = "finance";
        String INSURANCE = "insurance";
        String LOAN = "loan";
    }
}
