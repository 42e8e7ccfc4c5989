/*
 * Renders an AccountItemList in a RecyclerView with three row kinds: a report header, section rows
 * with a title and formatted amount, and swipeable account rows. Each row's view type and stable
 * id come from the item itself. Account rows can be swiped only to the left, and the item's
 * selected flag records whether a row is open, which bindItem restores on every rebind.
 * selectedPosition remembers the last row opened, so opening another one closes it first. Taps on
 * the content, edit and delete views are reported by adapter position to the ItemListener, while
 * the swipe callbacks come from the swipe library.
 */
package com.ixterio.moneysdk.ui.account;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.helper.IconCatalog;
import com.ixterio.moneysdk.util.IdentifierUtil;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.widget.ReportHeaderView;

public class AccountAdapter extends RecyclerView.Adapter implements SwipeableItemAdapter {
    /**
     * Constants that AccountItemList's item classes return from getViewType, and that
     * createHolder, bindItem and getSwipeReaction switch on; the 0 returned for a missing item
     * matches none of them.
     */
    protected static final int VIEW_TYPE_REPORT_HEADER = 1;
    protected static final int VIEW_TYPE_SECTION_HEADER = 2;
    protected static final int VIEW_TYPE_ACCOUNT = 3;
    private AccountItemList items;
    /**
     * Position of the row most recently swiped open, or -1 when none is open; only swipeItem
     * changes it.
     */
    private int selectedPosition = -1;
    private ItemListener listener;

    public AccountAdapter(AccountItemList items) {
        // Stable ids come from BaseItem ids, which differ for every item object, so a freshly
        // built list gives every row a new id.
        setHasStableIds(true);
        this.items = items;
    }

    private void loadIcon(ImageView imageView, String iconName) {
        // Tries the bundled icon first, then a bitmap loaded by name, and falls back to the
        // default icon when the bitmap is null.
        if (IconCatalog.hasIcon(iconName)) {
            imageView.setImageResource(IconCatalog.getIconResId(iconName));
        } else {
            Bitmap bmp = IconCatalog.loadIconBitmap(iconName);
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
            } else {
                imageView.setImageResource(IconCatalog.DEFAULT_SHOP_ICON);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        AccountItemList.BaseItem item = items.get(position);
        return item != null ? item.getId() : RecyclerView.NO_ID;
    }

    @Override
    public int getItemViewType(int position) {
        AccountItemList.BaseItem item = items.get(position);
        return item != null ? item.getViewType() : 0;
    }

    public interface ItemListener {
        void onItemClick(int position);
        void onEditClick(int position);
        void onDeleteClick(int position);
    }

    private static class AccountHolder extends BaseHolder {
        private View contentContainer;
        private ImageView icon;
        private TextView titleView;
        private TextView subtitleView;
        private TextView moneyView;
        private TextView currencyView;
        private TextView editButton;
        private TextView deleteButton;

        public AccountHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.swipe_operation_delete_tv);
            editButton = itemView.findViewById(R.id.swipe_operation_edit_tv);
            contentContainer = itemView.findViewById(R.id.content_container_ly);
            icon = itemView.findViewById(R.id.icon_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            subtitleView = itemView.findViewById(R.id.sub_title_tv);
            moneyView = itemView.findViewById(R.id.money_tv);
            currencyView = itemView.findViewById(R.id.currency_desc_tv);
        }

        @Override
        public View getSwipeableContainerView() {
            return contentContainer;
        }
    }

    private static class SectionHolder extends BaseHolder {
        private TextView titleView;
        private TextView moneyView;

