/*
 * Numeric keypad: a 3-column RecyclerView grid with 12 cells. Positions 0 to 8 show the digits 1
 * to 9, position 9 is a disabled blank, position 10 is 0 and position 11 is delete. The adapter's
 * holders tag their clickable views with themselves and record their bound position. onClick reads
 * that tag back and sends the digit, or -1 for the blank and delete cells, to the registered
 * NumEnterListener.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.FontsUtils;

import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

public class KeyboardView extends MzRecyclerView implements View.OnClickListener {
    /**
     * 12 cells in 3 columns give four rows.
     */
    private static final int ITEM_COUNT = 12;

    private static final int COLUMN_COUNT = 3;
    private static final int ITEM_TYPE_NUM = 1;
    private static final int ITEM_TYPE_IMAGE = 2;
    private static final int ITEM_INDEX_BLANK = 9;
    private static final int ITEM_INDEX_ZERO = 10;
    private static final int ITEM_INDEX_DELETE = 11;
    private NumEnterListener mListener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setEnterListener(NumEnterListener listener){
        mListener = listener;
    }

    private void init() {
        // GridItemDecoration reads its span count from this GridLayoutManager.
        setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT));
        setAdapter(new KeyboardAdapter(getContext(), this));
        addItemDecoration(new GridItemDecoration(getContext()));

    }

    @Override
    public void onClick(View v) {
        if(mListener != null){
            // Views without a holder tag are ignored; the tag lets a recycled view report the
            // position it is currently bound to.
            if(v.getTag() instanceof BaseViewHolder){
                BaseViewHolder vh = (BaseViewHolder)v.getTag();
                mListener.onEnter(vh.toIntValue());
            }
        }
    }

    private static class KeyboardAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Context mContext;
        private View.OnClickListener mListener;

        private KeyboardAdapter(Context context, View.OnClickListener listener) {
            mContext = context;
            mListener = listener;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ITEM_TYPE_NUM) {
                TextView tv = (TextView) LayoutInflater
                        .from(mContext)
                        .inflate(R.layout.keyboard_item_num, parent, false);
                // Only the number TextView, or only the iv_delete image in the image cell, gets
                // the listener, so a tap elsewhere in an image cell sends nothing.
                tv.setOnClickListener(mListener);
                return new ViewHolderNum(tv);
            } else{
                View v = LayoutInflater.from(mContext).inflate(R.layout.keyboard_item_image, parent, false);
                ImageView iv = (ImageView) v.findViewById(R.id.iv_delete);
                iv.setOnClickListener(mListener);
                return new ViewHolderImage(v, iv);
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.update(position);
        }

        @Override
        public int getItemCount() {
            return ITEM_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 9 and 11 share the image layout; update then chooses between the delete
            // icon and the blank.
            if (position == ITEM_INDEX_BLANK || position == ITEM_INDEX_DELETE) {
                return ITEM_TYPE_IMAGE;
            }
            return ITEM_TYPE_NUM;
        }

    }


    private static class ViewHolderNum extends BaseViewHolder{
        private TextView mView;

        public ViewHolderNum(TextView view) {
            super(view);
            mView = view;
            // The holder is stored as the view's tag so KeyboardView.onClick can map a click back
            // to a value.
            mView.setTag(this);
            mView.setTypeface(FontsUtils.getRobotoMedium());
        }

        @Override
        public void update(int pos) {
            super.update(pos);
            // Shows the mapped digit, for example "5" at position 4 and "0" at position 10.
            mView.setText(String.valueOf(toIntValue()) );
        }
    }

    public static class ViewHolderImage extends BaseViewHolder{
        private ImageView mView;
        public ViewHolderImage(View v, ImageView iv) {
            super(v);
            mView = iv;
            mView.setTag(this);
        }

        @Override
        public void update(int pos) {
            super.update(pos);

            if(isDeleteItem()){
                mView.setImageResource(R.drawable.pwd_keyboard_del);
                mView.setEnabled(true);
            }else{
                // The blank cell clears its image and is disabled, so it does not take clicks.
                mView.setImageBitmap(null);
                mView.setEnabled(false);
            }
        }
    }

    private static class BaseViewHolder extends RecyclerView.ViewHolder{
        private int mPos;

        public BaseViewHolder(View view) {
            super(view);
        }

        public void update(int pos){
            // The position is saved on every bind, so toIntValue and isDeleteItem follow
            // recycling.
            mPos = pos;
        }

        public int toIntValue(){
            // Maps position to key value: position 4 gives 5, position 10 gives 0, and positions 9
            // and 11 give -1, which listeners read as delete.
            switch (mPos){
                case ITEM_INDEX_BLANK:
                case ITEM_INDEX_DELETE:
                    return -1;
                case ITEM_INDEX_ZERO:
                    return 0;
                default:
                    return mPos + 1;
            }
        }

        public boolean isDeleteItem(){
            return mPos == ITEM_INDEX_DELETE;
        }
    }

    public interface NumEnterListener{
        void onEnter(int num);
    }

}
