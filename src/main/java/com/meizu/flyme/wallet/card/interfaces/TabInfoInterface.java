package com.meizu.flyme.wallet.card.interfaces;

import com.meizu.flyme.wallet.card.bean.CardListBean;

/**
 * Answer of a tab's card list request. code 0 is a fresh list, others tell why there is none.
 */
public interface TabInfoInterface {
    void getCardList(boolean isSuccess, CardListBean cardListBean, int code, String msg);
}
