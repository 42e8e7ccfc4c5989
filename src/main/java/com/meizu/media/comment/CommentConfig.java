/*
 * Holds display and behaviour settings for the comment feature in plain mutable fields with
 * getters and setters. Theme colour is the one derived value: getThemeColor reads the night or day
 * field according to the night-mode flag. It falls back to a colour resource when the chosen field
 * is zero or negative.
 */
package com.meizu.media.comment;

public class CommentConfig {
    /**
     * 输入框可输入最高字符数
     */
    private int inputMaxCount = 300;

    /**
     * Selects which colour field getThemeColor reads.
     */
    private boolean isNightMode = false;

    /**
     * 白天模式主题色
     */
    private int themeColor = 0;

    /**
     * 夜间模式主题色，
     * 只有在夜间模式生效
     */
    private int themeColorNight = 0;

    /**
     * 能否打开个人中心
     */
    private boolean canOpenUserCenterActivity = true;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean customOpenUserCenter = false;

    private boolean customOpenSubCommentActivity = false;

    public int getInputMaxCount() {
        return inputMaxCount;
    }

    public void setInputMaxCount(int inputMaxCount) {
        this.inputMaxCount = inputMaxCount;
    }

    public boolean isNightMode() {
        return isNightMode;
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }

    /**
     * Example: with night mode on and themeColorNight 0, this returns
     * R.color.comment_sdk_default_theme_color_night; with night mode off and themeColor 5, it
     * returns 5. Both results are plain ints, so a caller can't tell a stored value from the
     * fallback.
     */
    public int getThemeColor() {
        if (isNightMode) {
            return themeColorNight <= 0 ? R.color.comment_sdk_default_theme_color_night : themeColorNight;
        }
        return themeColor <= 0 ? R.color.comment_sdk_default_theme_color : themeColor;
    }

    //返回白天模式主题色，不受夜间模式影响
    public int getThemeColorDay() {
        return themeColor <= 0 ? R.color.comment_sdk_default_theme_color : themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * Returns the raw stored value without the fallback, unlike getThemeColor, so it may be 0.
     */
    public int getThemeColorNight() {
        return themeColorNight;
    }

    public void setThemeColorNight(int themeColorNight) {
        this.themeColorNight = themeColorNight;
    }

    public boolean isCanOpenUserCenterActivity() {
        return canOpenUserCenterActivity;
    }

    public void setCanOpenUserCenterActivity(boolean canOpenUserCenterActivity) {
        this.canOpenUserCenterActivity = canOpenUserCenterActivity;
    }

    public boolean getCustomOpenUserCenter() {
        return customOpenUserCenter;
    }

    public void setCustomOpenUserCenter(boolean openUserCenter) {
        this.customOpenUserCenter = openUserCenter;
    }

    public boolean isCustomOpenSubCommentActivity() {
        return customOpenSubCommentActivity;
    }

    public void setCustomOpenSubCommentActivity(boolean customOpenSubCommentActivity) {
        this.customOpenSubCommentActivity = customOpenSubCommentActivity;
    }
}
