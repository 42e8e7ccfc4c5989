/*
 * Base fragment that wraps each subclass layout in a cached container view and builds it once. It
 * loads data lazily: onFragmentResume runs only when the fragment is both visible and its activity
 * has been created. Visibility arrives either from a ViewPager through setUserVisibleHint or from
 * show and hide through onHiddenChanged. Both paths pair ReportCardUtils page start and end calls
 * using lastTag. It also carries a loading dialog, launch helpers that do nothing once the
 * fragment is detached, and a listener the host activity may implement.
 */
package com.meizu.flyme.wallet.ui.base;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.ui.Dialog.LoadingDialog;
import com.mini.keeper.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Activity mContext;
    /**
     * Set after the first onViewCreated so initView runs once per fragment instance, even when the
     * cached view is returned again.
     */
    protected boolean isFirst;
    public boolean isVisibleToUser;
    protected boolean isDataInitiated;

    protected OnFragmentInteractionListener mListener;

    private Unbinder unbinder;
    private LoadingDialog mLoadingDialog;
    protected boolean isViewPager = false;

    public ViewGroup mView;

    private String lastTag;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the activity as created and retries the fetch, which covers a visibility hint that
        // arrived before this point.
        isViewInitiated = true;
        prepareFetchData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is inflated once and kept. Later calls detach it from its previous parent
        // and return it unchanged, because a view can have only one parent.
        if (mView == null) {
            mView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.activity_base, container, false);
            View view;
            if (getLayoutID() != 0) {
                view = inflater.inflate(getLayoutID(), container, false);

            }else {
                view = super.onCreateView(inflater, container, savedInstanceState);
            }

            mView.addView(view);
        } else {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bound on every view creation so onDestroyView has an unbinder for the current view.
        unbinder = ButterKnife.bind(this, view);

        if(!isFirst) {
            isFirst = true;
            initView(view);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any visibility hint marks the fragment as living in a ViewPager.
        isViewPager = true;
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            lastTag = TAG;
            prepareFetchData();
            ReportCardUtils.onPageStart(TAG);
        } else {
            onFragmentPause();
            // lastTag pairs a page end with an earlier page start, so a hide without a matching
            // show reports no page end.
            if (!TextUtils.isEmpty(lastTag) && lastTag.equals(TAG)) {
                lastTag = "";
                ReportCardUtils.onPageEnd(TAG);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisibleToUser = !hidden;
        if (!hidden) {
            prepareFetchData();
            lastTag = TAG;
            ReportCardUtils.onPageStart(lastTag);
        } else {
            onFragmentPause();
            if (!TextUtils.isEmpty(lastTag) && lastTag.equals(TAG)) {
                lastTag = "";
                ReportCardUtils.onPageEnd(TAG);
            }
        }
    }

    /**
     * Passes true only on the first qualifying call. Example: after onActivityCreated and a
     * visible hint, onFragmentResume(true) runs. Later visibility passes false until
     * resetDataInitiated clears the flag.
     */
    public void prepareFetchData() {
        if(isVisibleToUser && isViewInitiated) {
            onFragmentResume(!isDataInitiated);
            isDataInitiated = true;
        }
    }

    public void setVisibleToUser(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
    }

    public void resetDataInitiated() {
        isDataInitiated = false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    public void onAttachToContext(Context context) {
        // mContext is the host activity, not the passed context. mListener is only set when the
        // context implements the listener.
        mContext = getActivity();
        if(context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }

    }

    protected boolean isViewInitiated;


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // At API 23 and above only the Context overload calls onAttachToContext. Below 23 this
        // override calls it as well.
        if(Build.VERSION.SDK_INT < 23) {
            onAttachToContext(context);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        showOrHideLoading(false);
        // Requires onViewCreated to have run, since that is where unbinder is assigned.
        unbinder.unbind();
    }


    public boolean onBackPressed() {
        return false;
    }

    protected abstract void initView(View rootView);

    protected abstract int getLayoutID();

    /**
     * Lazy Fetch Data, If current page hidden,It will stop loading data. Else it will load the data.
     *
     * @param isRefreshed
     */
    protected abstract void onFragmentResume(boolean isRefreshed);

    protected void onFragmentPause() {
    }


    /**
     * True when the fragment is detached, has no activity, or its activity is finishing or
     * destroyed.
     */
    public boolean isDestroyed() {
        return !isAdded()
                || getActivity() == null
                || (getActivity() != null && (getActivity().isFinishing() || getActivity().isDestroyed()));
    }

    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    protected void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Show Loading or Hide Loading
     *
     * @param show    Show or hide
     * @param message Display text when show loading.
     */
    public void showOrHideLoading(boolean show, String... message) {
        // Once destroyed, only a hide request on an existing dialog does anything.
        if (isDestroyed()) {
            if (!show && mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            return;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }

        if (show) {
            if (message != null && message.length > 0) {
                mLoadingDialog.setTip(message[0]);
            }
            mLoadingDialog.show();

        } else {
            mLoadingDialog.dismiss();
        }
    }

    public void startActivity(Class<? extends Activity> mClass) {
        if (!checkIsAdd(mClass)) return;
        startActivity(mClass, null);
    }

    public void startActivity(Class<? extends Activity> mClass, Bundle bundle) {
        if (!checkIsAdd(mClass)) return;
        Intent intent = new Intent();
        intent.setClass(getActivity(), mClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void OnIntent(Class<? extends Activity> mClass) {
        if (!checkIsAdd(mClass)) return;
        Intent intent = new Intent(getActivity(), mClass);
        startActivity(intent);
    }

    /**
     * Whether the fragment is still attached and the target class is set.
     */
    public boolean checkIsAdd(Class<? extends Activity> mClass) {
        // The launch helpers return without starting anything when this is false.
        if (isAdded() && getActivity() != null && mClass != null) return true;
        return false;
    }

    /**
     * Callback to the hosting activity, set when the activity implements it.
     */
    public interface OnFragmentInteractionListener {
        void back();
    }
}
