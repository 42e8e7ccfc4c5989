/*
 * Circular image that can draw an upload-progress overlay: a translucent rectangle over the part
 * not yet done, plus a centered percentage label. start() and finish() turn the overlay on and
 * off, and setPer updates the percentage. Setting imgUrl or imgPath reloads the image through
 * ImageLoader, with the local path preferred. Separately, an upload status code is stored and
 * queried through isFinish.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.ImageLoader;
import com.meizu.flyme.wallet.util.StringUtil;
import com.vallaria.ad.R;

public class LoadingImgView extends CircleImageView{
    private Paint paintLayer;
    private Paint textPaint;
    private float layer_w;
    private float layer_h;
    private float per;
    private boolean isFinished = false;
    private Rect textbound;
    public static final int STATUS_UPLOAD = 1;
    public static final int STATUS_PRE = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_SUCCESS = 4;

    private String colorStr;
    private String imgUrl;
    private String imgPath;
    private int  status;
    public LoadingImgView(Context context) {
        super(context);
        init(context);
    }
    public LoadingImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * isFinished starts as true, so no overlay is drawn until start() is called.
     */
    private void init(Context context){
        status = STATUS_PRE;
        isFinished = true;


        paintLayer = new Paint();
        paintLayer.setColor(context.getResources().getColor(R.color.half_alpha));
        paintLayer.setAlpha(50);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtils.sp2px(context,12f));



        textbound = new Rect();
    }

    /**
     * With per = 40 and a height of 200, layer_h is 80 and y is 120. The rectangle from 0 to 120
     * is shaded, so the shaded part shrinks as per rises. The label comes from float
     * concatenation, so it reads "40.0%".
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isFinished){
            return;
        }
        float y ;
        String text = per+"%";
        textPaint.getTextBounds(text, 0, text.length(), textbound);
        layer_w = getWidth();
        layer_h = getHeight() * per /100;
        y = getHeight() - layer_h;
        Log.e("LoadingImgView", "y:"+y);
        canvas.drawRect(0,0,layer_w, y, paintLayer);
        canvas.drawText(text, getWidth()/2 - textbound.width() / 2, getHeight()/2 + textbound.height()/2,textPaint);



    }

    /**
     * postInvalidate lets progress updates come from any thread.
     */
    public void setPer(float per) {
        this.per = per;
        postInvalidate();
    }

    public void finish(){
        isFinished = true;
        postInvalidate();
    }
    public void start(){

        isFinished = false;
        postInvalidate();
    }

    private void loadImg(){
        String url = getUrl();
        ImageLoader.loadNormal(getContext(), url, this);
        postInvalidate();
    }

    /**
     * Returns imgPath whenever StringUtil.isNull rejects it, otherwise imgUrl. It falls back to an
     * empty string when both fail the check.
     */
    public String getUrl(){
        if(!StringUtil.isNull(imgUrl)){
            if(!StringUtil.isNull(imgPath)){
                return imgPath;
            }
            return imgUrl;
        }else{
            if(!StringUtil.isNull(imgPath)){
                return imgPath;
            }
            return  "";
        }
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        loadImg();
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
        loadImg();
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only stores the code; it does not redraw or affect the overlay.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Based on the status code alone, not on the isFinished drawing flag: true for STATUS_PRE (the
     * initial status) and for STATUS_SUCCESS.
     */
    public boolean isFinish(){
        return  status == STATUS_PRE || status ==STATUS_SUCCESS;
    }
}
