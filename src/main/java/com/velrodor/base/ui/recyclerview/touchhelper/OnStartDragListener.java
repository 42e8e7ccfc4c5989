package com.velrodor.base.ui.recyclerview.touchhelper;

import android.support.v7.widget.RecyclerView;

/** Starts the drag of a row (from its drag handle). */
public interface OnStartDragListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
