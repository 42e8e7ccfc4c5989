/*
 * Hosts a CommentView for sub-comments. On creation and on each new intent, the view is loaded
 * with the "sub_comment_bundle" extra. Each lifecycle callback from start to destroy is forwarded
 * to it after the superclass call. CommentManager receives the application before the first load.
 */
package com.meizu.media.comment.model;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentView;
import com.meizu.media.comment.R;

public class SubCommentActivity extends NightModeActivity {
    private CommentView mCommentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_comment);
        CommentManager.getInstance().updateApplication(getApplication());
        init(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        init(intent);
    }

    private void init(Intent intent) {
        // The view is looked up only once, so onNewIntent reloads the same view with the new
        // bundle.
        if (mCommentView == null) {
            mCommentView = (CommentView) findViewById(R.id.view_sub_comment_view);
        }

        Bundle bundle = intent.getBundleExtra("sub_comment_bundle");

        // This only logs; the load call below still runs.
        if (mCommentView == null ) {
            Log.e("SubCommentActivity" , "mCommentView id:" + R.id.view_sub_comment_view);
        }
        mCommentView.load(this, bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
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
}
