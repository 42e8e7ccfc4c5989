/*
 * Full-screen host for a CommentView. onCreate registers the application with CommentManager, then
 * hands the view a Bundle of business parameters. onNewIntent loads the same view again with the
 * new intent's parameters. Those parameters come either from a VIEW intent whose data uri uses the
 * "mzcommentsdk" scheme, or from the "comment_bundle" extra. After the activity's own callback,
 * each lifecycle step is forwarded to the view.
 */
package com.meizu.media.comment.model;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.R;
import com.meizu.media.comment.util.UriUtils;

/**
 *  这是作为Activity启动时显示的情况
 *
 */
public class CommentActivity extends NightModeActivity{

    private CommentView mCommentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        CommentManager.getInstance().updateApplication(getApplication());
        init(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    private void init(Intent intent) {
        // The view is looked up once; a later intent reuses it and just calls load again.
        if (mCommentView == null) {
            mCommentView = (CommentView) findViewById(R.id.view_comment_view);
        }

        mCommentView.load(this,getBundleFromIntent(intent));
    }

    /**
     * 将传入的Intent对象解析成业务参数
     * @param intent 传入的Intent对象
     * @return Bundle 业务参数
     */
    private Bundle getBundleFromIntent(Intent intent) {
        Bundle bundle;

        // All three checks must hold, or the extra is used instead. For example, a VIEW intent
        // with scheme mzcommentsdk and query business_type=2&business_id=abc gives business_type
        // 2, business_subtype 0, business_id "abc" and source 0, since missing keys take the given
        // defaults.
        if (Intent.ACTION_VIEW.equals(intent.getAction())
                && intent.getData() != null && "mzcommentsdk".equals(intent.getData().getScheme())) {

            Uri data = intent.getData();
            bundle = new Bundle();

            bundle.putInt("business_type", UriUtils.getIntFromQuery(data, "business_type", 0));
            bundle.putInt("business_subtype", UriUtils.getIntFromQuery(data, "business_subtype", 0));
            bundle.putString("business_id", UriUtils.getStringFromQuery(data, "business_id", ""));
            bundle.putInt("source", UriUtils.getIntFromQuery(data, "source", 0));
            bundle.putBundle("extra_comment", UriUtils.getBundleFromQuery(data, "extra_comment"));
        } else {
            // If the "comment_bundle" extra is absent, this is null, and null is what load
            // receives.
            bundle = intent.getBundleExtra("comment_bundle");
        }

        return bundle;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // init already ran in onCreate, so mCommentView is set before any of these forwarded
        // callbacks run.
        mCommentView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCommentView.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCommentView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCommentView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCommentView.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the superclass handles the change; nothing is forwarded to the comment view.
        super.onConfigurationChanged(newConfig);
    }
}
