/*
 * RecyclerView adapter that shows a list of WebListItem entries, each as a title, an image and an
 * optional free badge. setData replaces the whole list and refreshes it. Bound rows store their
 * position on the main layout, and the holder's click handler passes that position to the
 * registered OnItemClickListener. The badge's right margin is computed from a quarter of the
 * screen width, fixed at construction.
 */
package com.velrodor.third.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velrodor.base.util.ScreenUtils2;
import com.velrodor.investmentadviser.helpers.AndroidUtils;
import com.velrodor.third.model.WebListItem;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权插件列表适配器
 */
public class UPStockWebListAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    /**
     * The adapter's own copy of the items; setData with null leaves it empty.
     */
    private final ArrayList<WebListItem> mDataList;
    private OnItemClickListener adapterClickListener;
    private int itemMainWidth;

    public UPStockWebListAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();

        // Each item is laid out against a quarter of the screen width; for example, 1080 px gives
        // 270.
        itemMainWidth = ScreenUtils2.getScreenWidth(context) / 4;
    }

    public void setData(List<WebListItem> datas) {
        mDataList.clear();
        if (null != datas) {
            mDataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setAdapterClickListener(OnItemClickListener listener) {
        this.adapterClickListener = listener;
    }

    public WebListItem getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.third_web_list_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        itemView.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder itemVH = (MyViewHolder) viewHolder;
        WebListItem data = getItem(position);
        if (null == data) {
            return;
        }
        itemVH.titleTV.setText(data.getTitle());

        // getIdentifier returns 0 when no drawable has the item's image name, and the default
        // image is loaded instead; the same image also serves as the error fallback.
        int id = mContext.getResources().getIdentifier(data.getImageName(), "drawable", mContext.getPackageName());
        Picasso.with(mContext).load(id != 0 ? id : R.drawable.news_default_img)
                .error(R.drawable.news_default_img).into(itemVH.imgIV);
        // Read back in onClick as the position reported to the listener.
        itemVH.mainLayout.setTag(position);

        //为1时显示免费标识
        if (data.getFreeFlag() == 1) {

            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) itemVH.freeIV.getLayoutParams();
            // If 40 dp converts to 120 px and itemMainWidth is 270, the margin is (270 - 120) /
            // 4.5 = 33.3, cut to 33 px.
            double i = itemMainWidth - AndroidUtils.dpToPx(mContext, 40.0F);
            double dd = i / 4.5;
            leftParams.rightMargin = (int) dd;
            itemVH.freeIV.setLayoutParams(leftParams);

            itemVH.freeIV.setVisibility(View.VISIBLE);
        } else {

            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) itemVH.freeIV.getLayoutParams();
            // Recycled holders keep their earlier layout params, so the margin is reset here along
            // with the visibility.
            leftParams.rightMargin = 0;
            itemVH.freeIV.setLayoutParams(leftParams);

            itemVH.freeIV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final RelativeLayout mainLayout;
        final TextView titleTV;
        final ImageView imgIV;
        final ImageView freeIV;
        final LinearLayout llLayout;

        MyViewHolder(View view) {
            super(view);
            mainLayout = (RelativeLayout) view.findViewById(R.id.rl_main);
            mainLayout.setOnClickListener(this);
            titleTV = (TextView) view.findViewById(R.id.tv_title);
            imgIV = (ImageView) view.findViewById(R.id.iv_img);

            freeIV = (ImageView) view.findViewById(R.id.iv_free);

            llLayout = (LinearLayout) view.findViewById(R.id.ll_main);

        }

        @Override
        public void onClick(View v) {
            if (null != adapterClickListener) {
                // The tag holds the bound position as an Integer, set in onBindViewHolder.
                adapterClickListener.onItemClick((Integer) v.getTag());
            }
        }
    }
}
