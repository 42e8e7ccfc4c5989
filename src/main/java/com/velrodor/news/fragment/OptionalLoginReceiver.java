/*
 * On the "USER_LOGIN_STATE_CHANGE_ACTION" broadcast, clears the news stored under the fragment's
 * mNewsType and then calls refreshOptionalView.
 */
package com.velrodor.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrodor.sdk.news.db.NewsDbManager;

// 监听自选器登录退出
class OptionalLoginReceiver extends BroadcastReceiver {

    final NewsOptionalFragment fragment;

    OptionalLoginReceiver(NewsOptionalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())) {
            // Ignores the broadcast until the fragment's root view exists.
            if (fragment.mRootView == null) {
                return;
            }
            NewsDbManager.getInstance(context).clearNews(fragment.mNewsType);
            fragment.refreshOptionalView();
        }
    }
}
