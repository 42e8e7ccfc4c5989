/*
 * Hosts a Weex page inside a loading fragment: it owns one WalletWeexSdkInstance, builds a fresh
 * render container whenever the fragment becomes visible to the user, and forwards its lifecycle
 * callbacks to that instance. Render events come back through IWalletWeexRenderListener. On start,
 * the subclass supplies a URL through startLoadUrl, which is expected to call onUrlLoad. On
 * success, the container is shown and the loading UI is hidden. An exception before success swaps
 * in an error view whose click goes to onErrorRetryClick. mRenderSuccess links the success and
 * exception callbacks.
 */
package com.meizu.flyme.wallet.weex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.base.fragment.AbsBaseLoadingFragment;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.LogUtils;

public abstract class BaseWeexFragment extends AbsBaseLoadingFragment
                                    implements WalletWeexSdkInstance.IWalletWeexRenderListener{

    private static final String TAG = "BaseWeexFragment";

    private ViewGroup mViewContainer;
    private WalletWeexSdkInstance mWeexInstance;

    /**
     * Set true only in onRenderSuccess and never cleared here. Once it is true, onException only
     * logs, so an error view never covers a page that has already rendered.
     */
    private boolean mRenderSuccess;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass decides whether the base fragment loads lazily; SimpleUrlWeexFragment
        // returns false.
        setLasyLoadEnabled(enableLazyLoad());
        // The fragment registers itself as the render listener, and WalletWeexSdkInstance holds it
        // only through a weak reference.
        mWeexInstance = new WalletWeexSdkInstance(this);

        logDebug("onCreate()");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logDebug("createView()");
        return inflater.inflate(R.layout.fragment_weex, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mViewContainer  = (ViewGroup)view.findViewById(R.id.view_weex_container);
    }

    @Override
    public void onFragmentUserVisible() {
        super.onFragmentUserVisible();
        logDebug("onFragmentUserVisible()");
        showLoadDataView();
        showProgress();
        // Every call creates a new render container and SDK instance, discarding any previous
        // ones, so rendering restarts each time the fragment becomes visible. The loading view and
        // progress shown just before stay up until onRenderSuccess or showError hides them.
        mWeexInstance.onCreate(getContext(), mViewContainer);
    }

    /**
     * Subclasses call this from startLoadUrl. A null or empty url goes straight to the error view
     * instead of rendering, and both branches run through runOnUi.
     */
    protected void onUrlLoad(final String url){
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(url)){
                    mWeexInstance.renderUrl(url);
                }else{
                    // 加载地址为空的异常
                    LogUtils.e("onUrlLoad() while url is null!");
                    showError();
                }
            }
        });
    }

    @Override
    public void onRenderStart() {
        // Rendering has started, so the subclass is asked for its URL; startLoadUrl feeds back
        // into onUrlLoad.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // 开始加载页面
                startLoadUrl();
            }
        });

    }

    @Override
    public void onRenderSuccess() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // 页面加载成功
                mRenderSuccess = true;
                mViewContainer.setVisibility(View.VISIBLE);
                hideLoadDataView();
                hideProgress();
            }
        });
    }

    @Override
    public void onException() {
        // An exception that arrives after a successful render is logged only, which keeps the
        // visible page in place.
        if(mRenderSuccess){
            LogUtils.e("Weex exception while render already success, skip it!");
        }else{
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    showError();
                }
            });
        }
    }

    /**
     * Returns true when the Weex page consumed the back press. It returns false when there is no
     * SDK instance or the page did not handle the press, and WeexActivity then falls back to
     * default back handling.
     */
    public boolean onBackPressed() {
        return mWeexInstance.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        mWeexInstance.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWeexInstance.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWeexInstance.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mWeexInstance.onStop();
    }

    @Override
    public void onDestroy() {
        logDebug("onDestroy()");
        super.onDestroy();
        mWeexInstance.onDestroy();
    }

    protected abstract boolean enableLazyLoad();

    protected abstract void startLoadUrl();

    /**
     * Called from the error view's click listener; the default implementation ignores the click.
     */
    protected void onErrorRetryClick() {
        // do nothing
    }

    private void showError(){
        // 加载失败的异常处理
        mViewContainer.setVisibility(View.GONE);
        showLoadDataView();
        showEmptyView(getEmptyTextString(), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorRetryClick();
            }
        });
    }


    private void logDebug(String msg){
        LogUtils.d(TAG + ":" + msg);
    }

}
