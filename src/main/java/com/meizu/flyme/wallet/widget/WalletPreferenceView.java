/*
 * Builds a preference-style row by inflating a fixed layout into itself and keeping references to
 * its icon, title, summary, description, reminder and arrow children. At construction, XML
 * attributes pick one of four view types and fill in the texts, reminder color and image. Later,
 * the public setters change the texts and changeViewType switches which children are visible. The
 * view type only toggles visibility: types 3 and 4 show the icon, and the normal and reminder
 * types swap the description for the reminder plus arrow.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.LogUtils;

public class WalletPreferenceView extends LinearLayout {

    /**
     * Types 1 and 2 hide the icon while 3 and 4 show it; types 1 and 3 show the description, and 2
     * and 4 show the reminder with the arrow.
     */
    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_REMINDER = 2;
    public static final int VIEW_TYPE_IMAGE_NORMAL = 3;
    public static final int VIEW_TYPE_IMAGE_REMINDER = 4;

    /**
     * Assigned only from the XML attribute in initialize; changeViewType does not update it, so
     * without attributes it stays 0.
     */
    protected int mViewType;

    protected ImageView mIconView;
    protected TextView mTitleView;
    protected TextView mSummaryView;
    protected TextView mDescriptionView;
    protected TextView mReminderView;
    protected ImageView mArrowView;

    public WalletPreferenceView(Context context) {
        this(context, null);
    }

    public WalletPreferenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletPreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(final Context context, final AttributeSet attrs) {
        // The lookups below need the children attached by this inflate into the view itself,
        // otherwise findViewById would find nothing.
        inflate(getContext(), R.layout.item_wallet_preference, WalletPreferenceView.this);
        mIconView = (ImageView) findViewById(android.R.id.icon);
        mTitleView = (TextView) findViewById(android.R.id.title);
        mSummaryView = (TextView) findViewById(android.R.id.summary);
        mDescriptionView = (TextView) findViewById(android.R.id.text1);
        mReminderView = (TextView) findViewById(android.R.id.text2);
        mArrowView = (ImageView) findViewById(R.id.arrow);

        // When built from code without attributes nothing is bound, so each child keeps the
        // visibility the layout gives it until changeViewType is called.
        if (null != attrs) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WalletPreferenceView, 0, 0);
            try {
                // A missing attribute defaults to VIEW_TYPE_NORMAL; an unknown value is only
                // logged by changeViewType and leaves the layout's visibility unchanged.
                mViewType = a.getInt(R.styleable.WalletPreferenceView_viewType, 1);
                changeViewType(mViewType);
                mDescriptionView.setText(a.getString(R.styleable.WalletPreferenceView_viewDescription));
                mReminderView.setText(a.getString(R.styleable.WalletPreferenceView_viewReminder));
                // Falls back to the app's primary color when no reminder color is given.
                mReminderView.setTextColor(a.getColor(R.styleable.WalletPreferenceView_viewRemindColor,
                        getResources().getColor(R.color.colorPrimary)));
                Drawable drawable = a.getDrawable(R.styleable.WalletPreferenceView_viewImage);
                // Keeps whatever icon the layout defines when no image attribute is set.
                if (null != drawable) {
                    mIconView.setImageDrawable(drawable);
                }
                mTitleView.setText(a.getString(R.styleable.WalletPreferenceView_viewTitle));
                // Goes through setViewSummary so that an absent summary also hides its view.
                setViewSummary(a.getString(R.styleable.WalletPreferenceView_viewSummary));
            } finally {
                // Recycled in finally so the TypedArray is released even if a lookup throws.
                a.recycle();
            }
        }
    }

    public void setViewDescription(String strDescription) {
        mDescriptionView.setText(strDescription);
    }

    public void setViewReminder(String strReminder) {
        mReminderView.setText(strReminder);
    }

    public void setViewSummary(String strSummary) {
        mSummaryView.setText(strSummary);
        // Null or empty text collapses the summary with GONE so it takes no space; for example,
        // setViewSummary("") hides it and any non-empty string shows it again.
        mSummaryView.setVisibility(TextUtils.isEmpty(strSummary)? GONE : VISIBLE);
    }

    /**
     * Changes only visibility, never texts, and can be called again at runtime to switch between
     * types.
     */
    public void changeViewType(int viewType) {

        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                mIconView.setVisibility(View.GONE);
                change2NormalType();
                break;
            case VIEW_TYPE_REMINDER:
                mIconView.setVisibility(View.GONE);
                change2ReminderType();
                break;
            case VIEW_TYPE_IMAGE_NORMAL:
                mIconView.setVisibility(View.VISIBLE);
                change2NormalType();
                break;
            case VIEW_TYPE_IMAGE_REMINDER:
                mIconView.setVisibility(View.VISIBLE);
                change2ReminderType();
                break;
            default:
                LogUtils.w("unknown viewType");
                break;
        }
    }

    private void change2NormalType() {
        mDescriptionView.setVisibility(View.VISIBLE);
        mReminderView.setVisibility(View.GONE);
        mArrowView.setVisibility(View.GONE);
    }

    private void change2ReminderType() {
        mDescriptionView.setVisibility(View.GONE);
        mReminderView.setVisibility(View.VISIBLE);
        mArrowView.setVisibility(View.VISIBLE);
    }
}
