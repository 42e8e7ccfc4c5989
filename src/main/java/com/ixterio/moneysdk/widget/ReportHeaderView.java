/*
 * A frame layout that shows a header of three value/label pairs: top, left and right. Each
 * constructor inflates the layout and looks up the six text views, so setHeadData can be called
 * any time after construction. HeaderData is a plain mutable holder whose six strings map one to
 * one onto those views.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;

public class ReportHeaderView extends FrameLayout {
    private TextView moneyTopLabelTv;
    private TextView moneyTopTv;
    private TextView moneyLeftLabelTv;
    private TextView moneyLeftTv;
    private TextView moneyRightLabelTv;
    private TextView moneyRightTv;

    /**
     * All three constructors lead to initViews, so a header built from XML and one built in code
     * get the same children.
     */
    public ReportHeaderView(Context context) {
        super(context);
        initViews();
    }

    public ReportHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReportHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Passing this with attachToRoot true adds the inflated views as children of this layout,
        // which is what lets the lookups below find them.
        LayoutInflater.from(getContext())
                .inflate(R.layout.common_report_header_layout, this, true);

        moneyTopTv = (TextView) findViewById(R.id.header_money_top_tv);
        moneyTopLabelTv = (TextView) findViewById(R.id.header_money_top_label_tv);

        moneyLeftTv = (TextView) findViewById(R.id.header_money_left_tv);
        moneyLeftLabelTv = (TextView) findViewById(R.id.header_money_left_label_tv);

        moneyRightTv = (TextView) findViewById(R.id.header_money_right_tv);
        moneyRightLabelTv = (TextView) findViewById(R.id.header_money_right_label_tv);
    }

    /**
     * Copies all six strings at once. headData must not be null, since its getters are called
     * directly. Fields never set in it are null, and a TextView shows null text as empty.
     */
    public void setHeadData(HeaderData headData) {
        moneyTopTv.setText(headData.getTopValue());
        moneyTopLabelTv.setText(headData.getTopLabel());
        moneyLeftTv.setText(headData.getLeftValue());
        moneyLeftLabelTv.setText(headData.getLeftLabel());
        moneyRightTv.setText(headData.getRightValue());
        moneyRightLabelTv.setText(headData.getRightLabel());
    }

    /**
     * Each label/value pair feeds one position in the header. Nothing is checked, so any pair may
     * be left unset.
     */
    public static class HeaderData {
        private String topLabel;
        private String topValue;
        private String leftLabel;
        private String leftValue;
        private String rightLabel;
        private String rightValue;

        public String getTopValue() {
            return topValue;
        }

        public void setTopValue(String topValue) {
            this.topValue = topValue;
        }

        public String getTopLabel() {
            return topLabel;
        }

        public void setTopLabel(String topLabel) {
            this.topLabel = topLabel;
        }

        public String getLeftValue() {
            return leftValue;
        }

        public void setLeftValue(String leftValue) {
            this.leftValue = leftValue;
        }

        public String getLeftLabel() {
            return leftLabel;
        }

        public void setLeftLabel(String leftLabel) {
            this.leftLabel = leftLabel;
        }

        public String getRightValue() {
            return rightValue;
        }

        public void setRightValue(String rightValue) {
            this.rightValue = rightValue;
        }

        public String getRightLabel() {
            return rightLabel;
        }

        public void setRightLabel(String rightLabel) {
            this.rightLabel = rightLabel;
        }
    }
}
