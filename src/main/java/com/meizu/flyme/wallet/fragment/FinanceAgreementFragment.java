/*
 * Shows a finance agreement screen with a toolbar, an optional agreement block, a checkbox and
 * agree and disagree buttons, and reports the user's choice through IFinanceAgreementListener. The
 * "show_agreement" argument, default true, is read in onCreate and decides in onViewCreated
 * whether the block is visible. Checking the box enables the agree button and unchecking disables
 * it. Agree reports true. Disagree hides the block, reports false and finishes the activity. Both
 * buttons act only when a listener has been set. A link opens the agreement page as a hybrid page
 * through the plugin page-start wrapper.
 */
package com.meizu.flyme.wallet.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;

import flyme.support.v7.widget.Toolbar;

public class FinanceAgreementFragment extends PluginBaseFragment {

    private static final String ARG_SHOW_AGREEMENT = "show_agreement";
    private static final String TAG = "FinanceAgreementFragment";

    private Toolbar mToolBar;
    View mAgreementContainer;
    Button mBtnDisagree;
    Button mBtnAgree;
    /**
     * Defaults to true when the fragment was created without arguments.
     */
    private boolean mShowAgreement = true;
    /**
     * Set through setAgreementListener; while it is null both buttons do nothing.
     */
    IFinanceAgreementListener mAgreementListener;

    public static FinanceAgreementFragment newInstance(boolean showAgreement) {
        final FinanceAgreementFragment fragment = new FinanceAgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_SHOW_AGREEMENT, showAgreement);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener is held only in this field and not in the arguments bundle.
     */
    public void setAgreementListener(IFinanceAgreementListener listener) {
        mAgreementListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mShowAgreement = getArguments().getBoolean(ARG_SHOW_AGREEMENT, true);
        }
    }

    @Override
    protected View createView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_finace_agreement, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolBar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolBar.setTitle(R.string.finance_page_title);
        mAgreementContainer = view.findViewById(R.id.agreement_container);
        mAgreementContainer.setVisibility(mShowAgreement ? View.VISIBLE : View.GONE);

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // The callback refers to mBtnAgree, which is assigned just below; this works because the
        // callback runs only on a later change of the checkbox.
        checkBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mBtnAgree.setEnabled(isChecked);
                    }
                });
        mBtnAgree = (Button) view.findViewById(R.id.btn_agree);
        mBtnDisagree = (Button) view.findViewById(R.id.btn_disagree);
        mBtnAgree.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAgreementListener != null) {
                            mAgreementListener.onAgreementAccept(true);
                        }
                    }
                });

        mBtnDisagree.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole disagree path, including hiding the block and finishing the
                        // activity, depends on a listener being set.
                        if (mAgreementListener != null) {
                            mAgreementContainer.setVisibility(View.GONE);
                            mAgreementListener.onAgreementAccept(false);
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }
                });
        view.findViewById(R.id.tv_agreement_link)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the agreement URL and title from resources, with an empty
                                // third argument and "page_finance_agreement" as the page tag.
                                WalletPluginWrapperFactory.getPageStartWrapper()
                                        .startHybridPage(
                                                getActivity(),
                                                getStringSafe(R.string.wallet_service_agreement_url),
                                                "",
                                                getStringSafe(R.string.wallet_service_agreement_title),
                                                "page_finance_agreement");
                            }
                        });
    }

    /**
     * Receives true when the user agrees and false when the user declines.
     */
    public interface IFinanceAgreementListener {

        void onAgreementAccept(boolean accept);
    }
}
