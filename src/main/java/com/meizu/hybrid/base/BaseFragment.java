/*
 * Base support fragment that caches its host activity in onCreate and turns on the options menu.
 * Messages posted to mUiHandler are routed to an overridable handleMessage. Activities are
 * launched through the host's parent when there is one, and string resources are read without
 * throwing while the fragment is detached.
 */
package com.meizu.hybrid.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.meizu.hybrid.util.MessageDialogBuilder;

public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Null until onCreate runs.
     */
    protected Activity mContext;
    protected MessageDialogBuilder mMessageDialog;

    /**
     * Every message goes to handleMessage, which does nothing unless a subclass overrides it.
     */
    protected Handler mUiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            BaseFragment.this.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        this.setHasOptionsMenu(true);
    }

    /**
     * Must be called after onCreate, or the builder receives a null context.
     */
    protected void initMessageDialog() {
        mMessageDialog = MessageDialogBuilder.from(mContext);
    }

    protected void handleMessage(Message msg) {

    }

    /**
     * The parent activity is preferred when one exists; any failure, including a null host after
     * detach, is logged and the intent is dropped.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            Activity activity = getActivity();
            Activity parent = activity.getParent();
            final Context context;
            if (parent != null) {
                context = parent;
            } else {
                context = activity;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the fragment is not added or when the lookup throws.
     */
    public String getStringSafe(int resId){
        try {
            String result = "";
            if (isAdded()) {
                result = getString(resId);
            } else {
                Log.e(TAG, "getStringSafe while fragment not add.");
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, "getStringSafe exception : ", e);
            return "";
        }
    }
}
