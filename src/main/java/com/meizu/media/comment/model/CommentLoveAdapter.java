/*
 * RecyclerView adapter for the liked-users list. Each LoveBean's display type selects both the row
 * layout and how the row is bound: type 0 is a user row with name, avatar and mark, and the other
 * types are tip rows showing a title. The adapter owns its list. switchContent replaces the list's
 * contents, and the caller must then notify the adapter itself.
 */
package com.meizu.media.comment.model;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.media.comment.R;
import com.meizu.media.comment.bean.LoveBean;
import com.meizu.media.comment.util.ImageLoader;
import com.meizu.media.comment.view.CommentImageView;
import com.meizu.media.comment.view.GlideCircleTransform;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommentLoveAdapter extends RecyclerView.Adapter<RecyclerViewHolder>{

    private List<LoveBean> mLoveBeans;

    public CommentLoveAdapter() {
        mLoveBeans = new ArrayList<>();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = 0;
        // 0: 点赞用户条目, 1: 分隔提示条目
        switch (viewType) {
            // Type 0 is a user row and type 1 a tip row; for any other type, layoutResId stays 0.
            case 0:
                layoutResId = R.layout.layout_comment_love_item;
                break;
            case 1:
                layoutResId = R.layout.layout_comment_love_item_tips;
                break;
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return RecyclerViewHolder.create(inflater,parent,layoutResId);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (mLoveBeans == null) {
            return;
        }
        LoveBean loveBean = mLoveBeans.get(position);
        // Every non-zero display type is bound as a tip row and reads only the display title.
        if(loveBean.getDisplayType()!= 0){
            TextView tvLoveTips = (TextView) holder.getView(R.id.tv_comment_love_item_tips);
            tvLoveTips.setText(loveBean.getDisplayTitle());
        }else{
            TextView tvComName = (TextView) holder.getView(R.id.tv_comment_love_item_name);
            tvComName.setText(loveBean.getUserName());

            CommentImageView ivComLoveIcon = (CommentImageView) holder.getView(R.id.iv_comment_love_item_icon);
            // A non-empty xb adds the small mark to the avatar; -1 clears it, which matters
            // because row views are reused.
            if(!TextUtils.isEmpty(loveBean.getXb())){
                ivComLoveIcon.setDrawableSub(R.drawable.mz_ic_content_avatar_mark_v_tiny_light_nor);
            }else{
                ivComLoveIcon.setDrawableSub(-1);
            }

            // The avatar url depends on the user id. For example, a user id of 0 uses getIcon(),
            // and a user id of 42 uses getUserIcon().
            String url=loveBean.getUserId()==0L?loveBean.getIcon():loveBean.getUserIcon();

            // The default avatar is shown as the placeholder, and the image is loaded through the
            // shared circle transform.
            ImageLoader.loadImage(holder.getConvertView().getContext(),ivComLoveIcon,url,R.drawable.mz_comment_user_icon_default,GlideCircleTransform.instance);
        }

    }


    @Override
    public int getItemCount() {
        // The list is created in the constructor and only ever cleared or filled, so it is never
        // null here.
        return mLoveBeans.size();
    }

    /**
     * 获取对应位置的对象
     * @param position 位置
     * @return LoveBean 获得的对象
     */
    public final LoveBean getItem(int position) {
        // Unlike onBindViewHolder and getItemViewType, this checks the range and returns null
        // instead of throwing.
        if (mLoveBeans != null && position >= 0 && position < mLoveBeans.size()) {
            return mLoveBeans.get(position);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return mLoveBeans.get(position).getDisplayType();
    }

    /**
     * 切换内容，清空原有数据后添加新数据
     * @param loveBeans 需要修改的数据
     */
    public void switchContent(List<LoveBean> loveBeans) {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list don't affect the rows. A null argument throws in addAll after the rows have already
        // been cleared.
        mLoveBeans.clear();
        mLoveBeans.addAll(loveBeans);
    }

}
