/*
 * Configures a modal ListPopupWindow spanning the screen width over a translucent backdrop, and
 * caps the list height when shown. Height comes from ScreenUtils, less the action bar and status
 * bar on Android 7.0 and later. On Flyme OS 4 or older it tries a reflective call on the inner
 * popup and falls back to a narrower width if that throws. The list tweaks follow super.show()
 * because ListPopupWindow creates its list view there.
 */
package com.meizu.flyme.wallet.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.ScreenUtils;
import com.meizu.open.pay.sdk.joor.Reflect;

import flyme.support.v7.util.ResourceUtils;

public class BillSettingsPopupWindow extends ListPopupWindow {

    public static final int MAX_ITEM_COUNT = 4;
    private static final String TAG = "BillSettingsPopupWindow";

    private Context mContext;
    public BillSettingsPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        setModal(true);
        setWidth(ScreenUtils.getInstance().pxWidth);
        // Only from API 24 is the height reduced by action bar plus status bar; earlier releases
        // use the full screen height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0以上
            int tar_version_actionbar_height = ResourceUtils.getAppCompatActionBarHeight(context);
            int status_height = ResourceUtils.getStatusBarHeight(context);
            int height = tar_version_actionbar_height + status_height;
            setHeight(ScreenUtils.getInstance().pxHeight - height);
        } else {
            setHeight(ScreenUtils.getInstance().pxHeight);
        }

        if (CompatUtils.isFlymeOs4OrOlder()) {
            try {
                setHorizontalOffset(-200);
                // Calls getPopupWindow and then setMzClippingEnabled through joor reflection; the
                // MATCH_PARENT width is reached only if both calls succeed.
                Reflect.on(this).call("getPopupWindow").call("setMzClippingEnabled", true);
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback width is the screen width less 28 dp; for example, 1080 px at density 3
                // gives 996 px.
                setWidth(ScreenUtils.getInstance().pxWidth - (int)(ScreenUtils.getInstance().density * 28));
            }
        }
        setPromptPosition(POSITION_PROMPT_ABOVE);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
    }

    @Override
    public void show() {

        // Set before super.show so the popup is laid out without an input method.
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        super.show();

        ListView popListView = getListView();
        if (popListView != null) {
            ViewGroup.LayoutParams layoutParams = getListView().getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // An adapter must be set before show, since its count is read here.
            int itemCount = getListView().getAdapter().getCount();
            int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.mz_preference_min_height);
            // Up to MAX_ITEM_COUNT rows the list wraps its content; with more rows it is fixed at
            // four row heights and scrolls. For example, 6 items at 144 px per row give 576 px.
            layoutParams.height = itemCount <= MAX_ITEM_COUNT ? ListView.LayoutParams.WRAP_CONTENT : itemHeight * MAX_ITEM_COUNT;
            popListView.setLayoutParams(layoutParams);
            popListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            popListView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_white));

            ((ViewGroup) getListView().getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

}
