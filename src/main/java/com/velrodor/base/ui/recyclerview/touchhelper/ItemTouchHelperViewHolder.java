package com.velrodor.base.ui.recyclerview.touchhelper;

/** A row told when a drag of it starts and ends. */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
