package com.meizu.media.comment.interfaces;

import android.view.View;

import com.meizu.media.comment.bean.CommentBean;

/** Long press on a comment list item; returns true when consumed. */
public interface OnCommentItemLongClickListener {
    boolean onCommentItemLongClick(int position, CommentBean commentBean, View commentItem);
}
