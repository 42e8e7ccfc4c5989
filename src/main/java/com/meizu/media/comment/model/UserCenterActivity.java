/*
 * Shows a user's profile page rendered by a Weex SDK instance. onCreate builds the page URL from
 * CommentManager's user-center URL, adding query parameters taken from intent extras, and renders
 * it. The render listener puts the produced view into the root frame layout. Back presses go to
 * the instance first, and onDestroy releases it.
 */
package com.meizu.media.comment.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.meizu.creator.commons.extend.module.navigator.SDKInstance;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

public class UserCenterActivity extends NightModeActivity {

    private FrameLayout mFrameLayoutRoot;
    private SDKInstance mSDKInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        mFrameLayoutRoot = (FrameLayout) findViewById(R.id.frame_layout_root);
        mSDKInstance = new SDKInstance(this);
        mSDKInstance.registerRenderListener(mWXRenderListener);
        Intent intent = getIntent();
        // Absent extras default to -1 for the user id and the business fields; the user id is sent
        // even when it is -1.
        long userId = intent.getLongExtra("user_id", -1L);
        String nickName = intent.getStringExtra("nick_name");
        int businessType = intent.getIntExtra("business_type", -1);
        int businessSubtype = intent.getIntExtra("business_subtype", -1);
        Uri.Builder builder = new Uri.Builder();
        // encodedPath takes the configured URL string as already encoded and does not escape it;
        // the query parameters are appended after it.
        builder.encodedPath(CommentManager.getInstance().getUserCenterUrl());
        builder.appendQueryParameter("userId", String.valueOf(userId));
        builder.appendQueryParameter("wxversion", "1.0");
        if (CommentManager.getInstance().isNightMode()) {
            builder.appendQueryParameter("theme", "dark");
        }
        // The business fields are added only when positive, so the -1 default and 0 are left out;
        // businessType 2 adds bsType=2.
        if (businessType > 0)
            builder.appendQueryParameter("bsType", String.valueOf(businessType));
        if (businessSubtype > 0)
            builder.appendQueryParameter("bsSubType", String.valueOf(businessSubtype));
        // The nickname is added through the builder, which percent-encodes it. It is only sent
        // when present.
        if (nickName != null)
            builder.appendQueryParameter("nickname", nickName);
        // For example, userId 42 in day mode yields the base URL followed by
        // ?userId=42&wxversion=1.0.
        String url = builder.toString();
        // The rendered view is delivered to mWXRenderListener.onViewCreated, which adds it to the
        // layout.
        mSDKInstance.renderByUrl(url, null, null, WXRenderStrategy.APPEND_ONCE);
    }

    @Override
    protected void onDestroy() {
        // The instance is released before super.onDestroy and set to null, so a later
        // onBackPressed falls back to the default behaviour.
        if (mSDKInstance != null) {
            mSDKInstance.onActivityDestroy();
            mSDKInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The instance gets the first chance; default back handling runs only when there is no
        // instance or the instance does not consume the event.
        if (mSDKInstance == null || !mSDKInstance.onBackPressedEvent()) {
            super.onBackPressed();
        }
    }

    private IWXRenderListener mWXRenderListener = new IWXRenderListener() {
        @Override
        public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
            // The view is added only when it has no parent, because addView would throw
            // IllegalStateException for an attached view; a layout is requested either way.
            if (view.getParent() == null) {
                mFrameLayoutRoot.addView(view);
            }
            mFrameLayoutRoot.requestLayout();
        }

        @Override
        public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
        }

        @Override
        public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
        }
    };
}
