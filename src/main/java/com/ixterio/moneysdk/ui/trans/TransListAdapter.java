/*
 * Binds a transaction list to an expandable RecyclerView from the advrecyclerview library in which
 * child rows can be swiped. Group rows are either a report header or a budget summary, and child
 * rows are either transactions or empty placeholders. Row counts, view types, stable ids and bound
 * values all come from the TransListData set through the constructor or setData, and setData also
 * sets the display mode that the bind helpers read. A left swipe on a transaction checks that item
 * through GroupExpandAction, after first unchecking the item pinned before it. On the next bind,
 * that checked flag fixes how far the row stays slid open.
 */
package com.ixterio.moneysdk.ui.trans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableSwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.ixterio.util.android.DimensionUtil;
import com.ixterio.image.ImageLoader2;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.helper.AppPaths;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.util.ScreenUtil2;
import com.ixterio.moneysdk.vo.BudgetItem;
import com.ixterio.moneysdk.vo.EmptyTransactionItem;
import com.ixterio.moneysdk.vo.SequencedItem;
import com.ixterio.moneysdk.vo.TransactionItem;
import com.ixterio.moneysdk.widget.ReportHeaderView;

/**
 * Each framework override casts the generic holder to BaseGroupViewHolder or BaseItemViewHolder
 * and hands it to a public helper of the same purpose. The casts hold because the two create
 * methods only return subclasses of those bases.
 */
