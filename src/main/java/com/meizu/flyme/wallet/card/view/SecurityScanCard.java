/*
 * Shows one app in the scan list as a row: a 32 by 32 icon, the app name in the spare width, and
 * the progress at the right. bind sets the icon drawable directly rather than loading it.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardSecurityScanBean;
import java.util.Locale;

/**
 * One app as the scan goes over it: icon, name and how far the scan is.
 */
public class SecurityScanCard extends BaseCardView<CardSecurityScanBean> {
    private ImageView mIcon;
    private TextView mName;
    private TextView mPercent;

    public SecurityScanCard(Context context) {
        super(context);
        LinearLayout row = row(this);
        mIcon = image(row, 32, 32);
        mName = text(column(row, 1), 14, COLOR_TITLE);
        mPercent = text(row, 12, COLOR_ACCENT);
    }

    @Override
    protected void bind(CardSecurityScanBean bean) {
        mIcon.setImageDrawable(bean.getIcon());
        setText(mName, bean.getName());
        // Rounds to a whole percent, so 42.6 becomes "43%". Locale.ROOT keeps the digits the same
        // whatever the device language.
        setText(mPercent, String.format(Locale.ROOT, "%.0f%%", bean.getPercentage()));
    }
}
