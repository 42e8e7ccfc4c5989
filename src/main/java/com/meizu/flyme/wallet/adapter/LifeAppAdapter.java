package com.meizu.flyme.wallet.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meizu.flyme.wallet.model.block.PluginInfo;

/**
 * Tiles of the life-app block (GridBlockLayout): each plugin's icon above its name.
 */
public class LifeAppAdapter extends BaseListAdapter<PluginInfo> {

    public LifeAppAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TileHolder holder;
        // A new tile stores its holder as the view tag, so a recycled tile skips building views
        // and lookups.
        if (convertView == null) {
            holder = new TileHolder(mContext);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (TileHolder) convertView.getTag();
        }
        PluginInfo info = getItem(position);
        if (info != null) {
            holder.name.setText(info.getName());
            // Glide binds the request to the ImageView, so loading into a recycled tile replaces
            // the request it had before.
            Glide.with(mContext).load(info.getIcon()).into(holder.icon);
        }
        return convertView;
    }

    private static class TileHolder {
        final LinearLayout root;
        final ImageView icon;
        final TextView name;

        TileHolder(Context context) {
            // Converts 40dp to pixels for the screen density: 120 px at density 3.0.
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            // The padding is a quarter of the icon size, 30 px above and below at density 3.0.
            int pad = iconSize / 4;
            root.setPadding(0, pad, 0, pad);
            icon = new ImageView(context);
            root.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setGravity(Gravity.CENTER);
            // A long name stays on one line instead of growing the tile.
            name.setSingleLine(true);
            root.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
