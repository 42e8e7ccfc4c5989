/*
 * Feeds a RecyclerView with game entries, showing at most the first four while collapsed and the
 * whole list while expanded. updateData replaces the list and redraws every row. setExpand flips
 * the state and reports only the extra rows as inserted or removed, which matches what
 * getItemCount returns afterwards. Each bound row loads its icon, fills in its name and
 * description, and passes taps to the listener set through setMyGameClickListener, if there is
 * one.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.mini.keeper.R;

import java.util.ArrayList;
import java.util.List;

public class GameCenterMyGameAdapter extends RecyclerView.Adapter<GameCenterMyGameAdapter.ViewHolder> {

    /**
     * Holds its own entries, because updateData copies the caller's items into this list instead
     * of keeping the caller's list.
     */
    private List<CardGameBean> mData = new ArrayList<CardGameBean>();
    private Context mContext;
    private MyGameClickListener mMyGameClickListener;
    private boolean isExpand;

    public interface MyGameClickListener {
         void onClickMyGameButton(CardGameBean itemBean);
    }

    public GameCenterMyGameAdapter(Context context) {
        this.mContext = context;
    }

    public void updateData(List<CardGameBean> data) {
        mData.clear();
        // A null or empty argument leaves the list empty instead of failing.
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        // Comparing before assigning skips notifications when the state does not change. For
        // example, expanding with 10 items reports 6 rows inserted at position 4.
        boolean changed = isExpand != expand;
        isExpand = expand;
        // Rows 0 to 3 show in both states, so only rows from index 4 onward come or go.
        if (changed && mData.size() > 4) {
            if (expand) {
                this.notifyItemRangeInserted(4, mData.size() - 4);
            } else {
                this.notifyItemRangeRemoved(4, mData.size() - 4);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_center_my_game, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The final bean lets the click listener below capture the item bound now, not whatever
        // this position holds later.
        final CardGameBean bean = mData.get(position);
        ImageLoader.loadImage(mContext, bean.getIcon(), holder.ivLogo, 1, 12, Priority.IMMEDIATE, R.drawable.ic_defalut_image_banner);
        holder.tvGameName.setText(bean.getText1());
        holder.tvDesc.setText(bean.getText2());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // takes effect.
                if (mMyGameClickListener != null) {
                    mMyGameClickListener.onClickMyGameButton(bean);
                }
            }
        });

    }

    public void setMyGameClickListener(MyGameClickListener mMyGameClickListener) {
        this.mMyGameClickListener = mMyGameClickListener;
    }

    @Override
    public int getItemCount() {
        // With 7 items this returns 4 when collapsed and 7 when expanded, and 2 items give 2
        // either way.
        return isExpand ? mData.size() : Math.min(mData.size(), 4);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_game_name)
        TextView tvGameName;
        @BindView(com.bratetra.credit.R.id.tv_desc)
        TextView tvDesc;

        public ViewHolder(View view) {
            super(view);
            view.setBackgroundResource(R.drawable.yoyo_ripple_bg);
            ButterKnife.bind(this, view);
        }
    }
}