        public SectionHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.section_title_tv);
            this.moneyView = itemView.findViewById(R.id.section_money_tv);
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    private static class HeaderHolder extends BaseHolder {
        private ReportHeaderView headerView;

        public HeaderHolder(ReportHeaderView itemView) {
            super(itemView);
            // A ReportHeaderView built in code gets no layout params from inflation, so it is
            // given full width and wrap-content height here.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.headerView = itemView;
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    /**
     * A view type that matches none of the three constants leaves the holder null.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        if (viewType == VIEW_TYPE_REPORT_HEADER) {
            ReportHeaderView headerView = new ReportHeaderView(parent.getContext());
            holder = new HeaderHolder(headerView);
        } else if (viewType == VIEW_TYPE_SECTION_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_section_layout, parent, false);
            holder = new SectionHolder(view);
        } else if (viewType == VIEW_TYPE_ACCOUNT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_account_item_layout, parent, false);
            holder = new AccountHolder(view);
        }
        return holder;
    }

    public void closeOpenedItem() {
        // With selectedPosition at -1, get returns null and the instanceof test fails, so nothing
        // happens; a position that now holds a non-account row is skipped too.
        if (items.get(selectedPosition) instanceof AccountItemList.AccountItem) {
            // The close is performed right away instead of being returned to the swipe library,
            // which clears the old row's selected flag and rebinds it closed.
            new SwipeCloseAction(this, selectedPosition).performAction();
        }
    }

    public void setItems(AccountItemList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void bindItem(BaseHolder baseHolder, int position) {
        final AccountItemList.BaseItem item = items.get(position);
        if (item != null) {
            if (item.getViewType() == VIEW_TYPE_REPORT_HEADER) {
                HeaderHolder holder = (HeaderHolder) baseHolder;
                holder.headerView.setHeadData(((AccountItemList.HeaderItem) item).getHeader());
            } else if (item.getViewType() == VIEW_TYPE_SECTION_HEADER) {
                SectionHolder holder = (SectionHolder) baseHolder;
                AccountItemList.SummaryItem summaryItem = (AccountItemList.SummaryItem) item;
                holder.titleView.setText(summaryItem.getTitle());
                holder.moneyView.setText(MoneyFormatUtil.formatAmount(summaryItem.getAmount()));
            } else if (item.getViewType() == VIEW_TYPE_ACCOUNT) {
                AccountItemList.AccountItem accountItem = (AccountItemList.AccountItem) item;
                // The list item wraps a vo AccountItem, which in turn wraps the database Account
                // that supplies the icon, name, memo, currency and balance.
                final Account account = accountItem.getAccount().getAccount();
                final AccountHolder holder = (AccountHolder) baseHolder;
                loadIcon(holder.icon, account.getIconName());
                holder.titleView.setText(account.getName());
                String memo = account.getMemo();
                String currencyType = account.getCurrencyType();
                // The subtitle is hidden when the memo is null or empty.
                if (TextUtils.isEmpty(memo)) {
                    holder.subtitleView.setVisibility(View.GONE);
                } else {
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setText(memo);
                }
                // A balance in the code from IdentifierUtil.getCurrencyCode is shown as a plain
                // amount; any other currency type is formatted together with that type.
                if (TextUtils.equals(currencyType, IdentifierUtil.getCurrencyCode())) {
                    holder.moneyView.setText(MoneyFormatUtil.formatAmount(account.getBalance()));
                } else {
                    holder.moneyView.setText(MoneyFormatUtil.formatAmountWithCurrency(account.getBalance(), currencyType));
                }
                // Right swipes are disabled and left swipes stop at -0.4; a selected row is bound
                // straight at that open offset, so it stays open after notifyItemChanged or
                // scrolling.
                holder.setMaxRightSwipeAmount(0);
                holder.setMaxLeftSwipeAmount(-.4f);
                holder.setSwipeItemHorizontalSlideAmount(accountItem.isSelected() ? -.4f : 0);
                // Listeners are set again on every bind and read getAdapterPosition at click time,
                // so a row that moved since binding reports its current position.
                holder.contentContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteClick(holder.getAdapterPosition());
                        }
                    }
                });
                holder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onEditClick(holder.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int type) {
        setSwipeBackground((BaseHolder) holder, position, type);
    }

    /**
     * Empty hook; no swipe background is set.
     */
    public void setSwipeBackground(BaseHolder baseHolder, int position, int type) {

    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {
        return getSwipeReaction((BaseHolder) holder, position, x, y);
    }

    // Only account rows can be swiped
    public int getSwipeReaction(BaseHolder baseHolder, int position, int x, int y) {
        // Rows are checked by view type, so only account rows answer that they can swipe left.
        if (getItemViewType(position) == VIEW_TYPE_ACCOUNT) {
            return SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT;
        }
        return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
    }

    @Override
    public SwipeResultAction onSwipeItem(RecyclerView.ViewHolder holder, int position, int result) {
        return swipeItem((BaseHolder) holder, position, result);
    }

    /**
     * A canceled swipe closes the row and leaves selectedPosition alone. A completed left swipe
     * first closes any other open row, then records this one and performs the open at once; for
     * example, with row 3 open, swiping row 5 closes 3 and sets selectedPosition to 5. Any other
     * result clears selectedPosition and closes the row.
     */
    public SwipeResultAction swipeItem(BaseHolder baseHolder, int position, int result) {
        SwipeResultAction action;
        switch (result) {
            case SwipeableItemConstants.RESULT_CANCELED: {
                action = new SwipeCloseAction(this, position);
                break;
            }
            case SwipeableItemConstants.RESULT_SWIPED_LEFT: {
                closeOpenedItem();
                selectedPosition = position;
                action = new SwipeOpenAction(this, position);
                action.performAction();
                break;
            }
            default: {
                selectedPosition = -1;
                action = new SwipeCloseAction(this, position);
                break;
            }
        }
        return action;
    }

    @Override
    public void onSwipeItemStarted(RecyclerView.ViewHolder holder, int position) {
        swipeItemStarted((BaseHolder) holder, position);
    }

    public void swipeItemStarted(BaseHolder baseHolder, int position) {

    }

    private static final class SwipeCloseAction extends SwipeResultActionDefault {
        private int position;
        private AccountAdapter adapter;

        public SwipeCloseAction(AccountAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            // The item is looked up again by position when the action runs; a non-account row is
            // left alone, and only a row that is still selected is cleared and rebound.
            AccountItemList.BaseItem item = adapter.items.get(position);
            if (item instanceof AccountItemList.AccountItem) {
                AccountItemList.AccountItem curItem = (AccountItemList.AccountItem) item;
                if (curItem.isSelected()) {
                    curItem.setSelected(false);
                    adapter.notifyItemChanged(position);
                }
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Drops the adapter reference once the library has finished with the action.
            adapter = null;
        }
    }

    private static final class SwipeOpenAction extends SwipeResultActionMoveToSwipedDirection {
        private int position;
        private AccountAdapter adapter;

        public SwipeOpenAction(AccountAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            // Marking the item selected before the rebind makes bindItem give this row the -0.4
            // slide amount.
            AccountItemList.BaseItem item = adapter.items.get(position);
            if (item instanceof AccountItemList.AccountItem) {
                AccountItemList.AccountItem curItem = (AccountItemList.AccountItem) item;
                if (!curItem.isSelected()) {
                    curItem.setSelected(true);
                    adapter.notifyItemChanged(position);
                }
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            adapter = null;
        }
    }

    /**
     * Shared holder type, so the adapter can cast any holder it created; each subclass decides
     * which view slides.
     */
    abstract static class BaseHolder extends AbstractSwipeableItemViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }
}
