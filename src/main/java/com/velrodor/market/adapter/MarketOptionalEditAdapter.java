/*
 * Backs an editing list of UPOptional entries whose rows can be checked, deleted, moved to the top
 * or dragged. Three lists are kept in step: the rows, the checked rows, and the rows whose sort
 * position changed. deleteSelectedItems passes the checked rows to OptionalManager.removeOptionals
 * and removes them from all three lists at once, while moves only change each item's position key
 * and record the item for completeEdit to hand to OptionalManager.addOptionals. The touch helper
 * calls onItemMove during a drag, which starts when the drag handle is pressed.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.recyclerview.touchhelper.ItemTouchHelperAdapter;
import com.velrodor.base.ui.recyclerview.touchhelper.ItemTouchHelperViewHolder;
import com.velrodor.base.ui.recyclerview.touchhelper.OnStartDragListener;
import com.velrodor.sdk.user.OptionalManager;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;
import com.velrodor.sdk.user.util.FieldFormatter;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情自选编辑Adapter
 */
public class MarketOptionalEditAdapter extends RecyclerView.Adapter<MarketOptionalEditAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    private Context mContext;
    private OnStartDragListener mDragStartListener;
    private List<UPOptional> mOptionalList;
    /**
     * Created on the first move; holds each moved item once, with its newest position key, until
     * completeEdit sends them.
     */
    private List<UPOptional> mChangedOptionList;
    private List<UPOptional> mSelectedOptionalList;
    private OnOptionalEditListener mOnOptionalEditListener;
    /**
     * True while onBindViewHolder runs, so the checkbox callback fired by setChecked does not
     * change the selection.
     */
    private boolean mIsBinding;

    public MarketOptionalEditAdapter(Context context, OnStartDragListener dragStartListener) {
        mContext = context;
        mDragStartListener = dragStartListener;
        mOptionalList = new ArrayList<>();
        mSelectedOptionalList = new ArrayList<>();
    }

    public void setOnOptionalEditListener(OnOptionalEditListener listener) {
        mOnOptionalEditListener = listener;
    }

    public void setData(List<UPOptional> data) {
        mOptionalList.clear();
        if (data != null) {
            mOptionalList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Checking copies every row into the selection; unchecking empties it. All rows are then
     * rebound to show the new boxes.
     */
    public void selectAll(boolean checked) {
        mSelectedOptionalList.clear();
        if (checked) {
            mSelectedOptionalList.addAll(mOptionalList);
        }
        notifyDataSetChanged();
        if (mOnOptionalEditListener != null) {
            mOnOptionalEditListener.onSelectionChanged();
        }
    }

    public void deleteSelectedItems() {
        // A copy of the selection is handed to OptionalManager before the local lists are changed.
        OptionalManager.removeOptionals(mContext, new ArrayList<>(mSelectedOptionalList));
        mOptionalList.removeAll(mSelectedOptionalList);
        if (mChangedOptionList != null) {
            // Deleted items are also dropped from the moved list, so completeEdit does not send
            // them back.
            mChangedOptionList.removeAll(mSelectedOptionalList);
        }
        mSelectedOptionalList.clear();
        notifyDataSetChanged();
        if (mOnOptionalEditListener != null) {
            mOnOptionalEditListener.onSelectionChanged();
        }
    }

    /**
     * Only moved items are sent; with no moves nothing is sent.
     */
    public void completeEdit() {
        if (mChangedOptionList != null && !mChangedOptionList.isEmpty()) {
            OptionalManager.addOptionals(mContext, mChangedOptionList);
        }
    }

    public int getSelectedCount() {
        return mSelectedOptionalList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.market_option_edit_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        mIsBinding = true;
        UPOptional optional = mOptionalList.get(position);
        if (optional != null) {
            holder.stockNameView.setText(optional.name);
            holder.stockCodeView.setText(optional.code);
            holder.checkBox.setChecked(mSelectedOptionalList.contains(optional));
        }
        mIsBinding = false;
    }

    @Override
    public int getItemCount() {
        return mOptionalList.size();
    }

    /**
     * Always reports the move as done, so the drag goes on.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        swapItems(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Moves rather than swaps: the item is taken out at fromPos and put back at toPos, and its new
     * position key is computed from its neighbours in the list without it. Example: [A, B, C, D]
     * moving 3 to 1 removes D, computes a key between A and B, then gives [A, D, B, C]. toPos
     * equal to the shortened size means the end, so the key goes after the last item. Equal
     * positions return at once.
     */
    private void swapItems(int fromPos, int toPos) {
        if (fromPos == toPos) {
            return;
        }
        try {
            LoginSession loginSession = UserManager2.getAccount(mContext);
            String token = loginSession != null ? loginSession.getToken() : "";
            UPOptional optional = mOptionalList.remove(fromPos);
            // The check string combines the item's setCode, groupid and code with the login token,
            // or an empty token when there is no session.
            String strCheck = FieldFormatter.formatFields(String.valueOf(optional.setCode), String.valueOf(optional.groupid), optional.code, token);
            if (toPos == 0) {
                optional.position = UPUniquePositionJNI.safeGetBefore(mOptionalList.get(0).position, strCheck);
            } else if (toPos == mOptionalList.size()) {
                optional.position = UPUniquePositionJNI.safeGetAfter(mOptionalList.get(mOptionalList.size() - 1).position, strCheck);
            } else {
                optional.position = UPUniquePositionJNI.safeGetBetween(mOptionalList.get(toPos - 1).position, mOptionalList.get(toPos).position, strCheck);
            }
            if (mChangedOptionList == null) {
                mChangedOptionList = new ArrayList<>();
            }
            // The item object itself is updated, so repeated moves keep one entry holding the
            // latest key.
            if (!mChangedOptionList.contains(optional)) {
                mChangedOptionList.add(optional);
            }
            mOptionalList.add(toPos, optional);
            // Only the moved item is announced, so the drag animation continues.
            notifyItemMoved(fromPos, toPos);
        } catch (Exception e) {
        }
    }

    /**
     * Any row may be dropped over any other.
     */
    @Override
    public boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, ItemTouchHelperViewHolder {
        final CheckBox checkBox;
        final TextView stockNameView;
        final TextView stockCodeView;
        final ImageView warningView;
        final ImageView topView;
        final ImageView dragView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            stockNameView = itemView.findViewById(R.id.stock_name);
            stockCodeView = itemView.findViewById(R.id.stock_code);
            warningView = itemView.findViewById(R.id.warning_btn);
            topView = itemView.findViewById(R.id.top_btn);
            dragView = itemView.findViewById(R.id.drag_btn);

            itemView.setOnClickListener(this);
            warningView.setOnClickListener(this);
            topView.setOnClickListener(this);
            dragView.setOnTouchListener(this);
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onItemSelected() {
            itemView.setAlpha(0.8F);
        }

        @Override
        public void onItemClear() {

        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (view == itemView) {
                // A row click flips the box, and onCheckedChanged then updates the selection.
                checkBox.setChecked(!checkBox.isChecked());
            } else if (id == R.id.top_btn) {
                int pos = getAdapterPosition();
                // The top button reuses the move logic with index 0 as target.
                swapItems(pos, 0);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changes made while binding are ignored. After a user change all rows are rebound,
            // and the listener hears of it even when the row's item is null.
            if (!mIsBinding) {
                try {
                    UPOptional optional = mOptionalList.get(getAdapterPosition());
                    if (optional != null) {
                        if (isChecked) {
                            mSelectedOptionalList.add(optional);
                        } else {
                            mSelectedOptionalList.remove(optional);
                        }
                        notifyDataSetChanged();
                    }
                    if (mOnOptionalEditListener != null) {
                        mOnOptionalEditListener.onSelectionChanged();
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pressing the drag handle starts a drag; the handle consumes every touch event, since
            // true is always returned.
            if (mDragStartListener != null && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                mDragStartListener.startDrag(this);
            }
            return true;
        }
    }

    public interface OnOptionalEditListener {
        void onSelectionChanged();
    }
}
