/*
 * An image button that fetches a text ad for a position and shows it in a popup bubble below
 * itself. requestTextAD, either at once or through DelayedRequest, calls requestTextADImpl. The
 * AdRequester callback then runs checkIfNeedShow, and when that returns true the popup is shown
 * and mIsShowing is set. A click opens the ad link and marks it read while the popup is up;
 * otherwise it opens the smart robot. In both cases the popup is dismissed, and PopDismissListener
 * clears mIsShowing. Show and read hashes are stored through AdPreferences, while ShownState keeps
 * per-process flags.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.common.R;
import com.velrodor.common.SchemeRouter;
import com.velrodor.common.ad.AdPreferences;
import com.velrodor.common.ad.AdRequester;
import com.velrodor.common.ad.AdResultCallback;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.common.scheme.SchemeNavigator;

import java.lang.ref.SoftReference;

/**
 * 弹出文字视图
 */
public class UPPopImageView extends AppCompatImageView implements View.OnClickListener {

    /**
     * 弹出文字视图的监听器
     */
    public interface OnPopClickListener {
        /**
         * 点击弹框回调
         */
        void onPopClick();
    }

    private TextView mContentView;
    private PopupWindow mPopupWindow;
    private UPADMaterial mMaterial;
    private OnPopClickListener mADListener;
    /**
     * Pixel sizes read from dimension resources in init. They are used to place the popup.
     */
    private int mMarginTop, mHorizontalOffset;

    /**
     * These are package-visible so that DelayedRequest and PopDismissListener can read and reset
     * them.
     */
    boolean mIsShowing = false;
    boolean mIsAttached = false;
    boolean mIsRequesting = false;

    /**
     * 记录各广告位是否已弹出过
     */
    private static class ShownState {
        private static boolean mineShown;
        private static boolean otherShown;

        private static void setShown(String position, boolean shown) {
            if (AdRequester.positionMine.equals(position)) {
                mineShown = shown;
            } else if (AdRequester.positionOther.equals(position)) {
                otherShown = shown;
            }
        }

        private static boolean isShown(String position) {

            if (AdRequester.positionMine.equals(position)) {
                return mineShown;
            }
            if (AdRequester.positionOther.equals(position)) {
                return otherShown;
            }

            return false;
        }
    }

    public UPPopImageView(Context context) {
        this(context, null);
    }

    public UPPopImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPPopImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContentView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.setLayoutParams(layoutParams);
        mContentView.setBackgroundResource(R.drawable.up_common_text_ad_pop_bg);
        mContentView.setTextSize(15.0f);
        mContentView.setTextColor(Color.WHITE);

