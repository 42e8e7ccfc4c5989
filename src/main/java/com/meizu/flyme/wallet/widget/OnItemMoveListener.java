/*
 * Callback for drag reordering, reporting start and end positions during moves and on drop.
 */
package com.meizu.flyme.wallet.widget;

public interface OnItemMoveListener {

    void onItemDrop(int dragStartPos, int dragEndPos);

    void onItemMove(int dragStartPos, int dragEndPos);

}
