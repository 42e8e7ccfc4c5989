/*
 * Gives activities a single fragment container, fl_container. The replace and add helpers put a
 * BaseFragment into it with slide animations, with no animation when the manager holds no
 * fragments yet. The one-argument helpers pass an empty back-stack name, which is not null, so
 * each of their transactions goes on the back stack. Back presses go first to visible
 * BaseFragments, newest first. Otherwise they pop the stack, or finish once one entry is left.
 */
package com.meizu.flyme.wallet.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.meizu.flyme.wallet.util.ListUtils;
import com.mini.keeper.R;

import java.util.List;

public abstract class UUBaseContainerActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData(boolean isViewCreated) {
    }

    protected synchronized void replaceFragment(BaseFragment fragment) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // An empty manager means this is the first fragment, so it appears without animation.
        // Later fragments slide in from the right, and on back the previous one slides in from the
        // left.
        if (ListUtils.isEmpty(fragments)) {
            replaceFragment(fragment, 0, 0, 0, 0, "");
        } else {
            replaceFragment(fragment, R.anim.translate_right_in, R.anim.translate_left_out,
                    R.anim.translate_left_in, R.anim.translate_right_out, "");
        }
    }

    protected synchronized void replaceFragment(BaseFragment fragment, int enterAnima, int exitAnima, int backEnterAnima, int backExitAnima, String backStackName) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment's TAG becomes its manager tag. commitAllowingStateLoss lets the commit run
        // even after state is saved, but the change can then be lost when the activity is
        // restored.
        fragmentTransaction
                .setCustomAnimations(enterAnima, exitAnima, backEnterAnima, backExitAnima)
                .replace(R.id.fl_container, fragment, fragment.TAG);
        if (backStackName != null) {
            fragmentTransaction.addToBackStack(backStackName);
        }
        fragmentTransaction.commitAllowingStateLoss();

    }

    protected void addFragment(BaseFragment fragment) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (ListUtils.isEmpty(fragments)) {
            addFragment(fragment, 0, 0, 0, 0, "");
        } else {
            addFragment(fragment, R.anim.translate_right_in, R.anim.translate_left_out,
                    R.anim.translate_left_in, R.anim.translate_right_out, "");
        }
    }

    protected void addFragment(BaseFragment fragment, int enterAnima, int exitAnima, int backEnterAnima, int backExitAnima, String backStackName) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A fragment that is already added is shown again rather than added twice, which the
        // manager would reject.
        if (!fragment.isAdded()) {
            fragmentTransaction.setCustomAnimations(enterAnima, exitAnima, backEnterAnima, backExitAnima)
                    .add(R.id.fl_container, fragment);
        } else {
            fragmentTransaction.setCustomAnimations(enterAnima, exitAnima, backEnterAnima, backExitAnima);
            fragmentTransaction.show(fragment);
        }
        if (backStackName != null) {
            fragmentTransaction.addToBackStack(backStackName);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void popBackStack() {
        // More than one entry means there is an earlier fragment to go back to. With only the
        // first fragment's entry left, popping would empty the container, so finishTransition is
        // called instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finishTransition();
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (null != fragments) {
            // Walks from the end of the list, where the newest fragments sit, and stops at the
            // first visible BaseFragment whose onBackPressed returns true. super.onBackPressed is
            // never called.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (null != fragment &&
                        fragment.isVisible() &&
                        fragment.getUserVisibleHint() &&
                        fragment instanceof BaseFragment
                        ) {
                    boolean intercept = ((BaseFragment) fragment).onBackPressed();
                    if (intercept) {
                        return;
                    }
                }
            }
        }
        popBackStack();
    }
}
