/*
 * Supplies account rows to a wheel picker. Each row shows the account name, its currency code in
 * parentheses, a balance formatted with that currency and, optionally, an icon. Rows are recycled
 * through a holder stored in the view's tag. An icon comes from the bundled catalog when its name
 * is known; otherwise it is loaded from a file path, and the wheel is notified once the bitmap
 * arrives.
 */
package com.ixterio.moneysdk.ui.addtrans.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterio.image.ImageLoadListener;
import com.ixterio.image.ImageLoader2;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.helper.AppPaths;
import com.ixterio.moneysdk.helper.IconCatalog;
import com.ixterio.moneysdk.ui.addtrans.widget.wheel.ListWheelAdapter;
import com.ixterio.moneysdk.util.MoneyFormatUtil;

/**
 * Wheel adapter class for Account.
 */
public class AccountAdapter extends ListWheelAdapter<Account> {

    protected LayoutInflater inflater;
    protected int layoutResId;
    /**
     * Defaults to false, so icons stay hidden until setShowIcon(true), which affects only rows
     * built or rebound afterwards.
     */
    private boolean showIcon;

    /**
     * Constructor
     *
     * @param context the context
     * @param layoutResId item's layout resourceId
     */
    public AccountAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes straight from the base class's item list, so indices passed to the
        // methods below must be within it.
        return getItems().size();
    }

    @Override
    public String getItemText(int index) {
        Account account = getItem(index);
        return account.getName();
    }

    @Override
    public long getItemId(int index) {
        Account account = getItem(index);
        return account.getId();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        Account account = getItem(index);
        ViewHolder2 holder;

        // A new row is inflated and its child views are cached in a holder; recycled rows reuse
        // the holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null, false);
            holder = new ViewHolder2();
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.currencyView = (TextView) convertView
                    .findViewById(R.id.currency_type_tv);
            holder.balanceView = (TextView) convertView.findViewById(R.id.balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        String name = account.getName();
        // The code is wrapped in parentheses, so "USD" shows as "(USD)", and a null code shows as
        // "(null)" through string concatenation.
        String currency = "(" + account.getCurrencyType() + ")";
        holder.nameView.setText(name);
        holder.currencyView.setText(currency);

        if(showIcon){
            holder.iconView.setVisibility(View.VISIBLE);
            // Load account icon
            loadIcon(account, holder.iconView);
        }
        else{
            // GONE removes the icon's space, so the name takes its place when icons are off.
            holder.iconView.setVisibility(View.GONE);
        }

        // Account balance.
        String currencyType = account.getCurrencyType();
        holder.balanceView
                .setText(MoneyFormatUtil.formatAmountWithCurrency(account.getBalance(),
                        currencyType));
        return convertView;
    }

    /**
     * Set whether to show account icon.
     *
     * @param showIcon the show icon boolean
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * Picks the icon in three cases: an empty name gets the default icon, a name known to the
     * catalog gets its resource, and any other name is loaded from its file path with the default
     * icon as placeholder.
     */
    private void loadIcon(Account account, ImageView iconView) {
        int iconResId;
        String iconName = account.getIconName();
        if (TextUtils.isEmpty(iconName)) {
            iconResId = IconCatalog.DEFAULT_SHOP_ICON;
        } else {
            if (IconCatalog.hasIcon(iconName)) {
                iconResId = IconCatalog.getIconResId(iconName);
            } else {
                iconResId = IconCatalog.DEFAULT_SHOP_ICON;
                String path = AppPaths.getIconFilePath(iconName);
                ImageLoader2.load(path)
                        .placeholder(iconResId)
                        .into(iconView, new ImageLoadListener() {
                            @Override
                            public boolean onLoaded(Bitmap bitmap) {
                                // Only a successful load notifies the wheel's data listener, so
                                // the wheel redraws with the new bitmap.
                                if (bitmap != null && AccountAdapter.this.dataChangedListener != null) {
                                    AccountAdapter.this.dataChangedListener.onDataChanged();
                                }
                                return false;
                            }
                        });
                // Returning here keeps setImageResource below from overwriting the placeholder or
                // the loaded bitmap.
                return;
            }
        }

        iconView.setImageResource(iconResId);
    }

    private static final class ViewHolder2 {
        ImageView iconView;
        TextView nameView;
        TextView currencyView;
        TextView balanceView;
    }

}
