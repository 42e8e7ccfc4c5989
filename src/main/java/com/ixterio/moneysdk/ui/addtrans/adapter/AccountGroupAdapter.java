/*
 * Supplies account group names to a wheel picker, one text row per group. Rows are recycled
 * through a holder stored in the view's tag, so each row looks up the name view only once.
 * getItemText and getItemId read the name and id of the group at an index from the base class's
 * item list.
 */
package com.ixterio.moneysdk.ui.addtrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.AccountGroup;
import com.ixterio.moneysdk.ui.addtrans.widget.wheel.ListWheelAdapter;

/**
 * wheel adapter class for AccountGroup.
 */
public class AccountGroupAdapter extends ListWheelAdapter<AccountGroup> {

    protected LayoutInflater inflater;
    protected int layoutResId;

    /**
     * Constructor
     *
     * @param context the context
     * @param layoutResId item's layout resourceId
     */
    public AccountGroupAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from the base class's item list, so every index used below must be
        // within it.
        return getItems().size();
    }

    @Override
    public String getItemText(int index) {
        AccountGroup accountGroup = getItem(index);
        return accountGroup.getName();
    }

    @Override
    public long getItemId(int index) {
        AccountGroup accountGroup = getItem(index);
        return accountGroup.getId();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        AccountGroup accountGroup = getItem(index);
        ViewHolder2 holder;

        // A new row is inflated and its name view cached in a holder; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null, false);
            holder = new ViewHolder2();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        String name = accountGroup.getName();
        // Only the name is bound, so each row shows the group's name and nothing else.
        holder.nameView.setText(name);

        return convertView;
    }

    class ViewHolder2 {
        TextView nameView;
    }

}
