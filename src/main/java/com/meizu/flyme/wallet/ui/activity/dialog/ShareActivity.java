/*
 * Shows a full-screen share sheet. loadData asks ConfigPresenter for the share config, which
 * arrives later in getShareConfigResult. Meanwhile initView shows a horizontal list of share
 * targets. Tapping a target calls confirm, which passes the config's URL, title, description and
 * thumbnail to WXUtil.share with this activity as the ShareInterface callback. The success and
 * cancel callbacks close the sheet, while the error callbacks only log. onStop releases WXUtil
 * once the activity is finishing, and onDestroy detaches the presenter.
 */
package com.meizu.flyme.wallet.ui.activity.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meizu.flyme.wallet.common.contract.ShareConfigContract;
import com.meizu.flyme.wallet.common.presenter.ConfigPresenter;
import com.meizu.flyme.wallet.interfaces.ShareInterface;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.ShareBtnBean;
import com.meizu.flyme.wallet.module.ShareConfig;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.ListUtils;
import com.meizu.flyme.wallet.util.WXUtil;
import com.mini.keeper.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity implements ShareInterface ,View.OnClickListener ,ShareConfigContract.View {
    ConstraintLayout mContentLl;
    View mLine;
    TextView mCancelBtn;
    RecyclerView mShareRv;
    TextView mTitle;
    ConstraintLayout mClContent;

    private RecyclerView.Adapter mShareAdapter;
    /**
     * Filled once with five targets and reused across initView calls.
     */
    private List<ShareBtnBean> shareBtnList = new ArrayList<>();
    /**
     * Null until a successful config result; a failed result keeps any earlier value.
     */
    private ShareConfig.RespDataBean shareConfig;
    private ConfigPresenter mConfigPresenter;

    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Rebuilds the layout manager and adapter without duplicating entries, because the list is
        // only filled when empty; the config is not requested again here.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initPresenter() {
        mConfigPresenter = new ConfigPresenter(mContext, this);
    }

    @Override
    protected void loadData(boolean isUserCache) {
        // The presenter is null after onDestroy, so a late call does nothing.
        if (mConfigPresenter != null) {
            mConfigPresenter.getShareConfig();
        }
    }

    @Override
    protected void initView() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);
        window.setLayout(-1, -1);

        initRecyclerView();
    }

    private void initRecyclerView() {
        // On the first call this adds WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and COPYURL in that order;
        // later calls keep the existing entries.
        if (ListUtils.isEmpty(shareBtnList)) {
            DZUtils.addShareBtn(shareBtnList, ShareBtnBean.SHARE_MEDIA.WEIXIN,
                    ShareBtnBean.SHARE_MEDIA.WEIXIN_CIRCLE,
                    ShareBtnBean.SHARE_MEDIA.QQ,
                    ShareBtnBean.SHARE_MEDIA.QZONE,
                    ShareBtnBean.SHARE_MEDIA.COPYURL);
        }
        mShareRv.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL,
                false));
        mShareRv.setItemAnimator(new DefaultItemAnimator());
        mShareAdapter = new CommonAdapter<ShareBtnBean>(mContext, R.layout.item_share_btn, shareBtnList) {

            @Override
            protected void convert(ViewHolder holder, final ShareBtnBean s, int position) {
                holder.setImageResource(R.id.icon_iv, s.getIconId());
                holder.setText(R.id.name_tv, s.getName());
                holder.setVisible(R.id.tip_tv, s.isRecommend());
                holder.itemView.setOnClickListener((view) -> {
                    confirm(s.getShareMedia());
                });
            }
        };
        mShareRv.setAdapter(mShareAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    public boolean isSetDefaultBackgroundStatusBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel button and taps on either content area all close the sheet.
        if (id == com.bratetra.credit.R.id.cancel_btn || id == R.id.cl_content || id == R.id.content_ll) {
            finish();
        }
    }

    @Override
    public void getShareConfigResult(boolean result, ShareConfig.RespDataBean data, String msg) {
        if (result) {
            shareConfig = data;
        }
    }

    public void confirm(ShareBtnBean.SHARE_MEDIA shareType) {
        // Until a config has arrived, any tap only shows a no-network toast and the sheet stays
        // open.
        if (shareConfig == null) {
            showToast("无网络，请稍后再试");
            return;
        }
        WXUtil.getInstance(this).share(shareType,
                shareConfig.getWebpageUrl(),
                shareConfig.getTitle(),
                shareConfig.getDescription(),
                shareConfig.getThumbUrl(),
                this);
    }


    @Override
    public void shareSuccess(int code, String msg) {
        // Closes the sheet before logging.
        finish();
        Log.e("shareSuccess: " + code + " msg " + msg);
    }

    @Override
    public void shareCancel(int code, String msg) {
        finish();
        Log.e("shareCancel: " + code + " msg " + msg);
    }

    @Override
    public void shareError(int code, String msg) {
        // An error leaves the sheet open, so another target can still be chosen.
        Log.e("shareError: " + code + " msg " + msg);
    }

    @Override
    public void openSuccess(int code, String msg) {
        Log.e("openSuccess: " + code + " msg " + msg);
    }

    @Override
    public void openError(int code, String msg) {
        Log.e("openError: " + code + " msg " + msg);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when another app comes to the front, so WXUtil is destroyed only when
        // this activity is actually finishing.
        if (isFinishing()) {
            WXUtil.getInstance(this).destroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching and nulling the presenter lets the loadData guard skip any later call.
        if (mConfigPresenter != null) {
            mConfigPresenter.detachView();
            mConfigPresenter = null;
        }
    }
}
