/*
 * Feeds an ExpandableListView from a TransListData, with header rows as groups and transaction
 * rows as children. setData swaps in a new data object and notifies the list, which then calls the
 * count, id and view methods here. All of those reach the data through getGroupItem and
 * getChildItem. Group rows show a check mark, an arrow that flips with expansion state, and a
 * title formatted by the data's mode; the arrow area expands or collapses the group through the
 * held list view. Child rows show an icon, label, amount, optional summary and check mark. Rows
 * are recycled through holders kept in each view's tag.
 */
package com.ixterio.moneysdk.ui.common.multiedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.helper.MoneyFormatter;
import com.ixterio.moneysdk.ui.trans.TransListData;
import com.ixterio.moneysdk.vo.SequencedItem;
import com.ixterio.moneysdk.vo.TransactionItem;

/**
 * Grouped transaction list for multi-edit. Check marks come from each group's isSelected() and
 * each child's isLocked().
 */
public class TransExpandableAdapter extends BaseExpandableListAdapter{

    /**
     * Replaced only by setData. The adapter reads it on every count, id and bind call.
     */
    private TransListData data;
    /**
     * Built once in the constructor and shared by every expanded group row.
     */
    private BitmapDrawable arrowDrawable;
    /**
     * Kept so the arrow click handler can expand or collapse a group directly.
     */
    private ExpandableListView listView;

    public TransExpandableAdapter(ExpandableListView listView) {
        this.listView = listView;
        // Starts with empty data, so the count methods work before setData is called.
        data = new TransListData();
        // The down arrow is rotated 180° once here and reused as the "expanded" indicator, so no
        // separate up-arrow drawable is needed.
        Matrix matrix = new Matrix();
        Bitmap bitmap = BitmapFactory.decodeResource(listView.getContext().getResources(), R.drawable.icon_arrow_down);
        matrix.postRotate(-180);
        // A 180° turn keeps width and height unchanged. The true flag asks for filtered sampling,
        // so the flipped bitmap is smoothed.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        arrowDrawable = new BitmapDrawable(bitmap);
    }

    /**
     * Single lookup for headers. getGroup, getGroupId and getGroupView all go through it, so they
     * agree on the same object.
     */
    public SequencedItem getGroupItem(int groupPosition) {
        return data.getGroupHeader(groupPosition);
    }

    public TransactionItem getChildItem(int groupPosition, int childPosition) {
        return data.getItem(groupPosition, childPosition);
    }

    /**
     * The given object is stored, not copied. notifyDataSetChanged makes the list re-query counts
     * and ids and rebind visible rows.
     */
    public void setData(TransListData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // hasStableIds() returns true, so getSequence() values must stay the same for the same
        // child across refreshes.
        return getChildItem(groupPosition, childPosition).getSequence();
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, final boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final Context ctx = parent.getContext();

        ChildViewHolder holder;
        View rowView;
        // A null convertView means there is no recycled row. The layout is then inflated once, and
        // its views are cached in a holder set as the tag, so reused rows skip findViewById.
        if (convertView == null) {
            holder = new ChildViewHolder();

            rowView = LayoutInflater.from(ctx).inflate(R.layout.list_multi_edit_item_layout, parent, false);
            holder.checkIv = (ImageView) rowView.findViewById(R.id.check_iv);
            holder.iconIv = (ImageView) rowView.findViewById(R.id.icon_iv);
            holder.titleTv = (TextView) rowView.findViewById(R.id.title_tv);
            holder.subtitleTv = (TextView) rowView.findViewById(R.id.subtitle_tv);
            holder.moneyTv = (TextView) rowView.findViewById(R.id.money_tv);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            // The cast holds only because recycled child rows are always built by the branch
            // above.
            holder = (ChildViewHolder) rowView.getTag();
        }

        // The data lookup comes after the holder step, so the same code fills both new and
        // recycled rows.
        TransactionItem item = getChildItem(groupPosition, childPosition);
        // With a filter active, the icon is resolved in income mode.
        boolean showIncome = data.hasFilter();

        Drawable drawable = item.resolveIcon(ctx, showIncome);
        holder.iconIv.setImageDrawable(drawable);

        holder.titleTv.setText(item.getLabel(ctx));
        holder.moneyTv.setText(MoneyFormatter.formatAmountSpan(ctx, item.getRecord()));

        // A null or empty summary hides the subtitle so the title keeps its space. The VISIBLE
        // call in the other branch is needed because a recycled row may arrive hidden.
        if (TextUtils.isEmpty(item.getSummary())) {
            holder.subtitleTv.setVisibility(View.GONE);
        } else {
            holder.subtitleTv.setVisibility(View.VISIBLE);
            holder.subtitleTv.setText(item.getSummary());
        }

        // The child's check mark follows isLocked(), which the view model toggles on selection.
        if (item.isLocked()) {
            // Both branches set an image, since a recycled row still shows the previous item's
            // mark.
            holder.checkIv.setImageResource(R.drawable.icon_item_checked);
        } else {
            holder.checkIv.setImageResource(R.drawable.icon_item_unchecked);
        }

        return rowView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.getChildCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.getGroupCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids also come from getSequence() and carry the same stable-id rule as children.
        return getGroupItem(groupPosition).getSequence();
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        View rowView;
        if (convertView == null) {
            holder = new GroupViewHolder();

            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_multi_edit_group_layout, parent,
                    false);
            holder.selectIv = (ImageView) rowView.findViewById(R.id.select_iv);
            holder.titleTv = (TextView) rowView.findViewById(R.id.title_tv);
            holder.indicatorContainer = (FrameLayout) rowView.findViewById(R.id.indicator_container);
            holder.indicatorIv = (ImageView) rowView.findViewById(R.id.indicator_iv);
            holder.dividerBottom = rowView.findViewById(R.id.divider_bottom);

            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (GroupViewHolder) rowView.getTag();
        }

