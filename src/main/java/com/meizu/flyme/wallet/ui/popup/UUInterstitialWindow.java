package com.meizu.flyme.wallet.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.ui.base.BasePopupWindow;
import com.mini.keeper.R;

/**
 * The app's own interstitial: the ad image of a placement over a dimmed screen, with a close
 * button. A tap on the image opens the placement's landing page and closes the window.
 */
public class UUInterstitialWindow extends BasePopupWindow {
    private final ImageView mImage;

    public UUInterstitialWindow(Context context) {
        super(context, null);
        mImage = contentView.findViewById(R.id.interstitial_iv);
        contentView.findViewById(R.id.interstitial_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.pop_uu_interstitial, null);
    }

    /** Shows the placement's image and, once set, the window itself. */
    public void setData(final AdConfigBean bean) {
        if (bean == null || bean.getImage() == null) {
            return;
        }
        Glide.with(mContext).load(bean.getImage().getUrl()).into(mImage);
        mImage.setOnClickListener(v -> {
            CardBaseBean click = new CardBaseBean();
            click.setClickType(bean.getClickType());
            click.setClickUrl(bean.getClickUrl());
            CardClickUtils.click(mContext, click, false, false);
            dismiss();
        });
        showAtCenter();
    }
}
