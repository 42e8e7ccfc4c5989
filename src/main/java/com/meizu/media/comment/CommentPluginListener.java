package com.meizu.media.comment;

/** Colours a host app gives the comment screens in place of the built-in ones, by day and night. */
public interface CommentPluginListener {
    int getColorForInputPublish();
    int getColorForInputPublishNight();
    int getColorForInputPublishDisable();
    int getColorForInputPublishDisableNight();
    int getTextColor2SubCommentMoreList();
    int getTextColor2SubCommentMoreListNight();
    int getTextColor2SubCommentMoreText();
    int getTextColor2SubCommentMoreTextNight();
    int getTextColorForAllMoreList();
    int getTextColorForAllMoreListNight();
}
