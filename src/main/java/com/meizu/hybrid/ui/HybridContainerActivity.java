package com.meizu.hybrid.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.meizu.hybrid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that stacks hybrid pages as fragments in one container. The first page comes from the
 * intent; each page it opens is added on top under its url as tag and back stack name, and
 * finishing a page goes back (to the named page, or one step) and hands its data to the page that
 * opened it. Finishing the first page ends the screen with the data as its result.
 */
public abstract class HybridContainerActivity extends HybridBaseActivity {
    protected FragmentManager mFragmentManager;
    protected String mCurrentPageTag;

    /** A new page of this screen. */
    protected abstract HybridBaseFragment getFragment();

    @Override
    protected void initPageDisplay() {
        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int count = mFragmentManager.getBackStackEntryCount();
                mCurrentPageTag = count > 0 ? mFragmentManager.getBackStackEntryAt(count - 1).getName()
                        : getIntent().getStringExtra("url");
            }
        });
    }

    @Override
    protected int getBusinessContainerLayout() {
        return R.layout.activity_hybrid_container;
    }

    protected void initFragment(String url, Bundle args, boolean addToBackStack) {
        HybridBaseFragment fragment = getFragment();
        args.putString("url", url);
        fragment.setArguments(args);
        FragmentTransaction ft = mFragmentManager.beginTransaction()
                .replace(R.id.hybrid_fragment_container, fragment, url);
        if (addToBackStack) {
            ft.addToBackStack(url);
        }
        ft.commitAllowingStateLoss();
        mCurrentPageTag = url;
    }

    protected void startFragment(Fragment target, String url, Bundle args) {
        startFragmentForResult(target, url, -1, args);
    }

    protected void startFragmentForResult(Fragment target, String url, int requestCode, Bundle args) {
        HybridBaseFragment fragment = getFragment();
        args.putString("url", url);
        fragment.setArguments(args);
        if (requestCode >= 0 && target != null) {
            fragment.setTargetFragment(target, requestCode);
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (target != null) {
            ft.hide(target);
        }
        ft.add(R.id.hybrid_fragment_container, fragment, url).addToBackStack(url).commitAllowingStateLoss();
        mCurrentPageTag = url;
    }

    /** Goes back from source to the page named url (one page back when url is empty). */
    protected void finishTo(Fragment source, String url, String params) {
        if (mFragmentManager.getBackStackEntryCount() == 0) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT_DATA, params));
            finish();
            return;
        }
        Fragment target = source.getTargetFragment();
        int requestCode = source.getTargetRequestCode();
        boolean named = false;
        if (!TextUtils.isEmpty(url)) {
            for (int i = 0; i < mFragmentManager.getBackStackEntryCount() - 1; i++) {
                if (url.equals(mFragmentManager.getBackStackEntryAt(i).getName())) {
                    named = true;
                    break;
                }
            }
        }
        if (named) {
            mFragmentManager.popBackStackImmediate(url, 0);
        } else {
            mFragmentManager.popBackStackImmediate();
        }
        if (target != null) {
            target.onActivityResult(requestCode, Activity.RESULT_OK,
                    new Intent().putExtra(EXTRA_RESULT_DATA, params));
        }
    }

    /** The page_name of a page's display parameter ({"page_name": …}), or null. */
    protected String getPageName(String display) {
        if (TextUtils.isEmpty(display)) {
            return null;
        }
        try {
            return new JSONObject(display).optString("page_name", null);
        } catch (JSONException e) {
            return null;
        }
    }

    protected int getInitPageLayerType() {
        return View.LAYER_TYPE_HARDWARE;
    }

    protected int getStartPageLayerType() {
        return View.LAYER_TYPE_HARDWARE;
    }
}
