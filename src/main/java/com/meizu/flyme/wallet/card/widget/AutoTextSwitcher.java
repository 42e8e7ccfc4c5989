/*
 * Rotates a list of strings through a TextSwitcher on a timer. Callers set the list with setTexts,
 * build the two text views and show the first string with create, then call start. From then on a
 * Handler task advances one string and reposts itself every delayTime milliseconds until stop
 * removes it.
 */
package com.meizu.flyme.wallet.card.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.meizu.flyme.wallet.logger.Log;

import java.util.List;

public class AutoTextSwitcher extends TextSwitcher {
    private int delayTime = 2000;
    private static final int DURATION = 1000;
    private List<String> texts;
    private int marker;
    private Handler handler = new Handler();
    private Runnable task = new Runnable() {

        @Override
        public void run() {
            nextView();
            handler.postDelayed(task, delayTime);
        }
    };

    public AutoTextSwitcher(Context context) {
        super(context);
    }

    public AutoTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing any pending task first keeps repeated start calls from running two loops at
        // once.
        stop();
        handler.postDelayed(task, delayTime);
    }

    public void stop() {
        handler.removeCallbacks(task);
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }

    public void setDelayTime(int delayTime){
        this.delayTime=delayTime;
    }

    public void create() {
        create(14, Color.BLACK);
    }

    public void create(float size, int color) {
        marker = 0;
        if(texts == null || texts.isEmpty()){
            Log.w("AutoTextSwitcher","texts is null or empty");
            return;
        }
        // ViewSwitcher holds at most two children and setFactory adds them, so old views are
        // cleared to let create run again.
        if(getChildCount()>0){
            removeAllViews();
        }
        setFactory(() -> {
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            tv.setTextColor(color);
            tv.setMaxLines(1);
            tv.setTypeface(Typeface.SANS_SERIF);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            return tv;
        });
        setText(texts.get(0));
    }

    private void nextView() {
        if(texts == null || texts.size()<=0){
            return;
        }
        // Pre-increment then wrap: with three texts and marker 2 the result is 3 % 3 = 0, back to
        // the first string.
        marker = ++marker % texts.size();
        setText(texts.get(marker));
    }

    @Override
    public View getNextView(){
        return super.getNextView();
    }

}
