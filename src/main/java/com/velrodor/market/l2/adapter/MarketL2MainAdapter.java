/*
 * Feeds the L2 main screen's expandable list. Group titles come from one string array, and each
 * group's rows are L2Items built one per string from a second or third array. Row ids are the
 * items' own ids, which the activity uses to pick a destination. The isL2 flag only changes the
 * check label each row shows; setL2Mode flips it and triggers a rebind through
 * notifyDataSetChanged.
 */
package com.velrodor.market.l2.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.market.l2.model.L2Item;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

public class MarketL2MainAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;

    private String[] groupNames;
    /**
     * Holds one row list per group, in group order. Index 0 is built from
     * market_l2_identify_banker and index 1 from market_l2_strategy.
     */
    private List<List<L2Item>> childItems;
    private boolean isL2;
    
    public MarketL2MainAdapter(Context context, boolean isL2) {
        this.context = context;
        this.isL2 = isL2;

        inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        groupNames = res.getStringArray(R.array.market_l2_main_group);
        childItems = new ArrayList<List<L2Item>>(groupNames.length);

        String[] firstGroupTitles = res.getStringArray(R.array.market_l2_identify_banker);
        List<L2Item> firstGroupList = new ArrayList<L2Item>(firstGroupTitles.length);
        for (String firstGroupTitle : firstGroupTitles) {
            firstGroupList.add(new L2Item(firstGroupTitle));
        }

        String[] secondGroupTitles = res.getStringArray(R.array.market_l2_strategy);
        List<L2Item> secondGroupList = new ArrayList<L2Item>(secondGroupTitles.length);

        for (String secondGroupTitle : secondGroupTitles) {
            secondGroupList.add(new L2Item(secondGroupTitle));
        }
        childItems.add(firstGroupList);
        childItems.add(secondGroupList);
    }

    public void setL2Mode(boolean l2) {
        // The refresh is skipped when the mode is unchanged. Otherwise every visible row rebinds
        // and picks up the new label.
        if (isL2 != l2) {
            isL2 = l2;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return groupNames.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Uses the item's id rather than its position. With hasStableIds returning true, the list
        // can key its expansion and selection state on these ids across data changes.
        return childItems.get(groupPosition).get(childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // Holder pattern: a fresh row is inflated and its holder is stored as the tag once. A
        // recycled row reuses that holder and skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.market_l2_main_group_item_view, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.titleView.setText(groupNames[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.market_l2_main_item_view, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        L2Item l2Item = childItems.get(groupPosition).get(childPosition);
        childHolder.bind(l2Item);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    /**
     * Caches the four view references of one child row; bind fills them from an L2Item.
     */
    private class ChildHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView summaryView;
        private TextView checkView;

        ChildHolder(View root) {
            iconView = (ImageView) root.findViewById(R.id.market_l2_main_item_icon);
            titleView = (TextView) root.findViewById(R.id.market_l2_main_item_title);
            summaryView = (TextView) root.findViewById(R.id.market_l2_main_item_summary);
            checkView = (TextView) root.findViewById(R.id.market_l2_main_item_check);
        }

        void bind(L2Item item) {
            // A null item leaves the views as they were, so a recycled row keeps its earlier
            // content.
            if (item == null) {
                return;
            }
            titleView.setText(item.title);
            summaryView.setText(item.summary);
            // the icon is looked up by its drawable resource name
            int iconId = context.getResources().getIdentifier(item.icon, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has the item's icon name, and that 0 is
            // passed on here unchanged.
            iconView.setImageResource(iconId);
            // isL2 is read at bind time, which is why calling notifyDataSetChanged after setL2Mode
            // is enough to relabel the rows.
            checkView.setText(isL2 ? R.string.market_l2_main_item_check : R.string.market_l2_main_item_introduce);
        }
    }

    private class GroupHolder {
        private TextView titleView;
        GroupHolder(View root) {
            titleView = (TextView) root.findViewById(R.id.market_l2_main_group_item_title);
        }
        
    }
}
