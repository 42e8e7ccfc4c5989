/*
 * Handles the save button of the merge dialog by passing the list captured when the dialog was
 * built to mergeOptional, along with the fragment's context.
 */
package com.velrodor.market.fragment;

import android.view.View;

import com.velrodor.sdk.user.OptionalManager;

import java.util.List;

class OptionalSaveClickListener implements View.OnClickListener {
    final OptionalMergeCallback parent;
    final List list;

    OptionalSaveClickListener(OptionalMergeCallback parent, List list) {
        this.parent = parent;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        OptionalManager.mergeOptional(parent.fragment.getContext(), list);
    }
}
