/*
 * Shows game banner cards in a RecyclerView. Each item displays a bean's image, title, subtitle
 * and button text. A tap on the button hands that bean to the registered BannerClickListener. The
 * adapter keeps its own list; updateData empties it, refills it from the caller's list and then
 * refreshes every row.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meizu.flyme.wallet.card.bean.GameConfigBean;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.mini.keeper.R;

import java.util.ArrayList;
import java.util.List;

public class GameCenterBannerAdapter extends RecyclerView.Adapter<GameCenterBannerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The adapter owns this list and never sets it to null, so getItemCount needs no guard. Later
     * changes to the caller's list do not reach it.
     */
    private List<GameConfigBean> mData = new ArrayList<>();
    private BannerClickListener mBannerClickListener;

    public GameCenterBannerAdapter(Context context) {
        this.mContext = context;
    }

    public void updateData(List<GameConfigBean> data) {
        mData.clear();
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        // Runs even when data is null or empty, so the rows also disappear from the screen in that
        // case.
        notifyDataSetChanged();
    }

    @Override
    public GameCenterBannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_game_center_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GameCenterBannerAdapter.ViewHolder holder, int position) {
        // Declared final so the button listener below captures the bean bound here. When the
        // holder is rebound, that listener is replaced by one for the new bean.
        final GameConfigBean bean = mData.get(position);

        ImageLoader.loadImage(mContext, bean.getImage(), holder.ivGameLogo, 1, 12);
        holder.tvGameName.setText(bean.getTitle());
        holder.tvDesc.setText(bean.getSubtitle());
        holder.btStartGame.setText(bean.getButtonText());
        holder.btStartGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one registered after binding still
                // receives clicks; with none set, the tap does nothing.
                if (mBannerClickListener != null) {
                    mBannerClickListener.onClickBannerButton(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * ButterKnife.bind fills the four fields from the item layout. They stay null after the
     * binding's unbind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivGameLogo;
        TextView tvGameName;
        TextView tvDesc;
        Button btStartGame;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setBannerClickListener(BannerClickListener bannerClickListener) {
        this.mBannerClickListener = bannerClickListener;
    }

    /**
     * Receives the bean of the item whose button was tapped.
     */
    public interface BannerClickListener {
        public void onClickBannerButton(GameConfigBean bean);
    }
}
