/*
 * Picks one banner from a list according to the current security status. bind scans the list in
 * order and keeps the first item whose states include that status or that lists none. It then
 * loads that item's picture and stores the item in mShown, which the click listener opens.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.ImageView;

import com.meizu.flyme.wallet.card.bean.CardMultiStatusBannerBean;
import com.meizu.flyme.wallet.card.bean.CardMultiStatusBannerListBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.util.CardClickUtils;

/**
 * A banner that shows the picture made for the current security state (see
 * SecurityInfoManager.getSecurityBannerStatus); a picture with no states fits any state.
 */
public class MultiStatusCard extends BaseCardView<CardMultiStatusBannerListBean> {
    private final ImageView mImage;
    /**
     * Holds the banner on screen, or null when nothing matched. The click listener checks it, so a
     * click while nothing is shown does nothing.
     */
    private CardMultiStatusBannerBean mShown;

    public MultiStatusCard(Context context) {
        super(context);
        mImage = image(this, 0, 120);
        mImage.setOnClickListener(v -> {
            if (mShown != null) {
                CardClickUtils.click(getContext(), mShown, false, false);
            }
        });
    }

    @Override
    protected void bind(CardMultiStatusBannerListBean bean) {
        // Cleared first so a banner from an earlier bind cannot stay clickable once the new list
        // has no match.
        mShown = null;
        if (bean.getBeanList() == null) {
            mImage.setImageDrawable(null);
            return;
        }
        int status = SecurityInfoManager.getManager().getSecurityBannerStatus();
        for (CardMultiStatusBannerBean item : bean.getBeanList()) {
            if (item != null && matches(item.getCardStatus(), status)) {
                mShown = item;
                break;
            }
        }
        if (mShown != null) {
            load(mShown.getImage(), mImage);
        } else {
            mImage.setImageDrawable(null);
        }
    }

    /**
     * A null or empty state list matches any status. Otherwise the status must be one of the
     * listed values: for example, {1, 2} matches 2 but not 3.
     */
    private static boolean matches(int[] states, int status) {
        if (states == null || states.length == 0) {
            return true;
        }
        for (int state : states) {
            if (state == status) {
                return true;
            }
        }
        return false;
    }
}
