/*
 * Shows the detail of one push message. loadData reads a serialized MessageBean from the intent
 * extra "MessageBean" and fills in the title, content, relative push time and an optional image.
 * The static start method launches the page from the application context. The view fields are
 * assigned by the companion binding class, and initPresenter, initView and initEvent do nothing.
 */
package com.meizu.flyme.wallet.ui.activity.message;

import android.content.Intent;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.ImageLoader;
import com.meizu.flyme.wallet.util.TimeUtil;
import com.meizu.flyme.wallet.widget.MultilineTextView;
import com.mini.keeper.R;

//该页面根据推送消息生成
public class MessageCenterDetailActivity extends BaseActivity {

    /**
     * These fields are assigned directly by MessageCenterDetailActivity_ViewBinding, so their
     * names and package visibility must stay matched to it.
     */
    ImageView mIvBack;
    TextView mTvAppTitle;
    TextView mTvTitle;
    TextView mTvTime;
    MultilineTextView mTvText;
    ImageView mIvArrow;
    TextView mTvNotReadNum;
    TextView mTvGo;
    Group mGpGo;
    View mLine;
    ImageView mIvImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_msg_detial;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
    }


    @Override
    protected void loadData(boolean msg) {
        // Only a true flag loads anything; a missing intent closes the page.
        if (msg) {
            Intent i = getIntent();
            if(i!=null){
                loadMessage((MessageBean) i.getSerializableExtra("MessageBean"));
            }else{
                finish();
            }
        }
    }

    @Override
    protected void initEvent() {
    }

    public void loadMessage(MessageBean message) {
        // A null message closes the page before any view is touched.
        if(message==null){
            finish();
            return;
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText(message.getTitle());
        mTvAppTitle.setText(R.string.message_center_detail);
        mTvText.setText(message.getContent());
        // Shows the push time as a relative age through TimeUtil.timeDayAgo.
        mTvTime.setText(TimeUtil.timeDayAgo(message.getPushTime()));
        // The go button group and unread count are hidden on this page.
        mGpGo.setVisibility(View.GONE);
        mTvNotReadNum.setVisibility(View.GONE);
        // With an image URL, the image view becomes visible only after loading succeeds and is
        // hidden on failure; without one it is hidden at once.
        if(!TextUtils.isEmpty(message.getImg())){
            ImageLoader.displayPicR(InitApp.getAppContext(),message.getImg(), mIvImg, false, 0, new ImageLoader.ImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view) {

                    mIvImg.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, String failedReason) {
                    mIvImg.setVisibility(View.GONE);
                }



            });
        }else{
            mIvImg.setVisibility(View.GONE);
        }
    }


    public static void start(MessageBean message) {
        // A null message starts nothing.
        if(message!=null){
            Intent in = new Intent(InitApp.getAppContext(), MessageCenterDetailActivity.class);
            // NEW_TASK is required because the start comes from the application context rather
            // than from an activity.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.putExtra("MessageBean",message);
            InitApp.getAppContext().startActivity(in);
        }
    }

}
