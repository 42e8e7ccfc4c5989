/*
 * Coupon card view that inflates its layout into itself, shows a coupon's amount, name and title,
 * and forwards clicks on its button to a registered listener. init binds the three text views and
 * the button only outside the layout editor, and setCouponInfo relies on those bindings. The
 * amount is a spannable string whose larger-size span covers the first character for fixed
 * reductions and the rest of the text for discounts.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.CouponInfo;

/**
 * 卡券 cardItem
 */

public class CouponTicket extends LinearLayout implements View.OnClickListener {

    private TextView mAmountTextView;

    private TextView mDescTextView;

    private TextView mTitleTextView;

    /**
     * Receives button clicks; while it is null, clicks are ignored.
     */
    OnCouponReceiveListener mListener;

    public CouponTicket(Context context) {
        this(context, null);
    }

    public CouponTicket(Context context,
                        AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponTicket(Context context,
                        AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Skipped in the layout editor, so the views stay unbound there.
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        inflate(getContext(), R.layout.block_coupon_item, this);

        // Views are found by framework ids: title holds the amount, text1 the name and text2 the
        // title.
        mAmountTextView = (TextView) findViewById(android.R.id.title);
        mDescTextView = (TextView) findViewById(android.R.id.text1);
        mTitleTextView = (TextView) findViewById(android.R.id.text2);
        Button commonBtn = (Button) findViewById(R.id.block_coupon_btn);
        commonBtn.setOnClickListener(this);
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        SpannableString spannableString = null;

        // Fee type 1 is a fixed reduction and 2 a discount; any other type leaves spannableString
        // null, so the amount view is cleared.
        int couponFeeType = couponInfo.getCouponFeeInfo().getCouponFeeType();
        if (couponFeeType == 1) {
            double reduceCost = couponInfo.getCouponFeeInfo().getReduceCost();
            String rmbFormat;
            // Whole amounts print without a decimal part: 20.0 shows as "20", while 19.9 shows as
            // "19.9".
            if (reduceCost % 1 == 0) {
                rmbFormat = getResources().getString(R.string.rmb_price_format,
                        String.valueOf((int) reduceCost));
            } else {
                rmbFormat = getResources().getString(R.string.rmb_price_format, String
                        .valueOf(reduceCost));
            }
            spannableString = new SpannableString(rmbFormat);

            // Enlarges only the first character of the formatted price.
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R
                            .dimen.coupon_ticket_rmb_size)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (couponFeeType == 2) {// 折扣
            int discount = couponInfo.getCouponFeeInfo().getDiscount();
            // Whole discounts drop the decimal part: 80 shows as "8", while 85 shows as "8.5".
            String discountF = discount % 10 == 0 ? String.valueOf(discount / 10) : String.valueOf(discount / 10f);
            String rmbFormat = getResources().getString(R.string.rmb_discount_format, discountF);
            spannableString = new SpannableString(rmbFormat);

            // Enlarges everything after the first character of the formatted discount.
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R
                            .dimen.coupon_ticket_rmb_size)), 1, rmbFormat.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mAmountTextView.setText(spannableString);// 价格或者折扣
        mDescTextView.setText(couponInfo.getName());
        mTitleTextView.setText(couponInfo.getTitle());
    }

    @Override
    public void onClick(View v) {
        // The view passed on is the button, the only view this class registers itself on.
        if (null != mListener) {
            mListener.onReceive(v);
        }
    }

    public void setOnCouponReceiveListener(OnCouponReceiveListener listener) {
        mListener = listener;
    }

    /**
     * Callback fired when the coupon's button is clicked.
     */
    public interface OnCouponReceiveListener {
        void onReceive(View view);
    }
}
