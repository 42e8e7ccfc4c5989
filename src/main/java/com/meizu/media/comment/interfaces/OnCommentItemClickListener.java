package com.meizu.media.comment.interfaces;

import com.meizu.media.comment.bean.CommentBean;

/**
 * Callback for taps on a comment list item. Returning true reports that the implementer consumed
 * the event.
 */
public interface OnCommentItemClickListener {
    /**
     * 对评论列表监听
     * @param position item的位置
     * @param commentBean item评论数据
     * @return 消费事件
     */
    boolean onCommentItemClick(int position,CommentBean commentBean);

}
