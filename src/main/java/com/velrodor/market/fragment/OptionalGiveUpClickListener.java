/*
 * Handles the give-up button of the merge dialog by calling mergeOptional with a null list. The
 * save button passes the loaded list instead.
 */
package com.velrodor.market.fragment;

import android.view.View;

import com.velrodor.sdk.user.OptionalManager;

class OptionalGiveUpClickListener implements View.OnClickListener {
    final OptionalMergeCallback parent;

    OptionalGiveUpClickListener(OptionalMergeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        OptionalManager.mergeOptional(parent.fragment.getContext(), null);
    }
}
