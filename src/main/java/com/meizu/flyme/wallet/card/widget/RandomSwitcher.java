package com.meizu.flyme.wallet.card.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.meizu.creator.commons.utils.NetWorkUtils;
import com.meizu.flyme.wallet.ui.base.InitApp;

public class RandomSwitcher extends TextSwitcher {

    private int delayTime = 3000;

    public RandomSwitcher(Context context) {
        this(context, null);
    }

    public RandomSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        create();
    }


    public void start() {
        stop();
        handler.postDelayed(task, delayTime);
    }

    public void stop() {
        handler.removeCallbacks(task);
    }

    /**
     * @param delayTime 延迟时间 毫秒
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void create() {
        create(12, 0xff66523d);

    }

    public void create(float textSize, int color) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        setFactory(() -> {
            TextView tv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tv.setTextColor(color);
            tv.setMaxLines(1);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            return tv;
        });
        nextView();
    }

    private void nextView() {
        if (NetWorkUtils.isNetworkConnected(InitApp.getAppContext())) {
            setText(getRandomStr());
        } else {
            setText("");
        }
    }

    @Override
    public View getNextView() {
        return super.getNextView();
    }

    private Handler handler = new Handler();
    private Runnable task = new Runnable() {
        public void run() {
            nextView();
            handler.postDelayed(task, delayTime);
        }
    };


    private final String[] phoneStartList = new String[]{"130", "131", "132", "133", "134", "135", "136", "137", "138", "139"
            , "150", "151", "152", "153", "155", "156", "157", "158", "159"
            , "166", "177", "180", "181", "182", "183", "184", "185", "186", "187", "188", "189"
            , "199"};

    private final int[] amountList = new int[]{35000, 37000, 23500, 45000, 11500, 20000, 6000, 23000, 24000, 26000, 3500,
            26500, 39500, 28000, 11300, 41000, 18000, 8500, 16000, 8000, 7000, 11000, 21000,
            37000, 11000, 22000, 15000, 29500, 32000, 21000, 40000, 19000, 17500, 5000, 23000,
            41000, 28000, 24000, 10000, 14000, 32500, 29000, 20000, 32000, 8000, 11500, 11000,
            23000, 40000, 59200, 60000, 60000};

    /**
     * 随机生成字符串
     */
    private String getRandomStr() {
        int rand = (int) (Math.random() * 10000);
        int ran2 = (int) (Math.random() * 100);
        int ran3 = (int) (Math.random() * 100);
        int ran4 = (int) (Math.random() * 100);
        int second = rand % 39 + 58;
        if (rand < 3000) {
            return "恭喜 " + phoneStartList[rand % phoneStartList.length]
                    + "****" + rand % 10 + ran2 % 10 + ran3 % 10 + ran4 % 10
                    + " 成功借款" + amountList[rand % amountList.length] + "元";
        } else if (rand < 6000) {
            return "恭喜 " + phoneStartList[rand % phoneStartList.length]
                    + "****" + rand % 10 + ran2 % 10 + ran3 % 10 + ran4 % 10
                    + " 获得" + amountList[rand % amountList.length] + "元额度";
        } else if (rand < 8000) {//已申请
            return phoneStartList[rand % phoneStartList.length]
                    + "****" + rand % 10 + ran2 % 10 + ran3 % 10 + ran4 % 10 + " 刚刚提交了申请";
        } else if (rand < 9000) {//已放款
            return "秒审 " + phoneStartList[rand % phoneStartList.length]
                    + "****" + rand % 10 + ran2 % 10 + ran3 % 10 + ran4 % 10 + " 刚刚放款"
                    + amountList[rand % amountList.length] + "元";
        } else {
            return "神速！ " + phoneStartList[rand % phoneStartList.length]
                    + "****" + rand % 10 + ran2 % 10 + ran3 % 10 + ran4 % 10 + " 仅" + second + "秒完成借款";
        }
    }
}
