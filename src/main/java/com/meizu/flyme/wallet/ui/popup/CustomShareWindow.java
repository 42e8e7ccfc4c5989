/*
 * Builds a share popup from a list of ShareBtnBean. The constructor inflates one equal-width item
 * per bean into the share row, each with its icon, name and a tip shown only for recommended
 * targets. It then wires each item to report its share target and the cancel button to close the
 * popup.
 */
package com.meizu.flyme.wallet.ui.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.module.ShareBtnBean;
import com.meizu.flyme.wallet.ui.base.BasePopupWindow;
import com.mini.keeper.R;

import java.util.List;

/** A share sheet in a popup: one button per share target; a tap tells the listener and closes it. */
public class CustomShareWindow extends BasePopupWindow {

    public CustomShareWindow(Activity activity, List<ShareBtnBean> shareList, final IShareListener listener) {
        super(activity, null);
        LinearLayout row = contentView.findViewById(R.id.share_btn_row);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A null list leaves only the cancel button.
        if (shareList != null) {
            for (final ShareBtnBean bean : shareList) {
                View item = inflater.inflate(R.layout.item_share_btn, row, false);
                ((ImageView) item.findViewById(R.id.icon_iv)).setImageResource(bean.getIconId());
                ((TextView) item.findViewById(R.id.name_tv)).setText(bean.getName());
                item.findViewById(R.id.tip_tv).setVisibility(bean.isRecommend() ? View.VISIBLE : View.GONE);
                item.setOnClickListener(v -> {
                    // The popup closes first; with a null listener a tap only closes it.
                    dismiss();
                    if (listener != null) {
                        listener.onShare(bean.getShareMedia());
                    }
                });
                // Width 0 with weight 1 splits the row evenly, so with four targets each item gets
                // a quarter of it.
                row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.pop_custom_share, null);
    }

    /** Told which target the user picked. */
    public interface IShareListener {
        void onShare(ShareBtnBean.SHARE_MEDIA media);
    }
}
