/*
 * Image view that, in MATRIX scale type, scales its drawable to one view dimension and pins it to
 * the edge chosen by alignType, recomputing on every frame change. It can also draw a centred grey
 * tip line just under the drawable. setImageResource picks the tip and the hasNetwork flag from
 * two placeholder images. In the no-network state onDraw adds a blue retry line and a click is
 * forwarded to onNoNetworkClickListener. setScaleType wipes the tip for any type other than
 * CENTER_INSIDE, so calling it after setImageResource removes the tip.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meizu.flyme.wallet.util.DisplayUtils;
import com.mini.keeper.R;
import com.vallaria.ad.utils.StringUtil;

public class ScaleTopImageView extends AppCompatImageView implements View.OnClickListener {

    public static final String TIP_NO_NETWORK = "加载失败";
    public static final String TIP_NO_DATA = "空空如也";
    
    private String tip;
    private Rect bounds;
    private Paint mPaint;

    /**
     * TOP is the default and scales by width from the top-left corner.
     */
    private AlignType alignType = AlignType.TOP;

    /**
     * Starts true; only setImageResource with the no-network image makes it false, which enables
     * the retry line and click forwarding.
     */
    private boolean hasNetwork;

    private onNoNetworkClickListener mOnNoNetworkClickListener;

    private int mNoNetTextSpace;

    public ScaleTopImageView(Context context) {
        this(context, null);
    }

    public ScaleTopImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleTopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Text size and the gap to the retry line are converted from sp once here; the gap is 34sp
        // below the tip baseline.
        int textSize = DisplayUtils.sp2px(context, 15f);
        /**
         * 添加重试的文字距离
         */
        mNoNetTextSpace = DisplayUtils.sp2px(context, 34f);

        bounds = new Rect();
        mPaint = new Paint();
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(0);
        mPaint.setTextSize(textSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPaint.setLetterSpacing(0.1f);
        }
        mPaint.setColor(getResources().getColor(R.color.app_text_color_grey));

        hasNetwork = true;
        // The view listens to its own clicks, but onClick acts only in the no-network state.
        setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!StringUtil.isNull(tip)) {
            int centerX = getWidth() / 2;

            mPaint.setColor(getResources().getColor(R.color.app_text_color_grey));
            mPaint.getTextBounds(tip, 0, tip.length(), bounds);
            // Text placement assumes the drawable is centred vertically at its intrinsic height,
            // e.g. view height 400 and drawable 200 give offset 100 and a tip baseline at 300.
            int drawableHeight = getDrawable().getIntrinsicHeight();
            int drawableOffset = (getHeight() - drawableHeight)/2;
            int textCenterY = drawableHeight + drawableOffset;
            canvas.drawText(tip, centerX, textCenterY, mPaint);

            if (!hasNetwork) {
                mPaint.setColor(getResources().getColor(R.color.app_text_color_blue));
                // The retry line shares the tip's x centre and sits mNoNetTextSpace below it; the
                // paint colour is reset to grey at the start of every draw.
                canvas.drawText("点击重新加载", centerX, textCenterY + mNoNetTextSpace, mPaint);
            }
        }
    }

    public void setTip(String tip) {
        this.tip = tip;
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        // Each call restores the network state first; for a resource other than the two
        // placeholders the tip keeps whatever value it had.
        hasNetwork = true;
        if (resId == R.mipmap.no_network) {
            hasNetwork = false;
            this.tip = TIP_NO_NETWORK;
        } else if (resId == R.mipmap.no_data) {
            this.tip = TIP_NO_DATA;
        }

        super.setImageResource(resId);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.CENTER_INSIDE) {
            // Any other scale type, including MATRIX, hides the tip, so tips only show with
            // CENTER_INSIDE.
            this.tip = "";
        }

        super.setScaleType(scaleType);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);

        // Recomputed on each layout frame because the scale depends on the current view size;
        // other scale types leave the matrix to the superclass.
        if (getScaleType() == ScaleType.MATRIX && getDrawable() != null) {
            transformMatrix();
        }

        return changed;
    }

    private void transformMatrix() {
        Matrix matrix = getImageMatrix();
        matrix.reset();

        float scaleWidth;
        float scaleHeight;

        float realHeight = getHeight();
        float realWidth = getWidth();

        float initialHeight = getDrawable().getIntrinsicHeight();
        float initialWidth = getDrawable().getIntrinsicWidth();

        // E.g. view 1080x600 with drawable 540x200 gives scaleWidth 2 and scaleHeight 3; LEFT and
        // RIGHT scale by height, TOP and BOTTOM by width.
        scaleWidth = realWidth / initialWidth;
        scaleHeight = realHeight / initialHeight;

        if (alignType == AlignType.LEFT) {
            matrix.postScale(scaleHeight, scaleHeight, 0, 0);
        } else if (alignType == AlignType.RIGHT) {
            // Moves the image so its right edge meets the view's right edge, then scales about
            // that corner so the edge stays fixed.
            matrix.postTranslate(realWidth - initialWidth, 0);
            matrix.postScale(scaleHeight, scaleHeight, realWidth, 0);
        } else if (alignType == AlignType.BOTTOM) {
            // Same idea for the bottom edge: align bottoms first, then scale about the bottom-left
            // corner.
            matrix.postTranslate(0, realHeight - initialHeight);
            matrix.postScale(scaleWidth, scaleWidth, 0, realHeight);
        } else {
            matrix.postScale(scaleWidth, scaleWidth, 0, 0);
        }

        setImageMatrix(matrix);
    }

    /**
     * Only stored; the new alignment takes effect the next time setFrame runs transformMatrix.
     */
    public void setAlignType(AlignType alignType) {
        this.alignType = alignType;
    }

    @Override
    public void onClick(View v) {
        if (!hasNetwork) {
            if (mOnNoNetworkClickListener != null) {
                mOnNoNetworkClickListener.onClick();
            }
        }
    }

    public enum AlignType{
        LEFT(0), TOP(1), RIGHT(2), BOTTOM(3);

        final int nativeInt;

        AlignType(int ni) {
            nativeInt = ni;
        }
    }

    public onNoNetworkClickListener getOnNoNetworkClickListener() {
        return mOnNoNetworkClickListener;
    }

    public void setOnNoNetworkClickListener(onNoNetworkClickListener mOnNoNetworkClickListener) {
        this.mOnNoNetworkClickListener = mOnNoNetworkClickListener;
    }

    public interface onNoNetworkClickListener{
        void onClick();
    }
}
