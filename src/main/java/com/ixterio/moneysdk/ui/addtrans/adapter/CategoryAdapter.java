/*
 * Supplies category rows to a wheel picker, each showing the category name and, depending on
 * iconMode, an icon. Rows are recycled through a holder stored in the view's tag. An icon comes
 * from the bundled catalog when its name is known; otherwise it is loaded from a file path, and
 * the wheel is notified when the bitmap arrives so it can redraw.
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
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.helper.AppPaths;
import com.ixterio.moneysdk.helper.IconCatalog;
import com.ixterio.moneysdk.ui.addtrans.widget.wheel.ListWheelAdapter;

/**
 * Wheel adapter class for Category.
 */
public class CategoryAdapter extends ListWheelAdapter<Category> {

    private LayoutInflater inflater;

    private int layoutResId;

    /**
     * 0 when built with the two-argument constructor. Mode 1 hides the icon while keeping its
     * space, mode 2 shows or removes it by showIcon, and any other value leaves the icon view
     * untouched.
     */
    private int iconMode;

    /**
     * Defaults to true and is read only in iconMode 2.
     */
    private boolean showIcon = true;

    /**
     * Constructor
     *
     * @param context the context
     * @param layoutResId item's layout resourceId
     */
    public CategoryAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CategoryAdapter(Context context, int layoutResId, int iconMode) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.iconMode = iconMode;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public long getItemId(int index) {
        Category category = getItem(index);
        return category.getId();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        Category category = getItem(index);
        ViewHolder2 holder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null, false);
            holder = new ViewHolder2();
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // Set category icon to the category wheel view.
        if (iconMode == 1) { // Invisible icon.
            holder.iconView.setVisibility(View.INVISIBLE);
        } else if (iconMode == 2) { // Visible icon.
            if (showIcon) {
                holder.iconView.setVisibility(View.VISIBLE);
                // Load category icon
                loadIcon(category, holder.iconView);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
        }

        // Set category name to the category wheel view.
        String name = category.getName();
        holder.nameView.setText(name);

        return convertView;
    }

    /**
     * load category icon for category icon view.
     *
     * @param category the category data model
     * @param iconView the category icon view
     */
    private void loadIcon(Category category, ImageView iconView) {
        // An empty name gets the default icon and a catalog name gets its resource; any other name
        // loads from its file path instead.
        int iconResId;
        String iconName = category.getIconName();
        if (TextUtils.isEmpty(iconName)) {
            iconResId = IconCatalog.DEFAULT_SHOP_ICON;
        } else {
            if (IconCatalog.hasIcon(iconName)) {
                iconResId = IconCatalog.getIconResId(iconName);
            } else {
                // Unlike the catalog cases, iconResId is not assigned on this path; the default
                // icon is passed straight to the loader as the placeholder.
                String path = AppPaths.getIconFilePath(iconName);
                ImageLoader2.load(path)
                        .placeholder(IconCatalog.DEFAULT_SHOP_ICON)
                        .into(iconView, new ImageLoadListener() {
                            @Override
                            public boolean onLoaded(Bitmap bitmap) {
                                // Only a non-null bitmap notifies the wheel's data listener, so
                                // the wheel redraws with the loaded icon.
                                if (bitmap != null && CategoryAdapter.this.dataChangedListener != null) {
                                    CategoryAdapter.this.dataChangedListener.onDataChanged();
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

    @Override
    public String getItemText(int index) {
        Category category = getItem(index);
        return category.getName();
    }

    /**
     * Set whether to show category icon.
     *
     * @param showIcon boolean
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    class ViewHolder2 {
        ImageView iconView;
        TextView nameView;
    }

}
