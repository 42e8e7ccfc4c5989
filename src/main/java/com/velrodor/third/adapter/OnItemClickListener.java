/*
 * Callback through which a list adapter reports the position of a tapped row.
 */
package com.velrodor.third.adapter;

/**
 * item点击回调
 */

public interface OnItemClickListener {

    void onItemClick(int position);
}
