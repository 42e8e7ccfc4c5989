/*
 * Lists hot games in a RecyclerView, each row showing a bean's image, title, subtitle and action
 * text. A row has two tap targets: the action text calls onClickHotGameButton, and the rest of the
 * row calls onClickHotGameItem. Both go to the listener registered through setBannerClickListener.
 * updateData replaces the adapter's own copy of the list and refreshes every row.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.meizu.flyme.wallet.card.bean.GameConfigBean;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.mini.keeper.R;

import java.util.ArrayList;
import java.util.List;

public class GameCenterHotGameAdapter extends RecyclerView.Adapter<GameCenterHotGameAdapter.ViewHolder> {

    private Context mContext;
    private List<GameConfigBean> mData = new ArrayList<>();
    private HotGameClickListener mHotGameClickListener;

    public GameCenterHotGameAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null or empty argument leaves the list empty. Elements are copied into the adapter's list;
     * the caller's list is not kept.
     */
    public void updateData(List<GameConfigBean> data) {
        mData.clear();
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public GameCenterHotGameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_game_center_hot_game, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GameCenterHotGameAdapter.ViewHolder holder, int position) {
        // Final so that both click listeners below capture the bean bound to this row.
        final GameConfigBean bean = mData.get(position);
        ImageLoader.loadImage(mContext, bean.getImage(), holder.ivGameLogo, 1, 12,
            Priority.IMMEDIATE, R.drawable.ic_defalut_image_banner);
        holder.tvGameName.setText(bean.getTitle());
        holder.tvDesc.setText(bean.getSubtitle());
        holder.tvAction.setText(bean.getButtonText());

        // The action text has its own click listener, so a tap on it is handled there and does not
        // also fire the row listener below.
        holder.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mHotGameClickListener) {
                    mHotGameClickListener.onClickHotGameButton(bean);
                }
            }
        });

        // Covers every part of the row outside the action text. The listener field is read at
        // click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mHotGameClickListener) {
                    mHotGameClickListener.onClickHotGameItem(bean);
                }
            }
        });
    }

    /**
     * Sets the listener for both tap targets; passing null makes taps on either do nothing.
     */
    public void setBannerClickListener(HotGameClickListener gameClickListener) {
        this.mHotGameClickListener = gameClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivGameLogo;
        TextView tvGameName;
        TextView tvDesc;
        TextView tvAction;

        public ViewHolder(View itemView) {
            super(itemView);
            // The background is set once when the holder is created, not on each bind, so it
            // persists across rebinding.
            itemView.setBackgroundResource(R.drawable.yoyo_ripple_bg);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each callback receives the bean that was bound to the row when it was tapped.
     */
    public interface HotGameClickListener {
        void onClickHotGameButton(GameConfigBean bean);

        void onClickHotGameItem(GameConfigBean bean);
    }
}