        int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.up_common_text_ad_popup_horizontal_padding);
        int verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.up_common_text_ad_popup_vertical_padding);

        mContentView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The listener clears mIsShowing on every dismissal, including the ones made from onClick
        // and onDetachedFromWindow.
        mPopupWindow.setOnDismissListener(new PopDismissListener(this));
        mPopupWindow.setAnimationStyle(R.style.UPPopupWindowFadeAnimStyle);
        mMarginTop = getResources().getDimensionPixelSize(R.dimen.up_common_text_ad_popup_margin_top);
        mHorizontalOffset = getResources().getDimensionPixelSize(R.dimen.up_common_text_ad_popup_horizontal_offset);

        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup is anchored to this view, so it is closed before the view leaves the window.
        if (mIsShowing) {
            dismissPopupWindow();
        }
        mIsAttached = false;
        super.onDetachedFromWindow();
    }

    /**
     * 请求文字广告
     *
     * @param position 位置信息
     */
    public void requestTextAD(String position) {
        // mIsRequesting is only ever set to true in this class, so only the first request on a
        // view goes through.
        if (!mIsRequesting) {
            requestTextADImpl(position);
            mIsRequesting = true;
        }
    }

    /**
     * 延时请求文字广告
     *
     * @param position    位置信息
     * @param delayMillis 延时时间（毫秒）
     */
    public void requestTextAD(String position, long delayMillis) {
        if (!mIsRequesting) {
            // new Handler() binds to the calling thread's looper, so this must be called on a
            // looper thread such as the main thread.
            new Handler().postDelayed(new DelayedRequest(this, position), delayMillis);
            mIsRequesting = true;
        }
    }

    final void requestTextADImpl(String position) {
        if (mIsShowing) {
            dismissPopupWindow();
        }

        // The requester receives only a soft reference. The mADCallback field keeps the callback
        // strongly reachable for as long as this view is.
        AdRequester.getInstance(getContext()).requestAd(position, true, new SoftReference<AdResultCallback>(mADCallback));
    }

    /**
     * 当外部回调 此图标时，判断图标是否需要显示
     */
    final boolean checkIfNeedShow(boolean success, UPADResponse response) {
        if (success && null != response) {
            // Only the first material in the response is considered.
            if (response.materials.isEmpty()) {
                return false;
            }

            mMaterial = response.materials.get(0);

            if (null == mMaterial) {
                return false;
            }

            String id = mMaterial.position;
            String content = mMaterial.content;
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(content)) {
                return false;
            }

            // The order matters. A hash equal to the stored read hash suppresses that material for
            // good. A hash that differs from the stored show hash marks new material, so the
            // session flag is reset. The session flag then blocks a repeat within the same
            // process. For example, if the stored show hash belongs to older material, the flag is
            // cleared and the new text can pop.
            int tag = buildHashCode(mMaterial);

            int storedShow = getShowTag();

            int storedRead = getReadTag();

            if (tag == storedRead) {
                return false;
            }

            if (tag != storedShow) {
                ShownState.setShown(id, false);
            }

            if (ShownState.isShown(id)) {
                return false;
            }

            //下载完成广告素材时，直接设置弹出的文字
            if (mContentView != null) {
                // The text is set before showPopWindow so that its measure uses the real width.
                mContentView.setText(content);
            }

            // The impression is reported here, before the popup is actually shown.
            AdRequester.getInstance(getContext()).reportShow(mMaterial);

            return true;
        }
        return false;
    }

    final void showPopWindow() {
        int horizontalOffset = 0;
        if (mContentView != null) {
            // measure(0, 0) gives the natural size. The offset shifts the popup left so its right
            // edge lands mHorizontalOffset past the anchor's left edge; for example, width 300 and
            // offset 40 give xoff -260.
            mContentView.measure(0, 0);
            horizontalOffset = -(mContentView.getMeasuredWidth() - mHorizontalOffset);
        }
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(this, horizontalOffset, mMarginTop);
            // Storing the hash lets a later checkIfNeedShow tell whether the material has changed.
            markShow();
            if (mMaterial != null) {
                ShownState.setShown(mMaterial.position, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // mIsShowing is true only while a popup is up. Without one, the click opens the smart
        // robot with an empty question.
        if (mIsShowing && null != mMaterial) {

            if (!TextUtils.isEmpty(mMaterial.url)) {
                SchemeRouter.openLink(v.getContext(), mMaterial.url);
            }

            AdRequester.getInstance(getContext()).reportClick(mMaterial);

            // The read hash is stored so that the same material never pops again for this
            // position.
            markRead();
        } else {//如果没有加载到广告素材，则点击之后进行router智能机器人
            SchemeNavigator.openSmartRobot(getContext(), "");
        }

        if (null != mADListener) {
            mADListener.onPopClick();
        }
        // The popup is dismissed after every click, and PopDismissListener then clears mIsShowing.
        dismissPopupWindow();
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private AdResultCallback mADCallback = new AdResultCallback() {
        @Override
        public void onResult(boolean success, UPADResponse response) {
            if (checkIfNeedShow(success, response)) {
                showPopWindow();
                // mIsShowing is set only after showPopWindow, so it stays false when nothing
                // qualifies.
                mIsShowing = true;
            }
        }
    };

    /**
     * 标记图标点击过
     */
    private void markRead() {
        if (getContext() != null && null != mMaterial) {
            // Keys are the position plus "_read" or "_show", so each position keeps one stored
            // hash of each kind.
            AdPreferences.putInt2(getContext(), mMaterial.position + "_read", buildHashCode(mMaterial));
        }
    }

    /**
     * 获取记录是否点击过图标
     */
    private int getReadTag() {
        if (getContext() != null && null != mMaterial) {
            return AdPreferences.getInt2(getContext(), mMaterial.position + "_read");
        }
        return 0;
    }

    /**
     * 标记图标显示过
     */
    private void markShow() {
        if (getContext() != null && null != mMaterial) {
            AdPreferences.putInt2(getContext(), mMaterial.position + "_show", buildHashCode(mMaterial));
        }
    }

    /**
     * 获取记录是否显示过图标
     */
    private int getShowTag() {
        if (getContext() != null && null != mMaterial) {
            return AdPreferences.getInt2(getContext(), mMaterial.position + "_show");
        }
        return 0;
    }

    /**
     * 构建HashCode
     */
    private int buildHashCode(UPADMaterial material) {
        if (null == material) {
            return 0;
        }

        // The hash combines id and content, so a change to either gives a new value. Null material
        // gives 0.
        return (material.id + "_" + material.content).hashCode();
    }


    /**
     * The listener is called after every click, whether or not an ad was showing.
     */
    public void setADListener(OnPopClickListener adListener) {
        mADListener = adListener;
    }

}
