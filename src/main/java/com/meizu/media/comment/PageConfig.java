/*
 * Holds per-page display options for the comment screens: dialog or activity mode, sheet peek
 * height, the toolbar add button and its text, keyboard behaviour on entry, the title and the
 * publish button text. It is Parcelable so CommentSheetDialog can place it in its argument Bundle.
 * writeToParcel and the Parcel constructor must keep the same field order. customSoftKeyBoard
 * records whether the keyboard choice was set explicitly, so readers can tell a chosen false from
 * the default.
 */
package com.meizu.media.comment;

import android.os.Parcel;
import android.os.Parcelable;

public class PageConfig implements Parcelable {
    //true表示以弹窗形式加载fragment，false表示以activity形式加载fragment
    private boolean isDialog = false;

    //非0情况下表示自定义评论dialog的默认高度，如果为0，则使用comment-sdk内置的默认高度
    private int peekHeight = 0;

    //是否显示评论框左边的添加按钮
    private boolean isShowToolBarAddBtn = false;

    //评论框左边的添加按钮文案
    private String toolBarAddBtnText = "";

    //自定义进入评论时是否弹出输入法
    private boolean isShowSoftKeyBoardOfEnter;
    /**
     * Set only by setShowSoftKeyBoardOfEnter and written to the parcel, so a copy created
     * from a Parcel keeps it.
     */
    private boolean customSoftKeyBoard;

    //支持自定义page title
    private String pageTitle;

    //是否显示默认的评论按钮
    private boolean showPublishCommentButton;

    //支持自定义发布评论文本
    private String publishCommentText;

    public PageConfig() {
    }

    public boolean isDialog() {
        return isDialog;
    }

    public void setDialog(boolean dialog) {
        isDialog = dialog;
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    /**
     * A zero or negative value makes CommentSheetDialog use its built-in default height. Any value
     * is still raised to the minimum dimension and capped at the window height.
     */
    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    public boolean isShowToolBarAddBtn() {
        return isShowToolBarAddBtn;
    }

    public void setShowToolBarAddBtn(boolean showToolBarAddBtn) {
        isShowToolBarAddBtn = showToolBarAddBtn;
    }

    public String getToolBarAddBtnText() {
        return toolBarAddBtnText;
    }

    public void setToolBarAddBtnText(String toolBarAddBtnText) {
        this.toolBarAddBtnText = toolBarAddBtnText;
    }

    public boolean isShowSoftKeyBoardOfEnter() {
        return isShowSoftKeyBoardOfEnter;
    }

    /**
     * 没有调用方法设置此值情况下，以默认是否弹起输入法的逻辑处理
     *
     * @param showSoftKeyBoardOfEnter
     */
    public void setShowSoftKeyBoardOfEnter(boolean showSoftKeyBoardOfEnter) {
        isShowSoftKeyBoardOfEnter = showSoftKeyBoardOfEnter;
        // Marks the choice as explicit, so isCustomSoftKeyBoard becomes true even when false is
        // passed.
        customSoftKeyBoard = true;
    }

    /**
     * This is false until setShowSoftKeyBoardOfEnter is called. Once true it stays true, because
     * no setter clears it.
     */
    public boolean isCustomSoftKeyBoard() {
        return customSoftKeyBoard;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public boolean isShowPublishCommentButton() {
        return showPublishCommentButton;
    }

    public void setShowPublishCommentButton(boolean showPublishCommentButton) {
        this.showPublishCommentButton = showPublishCommentButton;
    }

    public String getPublishCommentText() {
        return publishCommentText;
    }

    public void setPublishCommentText(String publishCommentText) {
        this.publishCommentText = publishCommentText;
    }

    @Override
    public String toString() {
        // customSoftKeyBoard is not included in this text.
        return "PageConfig{" +
                "isDialog=" + isDialog +
                ", peekHeight=" + peekHeight +
                ", isShowToolBarAddBtn=" + isShowToolBarAddBtn +
                ", toolBarAddBtnText='" + toolBarAddBtnText + '\'' +
                ", isShowSoftKeyBoardOfEnter=" + isShowSoftKeyBoardOfEnter +
                ", pageTitle='" + pageTitle + '\'' +
                ", showPublishCommentButton=" + showPublishCommentButton +
                ", publishCommentText='" + publishCommentText + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes. This order is the format the Parcel constructor
        // reads back, so any field added or moved must change both methods together.
        dest.writeByte(this.isDialog ? (byte) 1 : (byte) 0);
        dest.writeInt(this.peekHeight);
        dest.writeByte(this.isShowToolBarAddBtn ? (byte) 1 : (byte) 0);
        dest.writeString(this.toolBarAddBtnText);
        dest.writeByte(this.isShowSoftKeyBoardOfEnter ? (byte) 1 : (byte) 0);
        dest.writeString(this.pageTitle);
        dest.writeByte(this.showPublishCommentButton ? (byte) 1 : (byte) 0);
        dest.writeString(this.publishCommentText);
        // customSoftKeyBoard is written last, so it must also be read last.
        dest.writeByte(this.customSoftKeyBoard ? (byte) 1 : (byte) 0);
    }

    protected PageConfig(Parcel in) {
        // Any non-zero byte reads as true, and the reads follow the order of writeToParcel
        // exactly.
        this.isDialog = in.readByte() != 0;
        this.peekHeight = in.readInt();
        this.isShowToolBarAddBtn = in.readByte() != 0;
        // String fields come back as written, including null.
        this.toolBarAddBtnText = in.readString();
        this.isShowSoftKeyBoardOfEnter = in.readByte() != 0;
        this.pageTitle = in.readString();
        this.showPublishCommentButton = in.readByte() != 0;
        this.publishCommentText = in.readString();
        this.customSoftKeyBoard = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild a PageConfig from a Parcel, for example when getParcelable
     * reads it from the dialog's Bundle.
     */
    public static final Creator<PageConfig> CREATOR = new Creator<PageConfig>() {
        @Override
        public PageConfig createFromParcel(Parcel source) {
            return new PageConfig(source);
        }

        @Override
        public PageConfig[] newArray(int size) {
            return new PageConfig[size];
        }
    };
}
