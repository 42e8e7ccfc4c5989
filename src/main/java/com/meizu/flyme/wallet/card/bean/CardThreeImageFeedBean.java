/*
 * Extends the feed card with a second and a third image and always reports card type 107, which
 * lets this card be told apart from other card beans.
 */
package com.meizu.flyme.wallet.card.bean;

/**
 *  三图卡片
 */
public class CardThreeImageFeedBean extends CardFeedBean {
    private CardImageBean image2;
    private CardImageBean image3;

    public CardImageBean getImage2() {
        return image2;
    }

    public void setImage2(CardImageBean image2) {
        this.image2 = image2;
    }

    public CardImageBean getImage3() {
        return image3;
    }

    public void setImage3(CardImageBean image3) {
        this.image3 = image3;
    }

    @Override
    public int getCardType() {
        return 107;
    }
}
