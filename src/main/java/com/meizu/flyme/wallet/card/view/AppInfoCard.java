/*
 * Shows a CardBlackAppBean as one row: a 40dp icon next to a weighted column with name and
 * package. The click builds a package: uri from the bound bean.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardBlackAppBean;

/**
 * A risky installed app: its icon and name; a click opens the app's system page, where it can be removed.
 */
public class AppInfoCard extends BaseCardView<CardBlackAppBean> {
    private ImageView mIcon;
    private TextView mName;
    private TextView mPackage;

    public AppInfoCard(Context context) {
        super(context);
        LinearLayout row = row(this);
        mIcon = image(row, 40, 40);
        LinearLayout col = column(row, 1);
        mName = text(col, 15, COLOR_TITLE);
        mPackage = text(col, 12, COLOR_TEXT);
        // Set in the constructor, so base setData replaces it with the link click when the bean
        // has a click url.
        setOnClickListener(v -> {
            if (mBean != null) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mBean.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // startActivity failures, such as no activity for the intent, are swallowed so a
                // click cannot crash the list.
                try {
                    getContext().startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    protected void bind(CardBlackAppBean bean) {
        // The drawable comes straight from the bean, and a null icon clears the view.
        mIcon.setImageDrawable(bean.getIcon());
        setText(mName, bean.getAppName());
        setText(mPackage, bean.getPackageName());
    }
}
