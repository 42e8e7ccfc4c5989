/*
 * Forwards a tap on the delete button to the edit activity's adapter, which removes whichever
 * items are currently selected.
 */
package com.velrodor.market.activity;

import android.view.View;

/**
 * 自选股编辑界面点击"删除"按钮的点击事件
 *
 */
class OptionalDeleteClickListener implements View.OnClickListener {
    final MarketOptionalEditActivity optionalEditActivity;

    OptionalDeleteClickListener(MarketOptionalEditActivity activity) {
        optionalEditActivity = activity;
    }

    @Override
    public void onClick(View view) {
        optionalEditActivity.adapter.deleteSelectedItems();
    }
}
