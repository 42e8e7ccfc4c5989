/*
 * Applies night mode to each activity when it is created. After super.onCreate it reads the night
 * flag from CommentManager, then sets the title bar dark only outside night mode and matches the
 * window background and system theme to the flag.
 */
package com.meizu.media.comment.model;

import android.os.Bundle;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.util.CommentDataUtils;

import flyme.support.v7.app.AppCompatActivity;

/**
 * 根据夜间模式定制Activity
 */
public class NightModeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final boolean nightMode = CommentManager.getInstance().isNightMode();
        CommentDataUtils.setDarkTitleBar(this, !nightMode);
        CommentDataUtils.setWindowBackground(this, nightMode);
        CommentDataUtils.replaceSystemTheme_nightMode(this, nightMode);
    }

}
