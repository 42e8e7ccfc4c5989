/*
 * When optionals are loaded, asks the user in a dialog whether to save them or give them up. The
 * dialog's two buttons call OptionalManager.mergeOptional either with the list or with null. The
 * dialog is stored on the fragment, built on the first load and reused afterwards.
 */
package com.velrodor.market.fragment;

import com.velrodor.base.ui.widget.AlertDialogWrapper;
import com.velrodor.sdk.user.OptionalCallback;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.upstocksdk.R;

import java.util.List;

class OptionalMergeCallback implements OptionalCallback{
    final MarketOptionalFragment fragment;

    OptionalMergeCallback(MarketOptionalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionalsLoaded(List<UPOptional> optionalList) {
        // A detached fragment has no context to build a dialog with, so the load is ignored.
        if (fragment.getContext() == null) {
            return;
        }
        // The dialog is built only once, so its save button keeps the list from the first load
        // even if this method runs again with a new list.
        if (fragment.alertDialog == null) {
            fragment.alertDialog = new AlertDialogWrapper(fragment.getContext());
            // Not cancelable, so the user must choose either save or give up.
            fragment.alertDialog.setCancelable(false);
            fragment.alertDialog.setMessage(fragment.getString(R.string.market_optional_merge_tips));
            fragment.alertDialog.setConfirmButton(fragment.getString(R.string.market_optional_save), new OptionalSaveClickListener(this, optionalList));
            fragment.alertDialog.setCancelButton(fragment.getString(R.string.market_optional_give_up), new OptionalGiveUpClickListener(this));
        }
        // Skips calling show when the dialog is already on screen, for example when loads arrive
        // twice.
        if (!fragment.alertDialog.isShowing()) {
            fragment.alertDialog.show();
        }
    }
}
