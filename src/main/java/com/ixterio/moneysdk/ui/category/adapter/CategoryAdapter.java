/*
 * Adapts a CategoryList to a RecyclerView using three view types: report headers (1), summary
 * sections with a title and a formatted amount (2), and category rows (3) with an icon, a name, an
 * amount and delete and edit buttons. The list drives the item count, the stable ids and the view
 * types. createHolder builds a holder for each type, and bindViewHolder casts both the item and
 * the holder to the class that matches that type. Swipe callbacks from the swipe library go
 * through getSwipeReactionType and createSwipeAction, which flip each TransactionItem's checked
 * flag through CheckSwipeAction and UncheckSwipeAction. bindViewHolder then reads that flag to
 * decide whether a row is drawn slid open. Clicks are passed as adapter positions to the optional
 * OnCategoryActionListener.
 */
package com.ixterio.moneysdk.ui.category.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.helper.IconCatalog;
import com.ixterio.moneysdk.ui.category.CategoryList;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.vo.AccountTreeNode;
import com.ixterio.moneysdk.widget.ReportHeaderView;

/**
 * Renders a CategoryList as headers, summaries and swipeable category rows. At most one row stays
 * checked, and selectedPosition tracks it.
 */
public class CategoryAdapter extends RecyclerView.Adapter implements
        SwipeableItemAdapter {
    /**
     * Positions are read straight from this list, and the swipe actions write checked flags into
     * its TransactionItems. Replace it through setCategoryList so the RecyclerView is told about
     * the change.
     */
    private CategoryList categoryList;
    /**
     * -1 means no row is checked.
     */
    private int selectedPosition = -1;

    /**
     * May be null, in which case clicks on category rows are ignored.
     */
    private OnCategoryActionListener actionListener;

    /**
     * Each callback receives the holder's adapter position at the moment of the click, not the
     * position it was bound at.
     */
    public interface OnCategoryActionListener {
        public void onDeleteClick(int pos);
        public void onEditClick(int pos);
        public void onItemClick(int pos);
    }

    public CategoryAdapter(CategoryList categoryList) {
        // Stable ids come from the ListItem ids, so rows keep their identity across data changes.
        setHasStableIds(true);

        // Must not be null, because getItemCount calls getCount on it without a check.
        this.categoryList = categoryList;
    }

    /**
     * Icons are looked up in order: a bundled resource, then a loaded bitmap, then the default
     * shop icon.
     */
    private void loadIcon(ImageView imageView, String gid) {
        int iconResId;
        if (IconCatalog.hasIcon(gid)) {
            iconResId = IconCatalog.getIconResId(gid);
        } else {
            Bitmap bitmap = IconCatalog.loadIconBitmap(gid);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                // The early return skips setImageResource, so a loaded bitmap is not overwritten
                // by a resource.
                return;
            }
            iconResId = IconCatalog.DEFAULT_SHOP_ICON;
        }
        imageView.setImageResource(iconResId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Delegates to createHolder so that every holder shares the BaseViewHolder type.
        return createHolder(viewGroup, type);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // These numbers must match CategoryList item view types: 1 is HeaderItem, 2 is SummaryItem
        // and 3 is TransactionItem. bindViewHolder relies on this when it casts.
        if (viewType == 1) {
            // The header view is built in code rather than inflated, so its holder gives it layout
            // params.
            ReportHeaderView reportHeaderView = new ReportHeaderView(parent.getContext());
            return new ReportHeaderViewHolder(reportHeaderView);
        } else if (viewType == 2) {
            // Passing the parent with attachToRoot false gives the view the parent's layout params
            // and leaves attaching to the RecyclerView.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.common_section_layout, parent, false);
            return new SectionViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_category_item_layout, parent, false);
            return new ItemViewHolder(view);
        }
        // An unknown view type, including 0, produces no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createHolder only returns BaseViewHolder subclasses or null.
        bindViewHolder((BaseViewHolder) viewHolder, position);
    }

    public void bindViewHolder(BaseViewHolder viewHolder, int position) {
        CategoryList.ListItem item = categoryList.getItem(position);
        // Positions without an item are left unbound.
        if (item == null) return;
        // The item and holder casts agree because getItemViewType read this same item when the
        // holder was chosen.
        if (item.getViewType() == 1) {
            CategoryList.HeaderItem headerItem = (CategoryList.HeaderItem) item;
            ReportHeaderViewHolder headerViewHolder = (ReportHeaderViewHolder) viewHolder;
            headerViewHolder.headerView.setHeadData(headerItem.getHeader());
        } else if (item.getViewType() == 2) {
            CategoryList.SummaryItem summaryItem = (CategoryList.SummaryItem) item;
            SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolder;
            sectionViewHolder.titleView.setText(summaryItem.getTitle());
            sectionViewHolder.moneyView.setText(MoneyFormatUtil.formatAmount(summaryItem.getAmount()));
        } else if (item.getViewType() == 3) {
            CategoryList.TransactionItem transactionItem = (CategoryList.TransactionItem) item;
            AccountTreeNode itemData = transactionItem.getRecord();
            // The name and icon come from the node's Category, while the amount comes from the
            // node itself.
            Category categoryItem = itemData.getAccount();
            final ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
            loadIcon(itemHolder.iconView, categoryItem.getIconName());
            itemHolder.titleView.setText(categoryItem.getName());
            // The subtitle is always hidden on category rows.
            itemHolder.subTitleView.setVisibility(View.GONE);
            itemHolder.moneyView.setText(MoneyFormatUtil.formatAmount(itemData.getAmount()));
            // Rows can't slide right, and can slide left by up to 0.4 of their width to uncover
            // the delete and edit buttons. For example, a checked row 1000 px wide is drawn with
            // its content shifted 400 px left.
            itemHolder.setMaxRightSwipeAmount(0.0F);
            itemHolder.setMaxLeftSwipeAmount(-0.4F);
            // Rebinding after a check or uncheck puts the row back at the matching offset, so a
            // checked row stays open and an unchecked row stays closed.
            itemHolder.setSwipeItemHorizontalSlideAmount(transactionItem.isChecked()?-0.4F:0.0F);

            // Clicks report getAdapterPosition at click time rather than the bound position. This
            // can be RecyclerView.NO_POSITION (-1) while the row is being removed.
            itemHolder.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemClick(itemHolder.getAdapterPosition());
                    }
                }
            });
            // Each bind replaces the listeners on a reused holder, so an old row's listeners do
            // not carry over.
            itemHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteClick(itemHolder.getAdapterPosition());
                    }
                }
            });
            itemHolder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onEditClick(itemHolder.getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setActionListener(OnCategoryActionListener actionListener) {
        // Passing null stops all click callbacks.
        this.actionListener = actionListener;
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    public void setCategoryList(CategoryList categoryList) {
        // selectedPosition is kept, so clearCheckedItem may later act on whatever transaction row
        // now sits at that index in the new list.
        this.categoryList = categoryList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categoryList.getCount();
    }

    @Override
    public long getItemId(int position) {
        // Stable ids require each item's id to be unique within the list.
        CategoryList.ListItem item = categoryList.getItem(position);
        // -1 is returned for positions without an item.
        return item != null?item.getId():-1L;
    }

    @Override
    public int getItemViewType(int position) {
        CategoryList.ListItem item = categoryList.getItem(position);
        // 0 is returned for positions without an item and matches no type in createHolder.
        return item != null?item.getViewType():0;
    }

    /**
     * Only transaction rows (type 3) can be swiped left. Every other row can't be swiped.
     */
    public int getSwipeReactionType(BaseViewHolder holder, int position, int x, int y) {
        // Because this goes through getItemViewType, a position without an item reports 0 and
        // can't be swiped.
        if (getItemViewType(position) == 3) {
            return SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT;
        }
        return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
    }

    /**
     * A left swipe first unchecks the previously checked row, then records the new position and
     * returns a check action. A cancelled swipe returns an uncheck action and leaves selectedPosition
     * unchanged. Any other result clears selectedPosition.
     */
    public SwipeResultAction createSwipeAction(BaseViewHolder holder, int position, int result) {
        // Example: row 5 is checked and the user swipes row 8 left. clearCheckedItem unchecks row
        // 5 and notifies it, selectedPosition becomes 8, and the check action flags row 8 and
        // notifies it. The action is performed here and also returned, and the isChecked guard in
        // onPerformAction makes a second run do nothing.
        if(result == SwipeableItemConstants.RESULT_SWIPED_LEFT) {
            clearCheckedItem();
            selectedPosition = position;
            CategoryAdapter.CheckSwipeAction swipeItemRv = new CategoryAdapter.CheckSwipeAction(this, position);
            swipeItemRv.performAction();
            return swipeItemRv;
        }
        // The uncheck action targets the swiped row itself.
        if(result == SwipeableItemConstants.RESULT_CANCELED) {
            return new CategoryAdapter.UncheckSwipeAction(this, position);
        }

        // Any other result, for example a right swipe, clears selectedPosition before unchecking
        // the row.
        selectedPosition = -1;

        return new CategoryAdapter.UncheckSwipeAction(this, position);
    }

    /**
     * Unchecks through UncheckSwipeAction.performAction, so the flag is cleared and the row
     * rebound at once. selectedPosition itself is not reset here.
     */
    public void clearCheckedItem() {
        // Nothing happens when selectedPosition is -1 or no longer points at a transaction row,
        // because getItem then returns null or another type.
        CategoryList.ListItem item = categoryList.getItem(selectedPosition);
        if(item instanceof CategoryList.TransactionItem) {
            new UncheckSwipeAction(this, selectedPosition).performAction();
        }
    }

    @Override
    public int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {
        // This and the other on* overrides below only cast the holder and forward to the public
        // BaseViewHolder versions.
        return getSwipeReactionType((BaseViewHolder) holder, position, x, y);
    }

    @Override
    public SwipeResultAction onSwipeItem(RecyclerView.ViewHolder holder, int position, int result) {
        return createSwipeAction((BaseViewHolder) holder, position, result);
    }

    /**
     * Intentionally empty: no background is set for any swipe direction.
     */
    public void setSwipeBackground(BaseViewHolder holder, int position, int type) {

    }

    @Override
    public void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int type) {
        setSwipeBackground((BaseViewHolder) holder, position, type);
    }

    /**
     * Intentionally empty: nothing happens when a swipe begins.
     */
    public void swipeItemStarted(BaseViewHolder holder, int position) {

    }

    @Override
    public void onSwipeItemStarted(RecyclerView.ViewHolder holder, int position) {
        swipeItemStarted((BaseViewHolder) holder, position);
    }

    private static class ReportHeaderViewHolder extends BaseViewHolder {
        private ReportHeaderView headerView;

        public ReportHeaderViewHolder(ReportHeaderView itemView) {
            super(itemView);
            // A view made in code has no layout params, so it is given the full parent width and
            // its own content height.
            itemView.setLayoutParams(new
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerView = itemView;
        }

        /**
         * Header and section rows return null here. Category rows return their content container.
         */
        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    private static class SectionViewHolder extends BaseViewHolder {
        private TextView titleView, moneyView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            // These ids come from common_section_layout.
            titleView = (TextView) itemView.findViewById(R.id.section_title_tv);
            moneyView = (TextView) itemView.findViewById(R.id.section_money_tv);
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    private static class ItemViewHolder extends BaseViewHolder {
        private View contentContainer;
        private ImageView iconView;
        private TextView titleView, subTitleView, moneyView;
        private TextView deleteView, editView;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            // These ids come from list_category_item_layout. Only contentContainer is handed to
            // the swipe library as the part that moves.
            deleteView = (TextView) itemView.findViewById(R.id.swipe_operation_delete_tv);
            editView = (TextView) itemView.findViewById(R.id.swipe_operation_edit_tv);
            contentContainer = itemView.findViewById(R.id.content_container_ly);
            iconView = (ImageView) itemView.findViewById(R.id.icon_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            subTitleView = (TextView) itemView.findViewById(R.id.sub_title_tv);
            moneyView = (TextView) itemView.findViewById(R.id.money_tv);
        }

        @Override
        public View getSwipeableContainerView() {
            // Only this container moves during a swipe. The rest of the item layout, including the
            // delete and edit views, is not returned here.
            return contentContainer;
        }
    }

    /**
     * A shared base type lets createHolder return any holder and lets the swipe callbacks cast to
     * a single class.
     */
    abstract static class BaseViewHolder extends AbstractSwipeableItemViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Built as a move-to-swiped-direction result, so the row is left slid open. Performing it sets
     * the row's checked flag so later binds keep it at -0.4.
     */
    private static final class CheckSwipeAction extends SwipeResultActionMoveToSwipedDirection {
        private CategoryAdapter adapter;
        private int position;

        public CheckSwipeAction(CategoryAdapter newAdapter, int position) {
            adapter = newAdapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            // Uses the position captured when the action was made. If the list has changed since
            // then, only a TransactionItem at that index is touched.
            CategoryList.ListItem item = adapter.categoryList.getItem(position);
            if(item instanceof CategoryList.TransactionItem) {
                CategoryList.TransactionItem recordItem = (CategoryList.TransactionItem) item;
                // This guard makes repeated calls to performAction harmless and avoids needless
                // rebinds.
                if(!recordItem.isChecked()) {
                    recordItem.setChecked(true);
                    adapter.notifyItemChanged(position);
                }
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            // Only calls the superclass; there is no extra work once the slide animation ends.
            super.onSlideAnimationEnd();
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Once onCleanUp() has run, the action holds no adapter, so onPerformAction() would find none.
            adapter = null;
        }
    }

    /**
     * Built as a default result, which lets the row return to rest, and clears the row's checked
     * flag.
     */
    private static final class UncheckSwipeAction extends SwipeResultActionDefault {
        private CategoryAdapter adapter;
        private int position;

        public UncheckSwipeAction(CategoryAdapter newAdapter, int position) {
            adapter = newAdapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            CategoryList.ListItem item = adapter.categoryList.getItem(position);
            if(item instanceof CategoryList.TransactionItem) {
                CategoryList.TransactionItem recordItem = (CategoryList.TransactionItem) item;
                // Only a row that was checked is changed and notified, so unchecking a closed row
                // triggers no rebind.
                if(recordItem.isChecked()) {
                    recordItem.setChecked(false);
                    adapter.notifyItemChanged(position);
                }
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Drops the adapter reference once the action is cleaned up, as CheckSwipeAction also
            // does.
            adapter = null;
        }
    }
}