public class TransListAdapter extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>
        implements ExpandableSwipeableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {

    /**
     * Negated, this caps the left swipe of rows that offer only delete, and it is the slide those
     * rows keep while checked.
     */
    public static final float DRAWABLE_THREE = 0.2F;
    /**
     * Used both as the right-swipe limit, which turns right swipes off, and as the slide amount of
     * an unchecked row.
     */
    public static final float DRAWABLE_ZERO = 0.0F;
    /**
     * Lower clamp in pixels for every indicator bar. It is also the width used when the value
     * behind a bar is zero or negative.
     */
    public static final int INDICATOR_MIN_WIDTH = 20;
    /**
     * Bar width is ratio times screen width divided by this, so a ratio of 1 on a 1080 px screen
     * gives 360 px, which the upper clamp then cuts to 300.
     */
    public static final float DIVIDER_NUMERATOR = 3.0F;
    /**
     * Group view type, reported only when the group header is a TransListData.HeaderPlaceholder.
     */
    public static final int TYPE_HEAD = 0x1;
    /**
     * Group view type for every other group header, which is bound as a budget summary row.
     */
    public static final int TYPE_NORMAL = 0x2;
    /**
     * Child view type for EmptyTransactionItem rows. They are inflated from the empty layout and
     * are never bound or swiped.
     */
    public static final int TYPE_HOLDER = 0x3;
    /**
     * Child view type for real transactions, and the only child type that bindChildView fills in.
     */
    public static final int TYPE_ITEM = 0x4;
    /**
     * Upper clamp in pixels for every indicator bar.
     */
    public static final int INDICATOR_MAX_WIDTH = 300;
    /**
     * Tells bindGroupView whether a group is expanded, and receives the notifyChildItemChanged
     * calls made by the swipe actions.
     */
    private RecyclerViewExpandableItemManager expandableManager;
    /**
     * Group of the child last pinned open by a left swipe. It is -1 before any swipe and after a
     * swipe result that is neither left nor cancelled.
     */
    private int expandedGroupPosition = -1;
    /**
     * Child partner of expandedGroupPosition. The pair is read only by collapseExpandedGroup.
     */
    private int expandedChildPosition = -1;
    /**
     * May stay null. Every click handler checks it before calling out, so rows still bind without
     * a listener.
     */
    private TransRowListener clickListener;
    private TransListData dataSource;
    /**
     * Stays 0 until setData runs, because the constructor stores the data without reading its
     * mode. The bind helpers treat 0, 1, 2 and 3 differently.
     */
    private int displayMode;
    /**
     * The down arrow rotated half a turn, shown on expanded groups in place of the plain down
     * arrow resource.
     */
    private BitmapDrawable arrowDrawable;
    /**
     * Read once in the constructor, so bar widths do not follow later changes in screen width.
     */
    private int screenWidth;

    /**
     * Needs a Context only to decode the arrow resource. Stable ids come from item sequences in
     * getGroupId and getChildId.
     */
    public TransListAdapter(Context context, RecyclerViewExpandableItemManager expandableItemManager, TransListData data) {
        setHasStableIds(true);
        expandableManager = expandableItemManager;
        screenWidth = ScreenUtil2.getScreenWidth();
        dataSource = data;
        Matrix matrix = new Matrix();
        // A -180 degree rotation turns the down arrow into an up arrow. Bitmap.createBitmap places
        // the rotated pixels back inside a bitmap of the same size.
        matrix.postRotate(-180);
        Bitmap indicatorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_arrow_down);
        Bitmap bitmap = Bitmap.createBitmap(indicatorBitmap, 0, 0, indicatorBitmap.getWidth(), indicatorBitmap.getHeight(),
                matrix, true);
        arrowDrawable = new BitmapDrawable(bitmap);
    }

    /**
     * The return type is inferred from the assignment target, so a view of the wrong class fails
     * with ClassCastException there rather than here.
     */
    private static final <T extends View> T findView(int viewId, View baseView) {
        return baseView.findViewById(viewId);
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, otherwise the cast throws.
     * Setting the params again makes the changed weight take effect.
     */
    private void setViewWeight(View view, int weight) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.weight = weight;
        view.setLayoutParams(lp);
    }

    /**
     * Sets the title width and text size for the current mode: mode 2 gives 68dp and 16sp, mode 0
     * gives 57dp and 21sp, mode 1 gives 56dp and 21sp, and any other mode gives 84dp and 16sp.
     * Modes 0 and 1 show the subtitle.
     */
    private void bindGroupTitle(BudgetItem budget, GroupViewHolder holder) {

        // Mode 2 shows the title only; modes 0 and 1 also show the subtitle
        if (2 == displayMode) {
            ViewGroup.LayoutParams lp = holder.titleView.getLayoutParams();
            lp.width = ScreenUtil2.dpToPx(68);
            holder.titleView.setLayoutParams(lp);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.subTitleView.setVisibility(View.GONE);

            // In mode 2 only the title text is set, so the hidden subtitle keeps whatever text a
            // recycled holder had.
            holder.titleView.setText(budget.getCategory());
        } else {
            if (0 == displayMode) {
                ViewGroup.LayoutParams lplp = holder.titleView.getLayoutParams();
                lplp.width = ScreenUtil2.dpToPx(57);
                holder.titleView.setLayoutParams(lplp);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                holder.subTitleView.setVisibility(View.VISIBLE);
            } else if (1 == displayMode) {
                ViewGroup.LayoutParams lplp = holder.titleView.getLayoutParams();
                lplp.width = ScreenUtil2.dpToPx(56);
                holder.titleView.setLayoutParams(lplp);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                holder.subTitleView.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams lp = holder.titleView.getLayoutParams();
                lp.width = ScreenUtil2.dpToPx(84);
                holder.titleView.setLayoutParams(lp);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.subTitleView.setVisibility(View.GONE);
            }

            // In the fallback branch the subtitle text is still set even though the subtitle is
            // hidden.
            holder.titleView.setText(budget.getCategory());
            holder.subTitleView.setText(budget.getNote());
        }
    }

    /**
     * Sizes the two bars and writes the labels and signed amounts. Example: spent 500, remaining
     * 1000 and a 1080 px screen give 500 / 1000 * 1080 / 3 = 180 px, which stays inside the 20 to
     * 300 clamp.
     */
    private void bindAmounts(BudgetItem item, GroupViewHolder holder) {

        // Mode 3 hides the income/payout bars
        if (displayMode == 3) {
            holder.incomeContainer.setVisibility(View.GONE);
        } else {
            holder.incomeContainer.setVisibility(View.VISIBLE);

            // Income is read from getSpent and payout from getBudget, and both bars are scaled
            // against getRemaining.
            double income = item.getSpent();
            double payout = item.getBudget();
            double remain = item.getRemaining();

            // With remaining at 0 the double division gives Infinity, which casts to
            // Integer.MAX_VALUE and clamps to 300. A negative remaining gives a negative width,
            // which clamps to 20.
            if (income > 0) {
                ViewGroup.LayoutParams lp = holder.incomeIndicator.getLayoutParams();
                lp.width = (int) (income / remain * screenWidth / DIVIDER_NUMERATOR);
                if (lp.width < INDICATOR_MIN_WIDTH) {
                    lp.width = INDICATOR_MIN_WIDTH;
                } else if (lp.width > INDICATOR_MAX_WIDTH) {
                    lp.width = INDICATOR_MAX_WIDTH;
                }
                holder.incomeIndicator.setLayoutParams(lp);
            } else {
                ViewGroup.LayoutParams lp = holder.incomeIndicator.getLayoutParams();
                lp.width = INDICATOR_MIN_WIDTH;
                holder.incomeIndicator.setLayoutParams(lp);
            }

            if (payout > 0) {
                ViewGroup.LayoutParams lp = holder.payoutIndicator.getLayoutParams();
                lp.width = (int) (payout / remain * screenWidth / DIVIDER_NUMERATOR);
                if (lp.width < INDICATOR_MIN_WIDTH) {
                    lp.width = INDICATOR_MIN_WIDTH;
                } else if (lp.width > INDICATOR_MAX_WIDTH) {
                    lp.width = INDICATOR_MAX_WIDTH;
                }
                holder.payoutIndicator.setLayoutParams(lp);
            } else {
                ViewGroup.LayoutParams lp = holder.payoutIndicator.getLayoutParams();
                lp.width = INDICATOR_MIN_WIDTH;
                holder.payoutIndicator.setLayoutParams(lp);
            }

            Context context = holder.itemView.getContext();
            // The archived flag picks one of two string pairs for the income and payout labels.
            if (item.getArchived()) {
                holder.incomeLabelView.setText(context.getResources().getString(R.string.trans_common_res_id_0));
                holder.payoutLabelView.setText(context.getResources().getString(R.string.trans_common_res_id_1));
            } else {
                holder.incomeLabelView.setText(context.getResources().getString(R.string.trans_common_res_id_28));
                holder.payoutLabelView.setText(context.getResources().getString(R.string.trans_common_res_id_29));
            }

            String incomeAmount;
            // Zero income is shown as "+" followed by the formatted zero. Only negative values
            // rely on formatAmount for their sign.
            if (income >= 0) {
                incomeAmount = "+" + MoneyFormatUtil.formatAmount(income);
            } else {
                incomeAmount = MoneyFormatUtil.formatAmount(income);
            }
            holder.incomeAmountView.setText(incomeAmount);

            String payoutAmount;
            // The payout sign is flipped for display: 40 shows as "-" plus the formatted 40, and
            // -40 shows as "+" plus the formatted 40.
            if (payout >= 0) {
                payoutAmount = "-" + MoneyFormatUtil.formatAmount(payout);
            } else {
                payoutAmount = "+" + MoneyFormatUtil.formatAmount(Math.abs(payout));
            }

            holder.payoutAmountView.setText(payoutAmount);
        }
    }

    /**
     * Balance is income minus payout, using the same getters as bindAmounts. Example: 800 minus
     * 300 with remaining 1000 on a 1080 px screen gives a 180 px bar.
     */
    private void bindBalanceBar(BudgetItem item, GroupViewHolder holder) {
        double income = item.getSpent();
        double payout = item.getBudget();
        double total = income - payout;
        double remain = item.getRemaining();
        if (3 == displayMode) {
            holder.balanceLabelView.setVisibility(View.GONE);
            holder.balanceIndicator.setVisibility(View.GONE);
        } else {
            holder.balanceLabelView.setVisibility(View.VISIBLE);
            holder.balanceIndicator.setVisibility(View.VISIBLE);
            if (total > 0) {
                ViewGroup.LayoutParams lp = holder.balanceIndicator.getLayoutParams();
                // This width is clamped to [INDICATOR_MIN_WIDTH, INDICATOR_MAX_WIDTH], as for the
                // income and payout bars.
                lp.width = (int) (total / remain * screenWidth / DIVIDER_NUMERATOR);
                if (lp.width < INDICATOR_MIN_WIDTH) {
                    lp.width = INDICATOR_MIN_WIDTH;
                } else if (lp.width > INDICATOR_MAX_WIDTH) {
                    lp.width = INDICATOR_MAX_WIDTH;
                }
                holder.balanceIndicator.setLayoutParams(lp);
            } else {
                ViewGroup.LayoutParams lp = holder.balanceIndicator.getLayoutParams();
                lp.width = INDICATOR_MIN_WIDTH;
                holder.balanceIndicator.setLayoutParams(lp);
            }
        }
        // Set in every mode, including mode 3 where the label and bar are hidden. No sign prefix
        // is added, unlike the income and payout amounts.
        holder.balanceAmountView.setText(MoneyFormatUtil.formatAmount(total));
    }

    @Override
    public int getGroupCount() {
        return dataSource.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return dataSource.getChildCount(groupPosition);
    }

    /**
     * The x and y touch coordinates are passed on, but getGroupSwipeReaction ignores them.
     */
    @Override
    public int onGetGroupItemSwipeReactionType(RecyclerView.ViewHolder holder, int groupPosition, int x, int y) {
        return getGroupSwipeReaction((BaseGroupViewHolder) holder, groupPosition, x, y);
    }

    @Override
    public int onGetChildItemSwipeReactionType(RecyclerView.ViewHolder holder, int groupPosition, int childPosition,
            int x, int y) {
        BaseItemViewHolder itemHolder = (BaseItemViewHolder) holder;
        return getChildSwipeReaction(itemHolder, groupPosition, childPosition, x, y);
    }

    /**
     * The decision rests on the item type alone, and the touch point is not used. A row that
     * allows only left swipes can never produce a right-swipe result.
     */
    public int getChildSwipeReaction(BaseItemViewHolder holder, int groupPosition, int childPosition, int x, int y) {
        // Empty placeholders cannot be swiped; real items can be swiped left
        if (dataSource.getItem(groupPosition, childPosition) instanceof EmptyTransactionItem) {
            return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
        } else {
            return SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT;
        }
    }

    public int getGroupSwipeReaction(BaseGroupViewHolder holder, int groupPosition, int x, int y) {
        // Groups can't be swiped.
        return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
    }

    /**
     * The sequence must be unique among children and must stay the same for an item across data
     * changes, because stable ids are enabled.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return dataSource.getItem(groupPosition, childPosition).getSequence();
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    /**
     * Forwards to swipeGroupItemStarted, which is empty.
     */
    @Override
    public void onSwipeGroupItemStarted(RecyclerView.ViewHolder holder, int groupPosition) {
        swipeGroupItemStarted((BaseGroupViewHolder) holder, groupPosition);
    }

    /**
     * Forwards to swipeChildItemStarted, which is empty.
     */
    @Override
    public void onSwipeChildItemStarted(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        swipeChildItemStarted((BaseItemViewHolder) holder, groupPosition, childPosition);
    }

    /**
     * This is left empty: a child row starting to swipe changes nothing here.
     */
    public void swipeChildItemStarted(BaseItemViewHolder holder, int groupPosition, int childPosition) {

    }

    /**
     * The item is fetched before the type check, but only TYPE_ITEM rows are filled in, so
     * placeholder rows keep their inflated layout as is.
     */
    public void bindChildView(BaseItemViewHolder baseViewHolder, int groupPosition, int childPosition, int viewType) {
        final TransactionItem item = dataSource.getItem(groupPosition, childPosition);

        if (viewType == TYPE_ITEM) {
            ItemViewHolder holder = (ItemViewHolder) baseViewHolder;
            Context context = holder.itemView.getContext();

            // Modes 0 and 1 never show the date range
            if (0 == displayMode || 1 == displayMode) {
                holder.dateRangeView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(item.getNote())) {
                holder.dateRangeView.setVisibility(View.VISIBLE);
                holder.dateRangeView.setText(item.getNote());
            } else {
                holder.dateRangeView.setVisibility(View.GONE);
            }

            // When the item is not hidden, INVISIBLE rather than GONE keeps the day and week
            // columns' space, so row content stays aligned. Their text is set in both cases.
            if (item.isHidden()) {
                holder.dayView.setVisibility(View.VISIBLE);
                holder.weekView.setVisibility(View.VISIBLE);
            } else {
                holder.dayView.setVisibility(View.INVISIBLE);
                holder.weekView.setVisibility(View.INVISIBLE);
            }

            holder.dayView.setText(item.getTitle());
            holder.weekView.setText(item.getSubtitle());
            holder.titleView.setText(item.getLabel(context));
            holder.moneyView.setText(item.getDateText());
            // The icon depends on whether the data source has a filter applied, as well as on the
            // item itself.
            holder.transIconView.setImageDrawable(item.resolveIcon(context, dataSource.hasFilter()));
            // TextUtils.isEmpty is true for both null and "", so a missing summary removes the
            // memo line completely.
            if (!TextUtils.isEmpty(item.getSummary())) {
                holder.memoView.setVisibility(View.VISIBLE);
                holder.memoView.setText(item.getSummary());
            } else {
                holder.memoView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getTimeText())) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(item.getTimeText());
            } else {
                holder.tagView.setVisibility(View.GONE);
            }

            // A non-empty record name means there is a stored photo. It is loaded from the path
            // AppPaths builds, resized to a 177dp square, shows an error drawable on failure and
            // is run through TransPhotoTransformation.
            if (!TextUtils.isEmpty(item.getRecordName())) {
                holder.photoView.setVisibility(View.VISIBLE);
                int size = DimensionUtil.dipToPx(context, 177.0F);
                ImageLoader2.load(AppPaths.getTransFilePath(item.getRecordName()))
                        .error(R.drawable.show_trans_img_error).resize(size, size)
                        .transform(new TransPhotoTransformation(context)).into(holder.photoView);
            } else {
                holder.photoView.setVisibility(View.GONE);
            }

            // Highlighted rows swap the short bottom divider for the long one. Exactly one of the
            // two is visible after binding.
            if (item.isHighlighted()) {
                holder.bottomShortDivider.setVisibility(View.GONE);
                holder.bottomLongDivider.setVisibility(View.VISIBLE);
            } else {
                holder.bottomShortDivider.setVisibility(View.VISIBLE);
                holder.bottomLongDivider.setVisibility(View.GONE);
            }

            // Record types 8, 9 and 10 cannot be edited, so only the delete action is offered
            int recordType = item.getRecord().getType();
            // Delete-only rows give the swipe holder weight 4 instead of 3 and cap the left swipe
            // at 0.2 instead of 0.4. In both cases a checked item is bound already slid to its
            // cap, so a pinned row stays open when it is recycled.
            if (recordType == 8 ||
                    recordType == 9 ||
                    recordType == 10) {
                holder.swipeEditView.setVisibility(View.GONE);
                setViewWeight(holder.swipeHolder, 4);
                holder.setMaxRightSwipeAmount(DRAWABLE_ZERO);
                holder.setMaxLeftSwipeAmount(-DRAWABLE_THREE);
                holder.setSwipeItemHorizontalSlideAmount(item.isChecked() ? -DRAWABLE_THREE : DRAWABLE_ZERO);
            } else {
                holder.swipeEditView.setVisibility(View.VISIBLE);
                setViewWeight(holder.swipeHolder, 3);
                holder.setMaxRightSwipeAmount(DRAWABLE_ZERO);
                holder.setMaxLeftSwipeAmount(-0.4F);
                holder.setSwipeItemHorizontalSlideAmount(item.isChecked() ? -0.4F : DRAWABLE_ZERO);
            }

            // New listeners are set on every bind and replace the previous ones. Each one captures
            // the item fetched for this bind, so a click reports the item the row was last bound
            // to.
            holder.swipeEditView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onEditClick(item);
                    }
                }
            });

            holder.swipeDeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onDeleteClick(item);
                    }
                }
            });

            // A tap on the content area reports a row click, which is separate from the edit and
            // delete actions behind it.
            holder.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onRowClick(item);
                    }
                }
            });
        }
    }

    /**
     * This is left empty: a group row starting to swipe changes nothing here.
     */
    public void swipeGroupItemStarted(BaseGroupViewHolder holder, int groupPosition) {

    }

    /**
     * The group header decides between the two branches. The viewType passed in is expected to
     * match what getGroupItemViewType reported for the same position.
     */
    public void bindGroupView(BaseGroupViewHolder baseViewHolder, int groupPosition, int viewType) {

        SequencedItem entity = dataSource.getGroupHeader(groupPosition);

        if (viewType == TYPE_HEAD) {
            // This cast holds because getGroupItemViewType reports TYPE_HEAD only for a HeaderPlaceholder.
            TransListData.HeaderPlaceholder headerPlaceholder = (TransListData.HeaderPlaceholder) entity;
            HeaderViewHolder holder = (HeaderViewHolder) baseViewHolder;
            holder.headerView.setHeadData(headerPlaceholder.getHeader());
        } else {
            GroupViewHolder holder = (GroupViewHolder) baseViewHolder;
            // The three helpers share the group's BudgetItem and all read displayMode, so setData
            // must have run for the modes to apply.
            bindGroupTitle(entity.getBudget(), holder);
            bindAmounts(entity.getBudget(), holder);
            bindBalanceBar(entity.getBudget(), holder);

            // The arrow is re-chosen on every bind from the manager's current state, so a group
            // must be rebound after it expands or collapses for the arrow to change.
            boolean isExpanded = expandableManager.isGroupExpanded(groupPosition);
            if (isExpanded) {
                holder.indicatorView.setImageDrawable(arrowDrawable);
            } else {
                holder.indicatorView.setImageResource(R.drawable.icon_arrow_down);
            }
        }
    }

    /**
     * Replaces the source, takes its mode for later binds, and rebinds every row through
     * notifyDataSetChanged.
     */
    public void setData(TransListData data) {
        dataSource = data;
        displayMode = dataSource.getMode();
        notifyDataSetChanged();
    }

    public void setListener(TransRowListener listener) {
        clickListener = listener;
    }

    /**
     * Lets a touch anywhere on any group toggle it, because canSwipeGroup returns true for all
     * inputs.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int x, int y,
            boolean expand) {
        return canSwipeGroup((BaseGroupViewHolder) holder, groupPosition, x, y, expand);
    }

    /**
     * Despite its name, this answers whether a group may expand or collapse. The holder, position
     * and coordinates are not consulted.
     */
    public boolean canSwipeGroup(BaseGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

    /**
     * Only EmptyTransactionItem maps to the placeholder type. Every other item is a real
     * transaction row.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {

        TransactionItem item = dataSource.getItem(groupPosition, childPosition);
        if (item instanceof EmptyTransactionItem) {
            return TYPE_HOLDER;
        }
        return TYPE_ITEM;
    }

    /**
     * Group ids come from header sequences, so they must not clash among groups.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return dataSource.getGroupHeader(groupPosition).getSequence();
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    /**
     * The swipe's result picks the action. A cancelled swipe returns a collapse action and leaves the
     * recorded positions alone. A left swipe records this item and builds an expand action on it. Any other value
     * clears the record to -1 and returns a collapse action.
     */
    public SwipeResultAction createChildSwipeAction(BaseItemViewHolder holder, int groupPosition, int childPosition,
            int result) {

        // Only a left swipe changes the pinned pair to new positions. A cancel keeps the current
        // pair, and any other result clears it to -1.
        switch (result) {
            case SwipeableItemConstants.RESULT_CANCELED:
                return new GroupCollapseAction(this, groupPosition, childPosition);
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                // Close the previously swiped item before pinning this one
                collapseExpandedGroup();
                expandedGroupPosition = groupPosition;
                expandedChildPosition = childPosition;
                GroupExpandAction action = new GroupExpandAction(this, expandedGroupPosition, expandedChildPosition);
                // The action runs here, so the item is already checked and its row notified before
                // the library receives the action.
                action.performAction();
                return action;
            default:
                // Reached by results other than left or cancel, such as right, up or down, which
                // the swipe reactions do not allow for child rows.
                expandedGroupPosition = -1;
                expandedChildPosition = -1;
                return new GroupCollapseAction(this, groupPosition, childPosition);
        }
    }

    /**
     * Returns no action. Group swipes are never started, because getGroupSwipeReaction allows
     * none.
     */
    public SwipeResultAction createGroupSwipeAction(BaseGroupViewHolder holder, int groupPosition, int result) {
        return null;
    }

    /**
     * Unchecks the pinned item directly, without going through the library's swipe flow. Null
     * items and placeholders are skipped, and the stored positions are left unchanged.
     */
    public void collapseExpandedGroup() {
        TransactionItem transactionItem = dataSource.getItem(expandedGroupPosition, expandedChildPosition);
        if (null != transactionItem && !(transactionItem instanceof EmptyTransactionItem)) {
            GroupCollapseAction action = new GroupCollapseAction(this, expandedGroupPosition, expandedChildPosition);
            action.performAction();
        }
    }

    /**
     * Forwards to setGroupSwipeBackground, which is empty, so no background is drawn behind a
     * swiping group.
     */
    @Override
    public void onSetGroupItemSwipeBackground(RecyclerView.ViewHolder holder, int groupPosition, int type) {
        setGroupSwipeBackground((BaseGroupViewHolder) holder, groupPosition, type);
    }

    /**
     * Forwards to setChildSwipeBackground, which is empty. The edit and delete views come from the
     * item layout instead.
     */
    @Override
    public void onSetChildItemSwipeBackground(RecyclerView.ViewHolder holder, int groupPosition, int childPosition,
            int type) {
        setChildSwipeBackground((BaseItemViewHolder) holder, groupPosition, childPosition, type);
    }

    /**
     * The same instanceof test is repeated by the cast in bindGroupView, so the two must stay in
     * step.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {

        SequencedItem sectionItem = dataSource.getGroupHeader(groupPosition);

        if (sectionItem instanceof TransListData.HeaderPlaceholder) {
            return TYPE_HEAD;
        }
        return TYPE_NORMAL;
    }

    /**
     * The header view is built in code, while a summary group is inflated from a layout. Any type
     * other than TYPE_HEAD gets a GroupViewHolder.
     */
    public BaseGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            ReportHeaderView headerView = new ReportHeaderView(parent.getContext());
            return new HeaderViewHolder(headerView);
        } else {
            // Passing false for attachToRoot lets the RecyclerView attach the row itself while the
            // parent's layout params still apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_trans_group_layout, parent, false);
            return new GroupViewHolder(view);
        }
    }

    /**
     * Forwards with the view type the library has already resolved.
     */
    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroupView((BaseGroupViewHolder) holder, groupPosition, viewType);
    }

    /**
     * Forwards with the view type the library has already resolved.
     */
    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition,
            int viewType) {
        bindChildView((BaseItemViewHolder) holder, groupPosition, childPosition, viewType);
    }

    /**
     * Left empty: nothing is drawn behind a swiping child.
     */
    public void setChildSwipeBackground(BaseItemViewHolder holder, int groupPosition, int childPosition, int type) {

    }

    /**
     * Left empty: nothing is drawn behind a swiping group.
     */
    public void setGroupSwipeBackground(BaseGroupViewHolder holder, int groupPosition, int type) {

    }

    /**
     * Forwards to createGroupSwipeAction, which returns null.
     */
    @Override
    public SwipeResultAction onSwipeGroupItem(RecyclerView.ViewHolder holder, int groupPosition, int result) {
        BaseGroupViewHolder baseViewHolder = (BaseGroupViewHolder) holder;
        return createGroupSwipeAction(baseViewHolder, groupPosition, result);
    }

    /**
     * The result code comes from the library, and createChildSwipeAction chooses the action from
     * it.
     */
    @Override
    public SwipeResultAction onSwipeChildItem(RecyclerView.ViewHolder holder, int groupPosition, int childPosition,
            int result) {
        BaseItemViewHolder baseViewHolder = (BaseItemViewHolder) holder;
        return createChildSwipeAction(baseViewHolder, groupPosition, childPosition, result);
    }

    /**
     * Any type other than TYPE_HOLDER is inflated as a full transaction row.
     */
    public BaseItemViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HOLDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_trans_empty_layout, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_trans_item_layout, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * The expand flags are kept on the holder so the expandable manager can store and read them
     * back on this row.
     */
    abstract static class BaseGroupViewHolder extends AbstractSwipeableItemViewHolder
            implements ExpandableItemViewHolder {
        /**
         * Written and read only by the manager through the two accessors below.
         */
        private int expandStateFlags;

        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        /** A group row has no swiped part. */
        @Override
        public View getSwipeableContainerView() {
            return null;
        }

        @Override
        public void setExpandStateFlags(int flags) {
            expandStateFlags = flags;
        }

        @Override
        public int getExpandStateFlags() {
            return expandStateFlags;
        }
    }

    /**
     * Every view is looked up once when the holder is built. An id missing from
     * list_trans_group_layout leaves its field null, and the bind helpers would then throw when
     * they use it.
     */
    private static class GroupViewHolder extends BaseGroupViewHolder {

        public TextView titleView;
        public TextView subTitleView;
        public TextView balanceAmountView;
        public View balanceIndicator;
        public TextView balanceLabelView;
        public ImageView indicatorView;
        public LinearLayout incomeContainer;
        public TextView incomeAmountView;
        public TextView incomeLabelView;
        public View incomeIndicator;
        public TextView payoutAmountView;
        public TextView payoutLabelView;
        public View payoutIndicator;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = findView(R.id.title_tv, itemView);
            subTitleView = findView(R.id.sub_title_tv, itemView);
            balanceAmountView = findView(R.id.balance_amount_tv, itemView);
            balanceIndicator = findView(R.id.balance_indicator_iv, itemView);
            balanceLabelView = findView(R.id.balance_label_tv, itemView);
            indicatorView = findView(R.id.indicator_iv, itemView);
            // The container is typed as LinearLayout, so the generic findView casts it to that
            // class.
            incomeContainer = findView(R.id.income_payout_ly, itemView);
            incomeAmountView = findView(R.id.income_amount_tv, itemView);
            incomeLabelView = findView(R.id.income_label_tv, itemView);
            incomeIndicator = findView(R.id.income_indicator_iv, itemView);
            payoutAmountView = findView(R.id.payout_amount_tv, itemView);
            payoutLabelView = findView(R.id.payout_label_tv, itemView);
            payoutIndicator = findView(R.id.payout_indicator_iv, itemView);
        }

    }

    /**
     * Wraps a ReportHeaderView created in code, and bindGroupView passes it the header data.
     */
    private static class HeaderViewHolder extends BaseGroupViewHolder {

        private ReportHeaderView headerView;

        public HeaderViewHolder(ReportHeaderView header) {
            super(header);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the list width and is
            // as tall as its content.
            header.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            headerView = header;
        }

    }

    /**
     * Shared base for child rows, so the swipe methods can take either a placeholder or a
     * transaction holder.
     */
    abstract static class BaseItemViewHolder extends AbstractSwipeableItemViewHolder {


        public BaseItemViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Placeholder rows have no swiped part, which matches getChildSwipeReaction refusing to swipe
     * them.
     */
    private static class EmptyViewHolder extends BaseItemViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    /**
     * Views are looked up once here and reused on every bind.
     */
    private static class ItemViewHolder extends BaseItemViewHolder {

        private TextView dateRangeView;
        private TextView dayView;
        private TextView weekView;
        private TextView titleView;
        private ImageView transIconView;
        private TextView moneyView;
        private TextView memoView;
        private ImageView photoView;
        private TextView tagView;
        private View swipeEditView;
        private View swipeDeleteView;
        private View contentContainer;
        private View swipeHolder;
        private View bottomShortDivider;
        private View bottomLongDivider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contentContainer = findView(R.id.content_container_ly, itemView);
            dateRangeView = findView(R.id.date_range_tv, itemView);
            dayView = findView(R.id.day_tv, itemView);
            weekView = findView(R.id.week_tv, itemView);
            titleView = findView(R.id.title_tv, itemView);
            transIconView = findView(R.id.trans_icon_iv, itemView);
            moneyView = findView(R.id.money_tv, itemView);
            memoView = findView(R.id.memo_tv, itemView);
            tagView = findView(R.id.tag_tv, itemView);
            photoView = findView(R.id.photo_iv, itemView);
            swipeEditView = findView(R.id.swipe_operation_edit_tv, itemView);
            swipeDeleteView = findView(R.id.swipe_operation_delete_tv, itemView);
            // The weight of this holder is changed per row in bindChildView, depending on whether
            // the edit action is shown.
            swipeHolder = findView(R.id.swipe_operation_holder, itemView);
            bottomShortDivider = findView(R.id.bottom_short_div, itemView);
            bottomLongDivider = findView(R.id.bottom_long_div, itemView);
        }

        /**
         * Only the content container slides during a swipe. The views outside it stay in place
         * while the container moves.
         */
        @Override
        public View getSwipeableContainerView() {
            return contentContainer;
        }
    }

    /**
     * Extends the library action that leaves the row slid in the swiped direction, so the row
     * stays open. Positions are stored when the action is built.
     */
    private static final class GroupExpandAction extends SwipeResultActionMoveToSwipedDirection {

        private TransListAdapter adapter;
        private int groupPosition;
        private int childPosition;

        public GroupExpandAction(TransListAdapter adapter, int groupPosition, int childPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        protected void onPerformAction() {
            // The item is looked up by the stored positions when the action runs, not when it is
            // built.
            TransactionItem item = adapter.dataSource.getItem(groupPosition, childPosition);

            // This only acts when the item is not already checked, so repeated calls do not call
            // expandableManager.notifyChildItemChanged again.
            if (!item.isChecked()) {
                item.setChecked(true);
                adapter.expandableManager.notifyChildItemChanged(groupPosition, childPosition);
            }
        }

        /**
         * Adds nothing to the parent behavior.
         */
        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // After this, adapter is null. Calling onPerformAction afterwards would fail.
            adapter = null;
        }


    }

    /**
     * Extends the library's default action, which slides the row back to its rest position. Both
     * createChildSwipeAction and collapseExpandedGroup build it.
     */
    private static final class GroupCollapseAction extends SwipeResultActionDefault {

        private TransListAdapter adapter;
        private int groupPosition;
        private int childPosition;

        public GroupCollapseAction(TransListAdapter adapter, int groupPosition, int childPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        protected void onPerformAction() {
            // The stored positions must still point to an existing item, since the result is used
            // without a null check.
            TransactionItem item = adapter.dataSource.getItem(groupPosition, childPosition);
            // This only acts when the item is checked, mirroring GroupExpandAction.onPerformAction.
            if (item.isChecked()) {
                item.setChecked(false);
                adapter.expandableManager.notifyChildItemChanged(groupPosition, childPosition);
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // After this, adapter is null. Calling onPerformAction afterwards would fail.
            adapter = null;
        }


    }
}
