/*
 * Holds the finance tab configuration parsed from JSON: the index of the tab to start on and a
 * list of tabs, where each tab may nest one extended tab of the same type.
 */
package com.meizu.flyme.wallet.finance.model;

import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.WalletFutureUtil;

import java.util.List;

public class FinanceTabModel {
    public int init_index;
    public List<TabInfoModel> tabs;

    public static class TabInfoModel {
        public String future_key;
        public String name;
        public String page_event_name;
        public String params;
        public TabInfoModel tab_extend;
        public String uri;

        /**
         * Returns true only when an extended tab exists, its uri is non-empty, and its future_key
         * is either empty or enabled according to WalletFutureUtil; a non-empty uri with a
         * disabled key gives false.
         */
        public boolean extendValid() {
            if (tab_extend == null) {
                return false;
            }
            final String uri = tab_extend.uri;
            final String futureKey = tab_extend.future_key;

            return !TextUtils.isEmpty(uri)
                    && (TextUtils.isEmpty(futureKey) || WalletFutureUtil.isHostFutureEnable(futureKey));
        }
    }
}
