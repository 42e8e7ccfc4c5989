/*
 * Adapts a TransRowList of header, section and transaction rows to a RecyclerView, and lets
 * transaction rows be swiped left to reveal their edit and delete actions. The row's view type
 * picks the holder in createHolder and the branch in bindItem. Whether a row is open is kept in
 * two places: its TransactionItem's checked flag and the selected index. A left swipe closes the
 * previously selected row, marks the new one checked through ExpandAction, and bindItem turns the
 * checked flag into a slide offset so a rebound row keeps its state. Clicks go to a
 * TransRowListener set separately.
 */
package com.ixterio.moneysdk.ui.trans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.vo.TransactionItem;
import com.ixterio.moneysdk.widget.ReportHeaderView;

public class TransListAdapter2 extends RecyclerView.Adapter<TransListAdapter2.BaseViewHolder>
        implements SwipeableItemAdapter<TransListAdapter2.BaseViewHolder> {

    /**
     * Backing rows; replaced wholesale by setData, and read by the swipe actions through their
     * owner reference.
     */
    private TransRowList data;
    /**
     * May be null; each click handler reads it at click time, so a listener set after binding
     * still receives clicks.
     */
    private TransRowListener listener;
    /**
     * Position of the row last swiped open, or -1 when none; collapseSelected relies on getItem
     * returning null for -1, so nothing is closed then.
     */
    private int selected = -1;

    public TransListAdapter2(TransRowList data) {
        super();
        this.data = data;
        // Ids come from each Row's unique id, so RecyclerView and the swipe library can follow a
        // row across notify calls.
        setHasStableIds(true);
    }

    /**
     * Precondition: the view's parent is a LinearLayout, because the params are cast to
     * LinearLayout.LayoutParams; any other parent throws ClassCastException.
     */
    private void setWeight(View view, int weight){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions must be in range: getItem returns null outside it, and this call would then
        // throw NullPointerException.
        return data.getItem(position).getViewType();
    }

    @Override
    public long getItemId(int position) {
        return data.getItem(position).getId();
    }

    @Override
    public int getItemCount() {
        return data.getSize();
    }

    // only transaction rows can be swiped
    @Override
    public int onGetSwipeReactionType(BaseViewHolder holder, int position, int x, int y) {
        // Right swipes are refused here, and bindItem also sets the maximum right swipe amount to
        // 0.
        return getItemViewType(position) == TransRowList.TransRow.type
                ? SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT : SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
    }

    @Override
    public void onSetSwipeBackground(BaseViewHolder holder, int position, int direction) {

    }

    @Override
    public SwipeResultAction onSwipeItem(BaseViewHolder holder, int position, int result) {
        // A left swipe performs its ExpandAction right here as well as returning it, so the
        // checked flag flips at once; a cancel leaves selected unchanged, while every other result
        // clears it.
        SwipeResultAction action = null;
        switch (result){
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                // Close the old row before recording the new position: with row 4 open and row 7
                // swiped, row 4 is unchecked and rebound, then selected becomes 7.
                collapseSelected();
                selected = position;
                ExpandAction expandAction = new ExpandAction(this, position);
                expandAction.performAction();
                action = expandAction;
                break;
            case SwipeableItemConstants.RESULT_CANCELED:
                action =  new CollapseAction(this, position);
                break;
            default:
                // Every result other than a left swipe or a cancel forgets the selection and
                // closes the row.
                selected = -1;
                action = new CollapseAction(this, position);
        }


        return action;
    }

    @Override
    public void onSwipeItemStarted(BaseViewHolder holder, int position) {
    }

    /**
     * Full refresh; selected keeps its old index, which collapseSelected will next look up in the
     * new list.
     */
    public void setData(TransRowList rows){
        data = rows;
        notifyDataSetChanged();
    }

    /**
     * Header rows are built in code rather than inflated; section and transaction layouts are
     * inflated with attachToRoot false so RecyclerView adds them itself. Any view type other than
     * the header and section types gets the transaction layout.
     */
    private BaseViewHolder createHolder(ViewGroup parent, int viewType){
        View view;
        if(viewType == TransRowList.HeaderRow.type){
            ReportHeaderView header = new ReportHeaderView(parent.getContext());
            return new HeaderViewHolder(header);
        }else if(viewType == TransRowList.SectionRow.type){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_section_layout, parent, false);
            return new SectionViewHolder(view);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_trans_item_layout, parent, false);
            return new ItemViewHolder(view);
        }
    }

    private void bindItem(BaseViewHolder holder, int position){
        // createHolder made this holder for the same view type, so each cast below matches the
        // row's branch.
        TransRowList.Row row = data.getItem(position);
        float swipeWeight;

        if(row.getViewType() == TransRowList.HeaderRow.type){
            TransRowList.HeaderRow headerRow = (TransRowList.HeaderRow) row;
            HeaderViewHolder holder2 = (HeaderViewHolder) holder;
            holder2.header.setHeadData(headerRow.getHeader());

        }else if(row.getViewType() == TransRowList.SectionRow.type){
            TransRowList.SectionRow sectionRow = (TransRowList.SectionRow) row;
            SectionViewHolder holder2 = (SectionViewHolder) holder;
            holder2.sectionTitle.setText(sectionRow.getTitle());
        }else if(row.getViewType() == TransRowList.TransRow.type) {
            TransRowList.TransRow transRow = (TransRowList.TransRow) row;
            ItemViewHolder holder2 = (ItemViewHolder) holder;
            final TransactionItem item = transRow.getTrans();
            Context context = holder.itemView.getContext();
            // The day and weekday labels show only on rows flagged hidden, which buildRows sets on
            // the first row of each day; INVISIBLE rather than GONE keeps their space so the other
            // rows stay aligned.
            if (item.isHidden()) {
                holder2.dayTv.setVisibility(View.VISIBLE);
                holder2.weekTv.setVisibility(View.VISIBLE);
            } else {
                holder2.dayTv.setVisibility(View.INVISIBLE);
                holder2.weekTv.setVisibility(View.INVISIBLE);
            }
            holder2.dayTv.setText(item.getTitle());
            holder2.weekTv.setText(item.getSubtitle());
            holder2.titleTv.setText(item.getLabel(context));
            holder2.moneyTv.setText(item.getDateText());
            Drawable icon = item.resolveIcon(context, false);
            holder2.transIconIv.setImageDrawable(icon);

            // A null or empty summary removes the memo line with GONE; both branches set
            // visibility so a recycled holder does not keep the previous row's state.
            if (!TextUtils.isEmpty(item.getSummary())) {
                holder2.memoTv.setVisibility(View.VISIBLE);
                holder2.memoTv.setText(item.getSummary());
            } else {
                holder2.memoTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getTimeText())) {
                holder2.tagTv.setVisibility(View.VISIBLE);
                holder2.tagTv.setText(item.getTimeText());
            } else {
                holder2.tagTv.setVisibility(View.GONE);
            }

            // The photo is hidden on every transaction row.
            holder2.photoIv.setVisibility(View.GONE);
            // Highlighted rows, the last row of a group in buildRows, get the long bottom divider
            // instead of the short one.
            if (item.isHighlighted()) {
                holder2.bottomShortDivider.setVisibility(View.GONE);
                holder2.bottomLongDivider.setVisibility(View.VISIBLE);
            } else {
                holder2.bottomShortDivider.setVisibility(View.VISIBLE);
                holder2.bottomLongDivider.setVisibility(View.GONE);
            }

            // types 8, 9 and 10 have no edit action, only delete
            int type = item.getRecord().getType();
            // Each branch caps the left swipe at the same amount it uses as the open offset, and
            // forbids right swipes.
            if (type == 8 || type == 9 || type == 10) {
                holder2.editButton.setVisibility(View.GONE);
                setWeight(holder2.swipeHolder, 4);
                holder2.setMaxRightSwipeAmount(0);
                holder2.setMaxLeftSwipeAmount(-0.2f);
                // A checked row is rebound already slid to its full open amount, -0.2 here and
                // -0.4 in the branch below; an unchecked row sits at 0.
                swipeWeight = item.isChecked() ? -0.2f : 0;
            } else {
                holder2.editButton.setVisibility(View.VISIBLE);
                setWeight(holder2.swipeHolder, 3);
                holder2.setMaxRightSwipeAmount(0);
                holder2.setMaxLeftSwipeAmount(-0.4f);
                swipeWeight = item.isChecked() ? -0.4f : 0;
            }
            holder2.setSwipeItemHorizontalSlideAmount(swipeWeight);
            // The listeners are replaced on every bind and capture this row's item, so a recycled
            // holder never reports the row it showed before.
            holder2.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onEditClick(item);
                    }
                }
            });
            holder2.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onDeleteClick(item);
                    }
                }
            });
            holder2.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onRowClick(item);
                    }
                }
            });
        }
    }

    public void setRowListener(TransRowListener listener){
        this.listener = listener;
    }

    /**
     * Closes the row at selected only if it is a transaction row; with selected at -1 or past the
     * end, getItem returns null and nothing happens. selected itself is not reset here.
     */
    public void collapseSelected(){
        if(data.getItem(selected) instanceof TransRowList.TransRow){
            CollapseAction action = new CollapseAction(this, selected);
            action.performAction();
        }
    }

    /**
     * Swipe result that closes a row by clearing its item's checked flag, so the next bind slides
     * it back to 0.
     */
    private static final class CollapseAction extends SwipeResultActionDefault {
        private TransListAdapter2 owner;
        private int position;

        public CollapseAction(TransListAdapter2 owner, int position){
            this.owner = owner;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            TransRowList.Row row = owner.data.getItem(position);
            if(row instanceof TransRowList.TransRow){
                TransRowList.TransRow transRow = (TransRowList.TransRow)row;
                // Notify only when the flag actually changes, so an already closed row is not
                // rebound.
                if(transRow.getTrans().isChecked()){
                    transRow.getTrans().setChecked(false);
                    owner.notifyItemChanged(position);
                }
            }
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // owner is cleared here, so onPerformAction must not run after onCleanUp.
            owner = null;
        }
    }

    /**
     * Swipe result for a left swipe: it sets the item's checked flag, and its base class moves the
     * row towards the swiped direction.
     */
    private static final class ExpandAction extends SwipeResultActionMoveToSwipedDirection {
        private TransListAdapter2 owner;
        private int position;

        public ExpandAction(TransListAdapter2 owner, int position){
            this.owner = owner;
            this.position = position;
        }

        @Override
        protected void onPerformAction() {
            // Runs directly from onSwipeItem, using the position the swipe was reported at.
            TransRowList.Row row = owner.data.getItem(position);
            if(row instanceof TransRowList.TransRow){
                TransRowList.TransRow transRow = (TransRowList.TransRow)row;
                if(!transRow.getTrans().isChecked()){
                    transRow.getTrans().setChecked(true);
                    owner.notifyItemChanged(position);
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
            // As in CollapseAction, owner is null after cleanup.
            owner = null;
        }
    }

    static final class SectionViewHolder extends BaseViewHolder {
        private TextView sectionTitle;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionTitle = itemView.findViewById(R.id.section_title_tv);
        }

        /**
         * No swipeable container, because section rows are never swiped (see
         * onGetSwipeReactionType).
         */
        @Override
        public View getSwipeableContainerView() {
            return null;
        }
    }

    static final class HeaderViewHolder extends BaseViewHolder {
        private ReportHeaderView header;

        public HeaderViewHolder(ReportHeaderView itemView) {
            super(itemView);
            // A header built in code gets no layout params from inflation, so full width and
            // content height are set here.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header = itemView;
        }

        @Override
        public View getSwipeableContainerView() {
            // Header rows are never swiped either, so there is no container to slide.
            return null;
        }
    }

    static final class ItemViewHolder extends BaseViewHolder{
        private View contentContainer;
        private ImageView transIconIv;
        private TextView dayTv;
        private TextView weekTv;
        private TextView titleTv;
        private TextView dateRangeTv;
        private TextView tagTv;
        private TextView moneyTv;
        private TextView memoTv;
        private ImageView photoIv;
        private View editButton;
        private View deleteButton;
        private View swipeHolder;
        private View bottomShortDivider;
        private View bottomLongDivider;

        public ItemViewHolder(View itemView) {
            super(itemView);

            contentContainer = itemView.findViewById(R.id.content_container_ly);
            dateRangeTv = itemView.findViewById(R.id.date_range_tv);
            dayTv = itemView.findViewById(R.id.day_tv);
            weekTv = itemView.findViewById(R.id.week_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            transIconIv = itemView.findViewById(R.id.trans_icon_iv);
            moneyTv = itemView.findViewById(R.id.money_tv);
            memoTv = itemView.findViewById(R.id.memo_tv);
            tagTv = itemView.findViewById(R.id.tag_tv);
            photoIv = itemView.findViewById(R.id.photo_iv);
            editButton = itemView.findViewById(R.id.swipe_operation_edit_tv);
            deleteButton = itemView.findViewById(R.id.swipe_operation_delete_tv);
            swipeHolder = itemView.findViewById(R.id.swipe_operation_holder);
            bottomShortDivider = itemView.findViewById(R.id.bottom_short_div);
            bottomLongDivider = itemView.findViewById(R.id.bottom_long_div);

        }

        @Override
        public View getSwipeableContainerView() {
            // The content container is the part that slides when the row is swiped, and it also
            // receives the row click.
            return contentContainer;
        }
    }

    /**
     * Common base so one adapter can hold all three holder kinds; it adds nothing to the library
     * holder.
     */
    abstract static class BaseViewHolder extends AbstractSwipeableItemViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