        SequencedItem item = getGroupItem(groupPosition);
        // The header mark follows the group's own isSelected(), not a count of its children.
        if (item.isSelected()) {
            holder.selectIv.setImageResource(R.drawable.icon_item_checked);
        } else {
            holder.selectIv.setImageResource(R.drawable.icon_item_unchecked);
        }
        // Both branches are needed because a recycled row may carry the other arrow. The expanded
        // case uses the shared rotated drawable, and the collapsed case resets to the plain
        // resource.
        if (isExpanded) {
            holder.indicatorIv.setImageDrawable(arrowDrawable);
        } else {
            holder.indicatorIv.setImageResource(R.drawable.icon_arrow_down);
        }

        // The date key is split on "-". Mode 0 needs at least year and month parts, and mode 1
        // needs year, month and day. Fewer parts throw ArrayIndexOutOfBoundsException.
        String date = item.getBudget().getName();
        int mode = data.getMode();
        switch (mode) {
            case 0: {
                // For a key shaped "Y-M", the parts are ["Y","M"] and the title becomes Y年M月. Any
                // extra parts are ignored.
                String[] tmp = date.split("-");
                holder.titleTv.setText(tmp[0] + "年" + tmp[1] + "月");
            }
            break;

            case 1: {
                String[] tmp = date.split("-");
                // For a key shaped "Y-M-D", the title becomes Y年M月D日.
                holder.titleTv.setText(tmp[0] + "年" + tmp[1] + "月" + tmp[2] + "日");
            }
            break;

            // Modes 2 to 4 group by something other than date, so the group's label is shown as
            // is.
            case 2:
            case 3:
            case 4: {
                holder.titleTv.setText(item.getBudget().getName());
            }
            break;
        }

        // 只有点击箭头区域才展开或收起分组
        holder.indicatorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    listView.collapseGroup(groupPosition);
                } else {
                    listView.expandGroup(groupPosition);
                }
            }
        });

        return rowView;
    }

    /**
     * Ids come from getSequence() on both groups and children.
     */
    @Override
    public boolean hasStableIds() {
        // True lets the list keep expansion state and positions by id after notifyDataSetChanged.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds a group row's views after a single findViewById pass and is stored in the row's tag.
     */
    private static final class GroupViewHolder {
        ImageView selectIv;
        TextView titleTv;
        FrameLayout indicatorContainer;
        ImageView indicatorIv;
        View dividerBottom;
    }

    /**
     * Holds the child row views from list_multi_edit_item_layout. getChildView fills them on every
     * bind.
     */
    public final static class ChildViewHolder {

        private ImageView checkIv;
        private ImageView iconIv;
        private TextView titleTv;
        private TextView subtitleTv;
        private TextView moneyTv;
    }
}
