/*
 * List adapter for the login-log screen, holding a replaceable list of entries and a screen type
 * fixed at construction. Rows reuse recycled views through a tag-held holder, and only type 0
 * binds entry data, showing a login or logout label after each time. The list is swapped by
 * setItems, and the caller then asks the list to redraw.
 */
package com.velrodor.third.log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.upstocksdk.R;

import java.util.List;

public class LoginLogAdapter extends BaseAdapter {

    private Context context;
    private List<LoginLogEntry> items;
    /**
     * Screen type chosen by the opening activity; only 0 causes any row content to be bound.
     */
    private int type;

    public LoginLogAdapter(Context context, List<LoginLogEntry> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    /**
     * Swaps the list reference without notifying observers, so callers must follow with
     * notifyDataSetChanged, as LoadLogsTask does.
     */
    public void setItems(List<LoginLogEntry> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null; with a list, an out-of-range position throws from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted at the front.
        return position;
    }

    /**
     * Caches the row's view lookups so a recycled row skips findViewById.
     */
    class ViewHolder2 {
        TextView value1View;
        TextView value2View;
        TextView value4View;
        TextView value17View;
        TextView dateView;
        LinearLayout phoneLayout;
        LinearLayout phoneSubLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // Inflate and look up child views only for a fresh row; a recycled row already carries its
        // holder as its tag.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.third_login_log_item, parent, false);
            holder.value1View = (TextView) convertView.findViewById(R.id.val1);
            holder.value2View = (TextView) convertView.findViewById(R.id.val2);
            holder.value4View = (TextView) convertView.findViewById(R.id.val4);
            holder.dateView = (TextView) convertView.findViewById(R.id.up_adv_date);
            holder.value17View = (TextView) convertView.findViewById(R.id.val17);
            holder.phoneLayout = (LinearLayout) convertView.findViewById(R.id.up_adv_ll_phone);
            holder.phoneSubLayout = (LinearLayout) convertView.findViewById(R.id.up_adv_ll_phone_sub);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // The list is never null here because the list asks only for positions below getCount,
        // which is 0 when items is null.
        LoginLogEntry item = items.get(position);
        // Other types bind nothing, so the row is returned as inflated or recycled.
        if (type == 0) {
            holder.phoneLayout.setVisibility(View.VISIBLE);
            if (item != null) {
                String val = "登出";
                // Entry type 0 marks a login and shows the sub layout; any other type keeps the
                // logout label and hides it, so a type 1 entry reads as its time followed by the
                // logout label in brackets.
                if (item.getType() == 0) {
                    val = "登录";
                    holder.phoneSubLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.phoneSubLayout.setVisibility(View.GONE);
                }
                holder.value1View.setText("" + item.getToken());
                holder.value2View.setText(item.getValue2());
                holder.value4View.setText(item.getValue4());
                holder.value17View.setText(item.getValue17());
                holder.dateView.setText(item.getTime() + "【" + val + "】");
            } else {
                holder.value1View.setText("");
                holder.value2View.setText("");
                holder.value4View.setText("");
                holder.value17View.setText("");
                holder.dateView.setText("");
            }

        }
        return convertView;
    }
}
