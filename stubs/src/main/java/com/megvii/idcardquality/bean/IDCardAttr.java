/* Stand-in for the Megvii ID-card quality SDK's card attributes (closed SDK): the side of the card. */
package com.megvii.idcardquality.bean;

public class IDCardAttr {
    public enum IDCardSide {
        IDCARD_SIDE_FRONT, IDCARD_SIDE_BACK
    }
}
