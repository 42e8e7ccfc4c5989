/*
 * Event that carries one CardRiskBean, set in the constructor and replaceable through setBean; the
 * bean is held by reference.
 */
package com.meizu.flyme.wallet.event;

import com.meizu.flyme.wallet.card.bean.CardRiskBean;

public class SecurityTipClickEvent  implements BaseEvent{

    private CardRiskBean bean;

    public SecurityTipClickEvent(CardRiskBean bean) {
        this.bean = bean;
    }

    public CardRiskBean getBean() {
        return bean;
    }

    public void setBean(CardRiskBean bean) {
        this.bean = bean;
    }
}
