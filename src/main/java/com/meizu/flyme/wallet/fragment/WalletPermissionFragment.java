/*
 * Shows a permission prompt whose description embeds a tappable link to the bundled service
 * agreement, plus refuse and authorize controls reported to the host. onAttach requires the host
 * context to implement OnPermissionAuthorizedListener, and onDetach drops it, so clicks after
 * detach notify no one. Authorizing records the grant through PermissionAuthorizeUtil before the
 * listener is told.
 */
package com.meizu.flyme.wallet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meizu.flyme.wallet.hybrid.WalletHybridHelper;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;
import com.meizu.flyme.wallet.widget.ClickableColorSpan;

public  class WalletPermissionFragment extends Fragment {
    private OnPermissionAuthorizedListener mListener;
    private TextView mTvPermissionDesc;

    /**
     * The arguments bundle is empty, and onCreate fetches it without using it.
     */
    public static WalletPermissionFragment newInstance() {
        WalletPermissionFragment fragment = new WalletPermissionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public WalletPermissionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mz_fragment_wallet_permission, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        TextView mTvRefuse = (TextView) view.findViewById(R.id.home_permission_refuse);
        Button mBtnAuthorize = (Button) view.findViewById(R.id.home_permission_accept);
        mTvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRefused();
                }
            }
        });

        mBtnAuthorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grant is recorded first, so onAuthorized runs after PermissionAuthorizeUtil
                // has been called.
                PermissionAuthorizeUtil.authorizePermission(getContext());
                if (null != mListener) {
                    mListener.onAuthorized();
                }
            }
        });

        mTvPermissionDesc = (TextView) view.findViewById(R.id.tv_home_permission_description);
        String permissionDescriptionStart = getString(R.string.home_permission_description);
        String permissionDesAtCenter = getString(R.string.wallet_agreement_title);
        String permissionDescriptionEnd = getString(R.string.home_permission_description_end);
        SpannableString spannableStr = new SpannableString(
                permissionDescriptionStart + permissionDesAtCenter + permissionDescriptionEnd );

        // The span covers only the middle agreement title: with a start text of length 10 and a
        // title of length 4, characters 10 to 14 are clickable, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge out of the link.
        int end = permissionDescriptionStart.length() + permissionDesAtCenter.length();
        spannableStr.setSpan(new ClickableColorSpan(R.color.text_link_highlight) {
            @Override
            public void onClick(View widget) {
                // Opens the agreement from the app's own assets as a hybrid page, passing
                // "page_permission_auth" along with the title.
                WalletHybridHelper.startHybridPage(getActivity(), "file:///android_asset/wallet_agreement.html", "",
                        getString(R.string.wallet_service_agreement_title),
                        "page_permission_auth");
            }

        }, permissionDescriptionStart.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvPermissionDesc.setText(spannableStr);
        // Without LinkMovementMethod the TextView would not pass taps to the span's onClick.
        mTvPermissionDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host that lacks the interface fail as soon as the fragment
        // attaches, not later at a click.
        if (context instanceof OnPermissionAuthorizedListener) {
            mListener = (OnPermissionAuthorizedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPermissionAuthorizedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * onRefused fires from the refuse text view; onAuthorized fires from the accept button after
     * the grant is recorded.
     */
    public interface OnPermissionAuthorizedListener {
        void onAuthorized();

        void onRefused();

    }
}
