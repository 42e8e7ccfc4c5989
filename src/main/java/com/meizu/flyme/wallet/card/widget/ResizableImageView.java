package com.meizu.flyme.wallet.card.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meizu.flyme.wallet.card.bean.CardImageBean;

public class ResizableImageView extends AppCompatImageView {

    int mWidth;
    int mHeight;

    public ResizableImageView(Context context) {
        this(context, null);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if(d != null && d.getIntrinsicWidth() > 0){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight()
                    / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }else if (mWidth <= 0 || mHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil((float) width * (float) mHeight / (float) mWidth);
            setMeasuredDimension(width, height);
        }
    }

    public void setSize(CardImageBean cardImageBean) {
        if(cardImageBean != null && cardImageBean.getWidth() > 0 && cardImageBean.getHeight() > 0) {
            mWidth = cardImageBean.getWidth();
            mHeight = cardImageBean.getHeight();
        }
    }
}
