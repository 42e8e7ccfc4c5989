/*
 * Hosts a UPWebViewFragment in the content view. The fragment loads the "url" query parameter of
 * the launching intent's data URI, with hidesr=1 appended. The activity registers itself with
 * ActivityStackManager on create and removes itself on destroy, and gives the fragment the first
 * chance at back presses. After destroy it clears InputMethodManager fields that still point at
 * views of this activity.
 */
package com.velrodor.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velrodor.base.ui.UPBaseFragmentActivity;
import com.velrodor.hybrid.UPHybridFragment;
import com.velrodor.third.manager.ActivityStackManager;

import java.lang.reflect.Field;

public class UPWebViewActivity extends UPBaseFragmentActivity {

    private UPHybridFragment mUPHybridFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStackManager.pushActivity(this);

        Intent intent = getIntent();
        String url = null;
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                url = data.getQueryParameter("url");

                //如果不带"?"号，那么就加参数，如果已经带了，那么就追加"&hidesr=1"
                if (url != null) {
                    url = url.indexOf("?") != -1 ? (url + "&hidesr=1") : (url + "?hidesr=1");
                }
            }
        }
        Log.e("UPWebViewActivity", "Load URL:" + url);

        try {
            // After recreation the restored fragment is already in the content view; returning
            // here keeps a second copy from being added.
            mUPHybridFragment = (UPHybridFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (mUPHybridFragment != null) {
                return;
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mUPHybridFragment = new UPWebViewFragment();
            Bundle bundle = new Bundle();
            // url may be null when the intent has no data or no url parameter; the fragment then
            // loads nothing.
            bundle.putString("url", url);

            mUPHybridFragment.setArguments(bundle);
            ft.add(android.R.id.content, mUPHybridFragment);
            // The add still goes through when the activity's state has already been saved, but it
            // may not survive a later restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // The activity handles back itself only when the fragment reports it did not consume the
        // press.
        if (!mUPHybridFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.removeActivity(this);
        super.onDestroy();
        // This runs after super.onDestroy, so it checks the manager against this activity once its
        // views are torn down.
        fixInputMethodManagerLeak(this);
    }

    /**
     * 修复输入法持有View导致的内存泄漏
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // These private fields are read by reflection. A missing or inaccessible field throws, is
        // caught below, and the loop moves on to the next name.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (int i = 0; i < arr.length; i ++) {
            String param = arr[i];
            try {
                Field f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                Object obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() != null) {
                        // A view belonging to another context stops the whole loop, leaving later
                        // fields untouched, unless that context's class is named DecorContext;
                        // such views are cleared like this activity's own.
                        if (v_get.getContext() != destContext) {
                            if ("DecorContext".equals(v_get.getContext().getClass().getSimpleName())) {
                                f.set(imm, null);
                            } else {
                                // 不是想要目标删除的context，则跳出不处理
                                break;
                            }
                        } else {
                            f.set(imm, null);
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
