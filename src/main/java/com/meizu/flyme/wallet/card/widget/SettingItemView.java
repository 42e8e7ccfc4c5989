package com.meizu.flyme.wallet.card.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.widget.base.BaseConstraintLayout;
import com.mini.keeper.R;

public class SettingItemView extends BaseConstraintLayout {
    private String title;
    private String rightText;
    private boolean showLine;
    private boolean showRightIcon;
    private boolean showRedDot;

    private View mLine;
    private ImageView mRightIcon;
    private ImageView mIvRedDot;
    private TextView mTvTitle;
    private TextView mTvRightText;

    public SettingItemView(Context context) {
        super(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        title = typedArray.getString(4);
        rightText = typedArray.getString(0);
        showLine = typedArray.getBoolean(1, false);
        showRightIcon = typedArray.getBoolean(3, true);
        showRedDot = typedArray.getBoolean(2, false);
        typedArray.recycle();
        updateView();

    }

    @Override
    protected void initView(View view) {
        if (null != view) {
            setBackgroundResource(R.drawable.yoyo_ripple_bg);
            mTvTitle = view.findViewById(com.bratetra.credit.R.id.tv_title);
            mLine = view.findViewById(com.bratetra.credit.R.id.line);
            mTvRightText = view.findViewById(R.id.tv_right_text);
            mRightIcon = view.findViewById(com.bratetra.credit.R.id.iv_arrow);
            mIvRedDot = view.findViewById(R.id.iv_red_dot);
        }
    }

    private void updateView() {
        if (null != mTvTitle && !TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (null != mTvRightText && !TextUtils.isEmpty(rightText)) {
            mTvRightText.setText(rightText);
        }
        if (null != mLine) {
            mLine.setVisibility(showLine ? VISIBLE : INVISIBLE);
        }
        if (null != mRightIcon) {
            mRightIcon.setVisibility(showRightIcon ? VISIBLE : GONE);
        }
        if (null != mIvRedDot) {
            mIvRedDot.setVisibility(showRedDot ? VISIBLE : GONE);
        }
    }

    public void setTitle(String title) {
        if (null != mTvTitle && !TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    public void setRightText(String text) {
        if (null != mTvRightText && !TextUtils.isEmpty(text)) {
            mTvRightText.setText(text);
        }
    }
    public void setShowLine(boolean showLine) {
        if (null != mLine) {
            mLine.setVisibility(showLine ? VISIBLE : INVISIBLE);
        }
    }
    public void setShowRightIcon(boolean showRightIcon) {
        if (null != mRightIcon) {
            mRightIcon.setVisibility(showRightIcon ? VISIBLE : GONE);
        }
    }
    public void setShowRedDot(boolean showRedDot) {
        if (null != mIvRedDot) {
            mIvRedDot.setVisibility(showRedDot ? VISIBLE : GONE);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.setting_item_layout;
    }
}
