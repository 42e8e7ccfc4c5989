/*
 * Builds analytics events for the comment screens. Each method fills a fresh HashMap of string
 * parameters and passes it with a fixed event or page name to EventUtil.onAction. The parameters
 * are usually the business type and subtype plus a few event-specific fields. Numbers are turned
 * into strings with String.valueOf, and flags become "1" or "0". The nested interfaces PageMap,
 * EventMap and KeyMap hold the names and parameter keys. The class keeps no fields, so any
 * instance behaves the same; its only outside query is isUserSignIn, which reads the account
 * listener.
 */
package com.meizu.media.comment.model;

import android.text.TextUtils;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.util.EventUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Function: 对外统计协议
 */

public class EventAgent {

    /**
     * param：
     * businessType：业务类型，
     * businessSubType：子业务类型，
     * type：0 一级评论页， 1 二级评论页
     */
    void commentExposure(int businessType, int businessSubType, int type) {
        // Every method builds a new map, so events never share or leak parameters between calls.
        Map<String, String> map = new HashMap<>();
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        // Only a type of exactly 2 reports "1"; any other value, for example 0 or 1, reports "0".
        // The same mapping is used by every method that takes an int type.
        map.put(KeyMap.TYPE, type == 2 ? "1" : "0");
        EventUtil.onAction(EventMap.COMMENT_EXPOSURE_SDK, map);
    }

    /**
     * param：
     * openType:打开方式，2 对应评论详情页
     * businessType：业务类型，
     * businessSubType：子业务类型，
     * startTime:开始时间
     * stoptime：结束时间
     */
    void countPageCommentTime(int openType, int businessType, int businessSubType, long startTime, long stopTime) {
        Map<String, String> map = new HashMap<>();
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        // Start and stop are sent as raw numbers; no duration is computed here.
        map.put(KeyMap.START_TIME, String.valueOf(startTime));
        map.put(KeyMap.STOP_TIME, String.valueOf(stopTime));
        // An openType of 2 selects the detail-page name; any other value selects the main comment
        // page name.
        EventUtil.onAction(openType == 2 ?
                PageMap.PAGE_COMMENT_DETAIL_SDK : PageMap.PAGE_COMMENT_SDK, map);
    }

    /**
     * params:点赞详情入口
     */
    void countPageLoveTime(int businessType, int businessSubType, long startTime, long stopTime) {
        Map<String, String> map = new HashMap<>();
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        map.put(KeyMap.START_TIME, String.valueOf(startTime));
        map.put(KeyMap.STOP_TIME, String.valueOf(stopTime));
        // CommentLovePresenter.stop sends this event with the time from its last start up to the
        // moment stop runs.
        EventUtil.onAction(PageMap.PAGE_LIKE_DETAIL_SDK, map);
    }

    /**
     * param：
     * type 0 一级评论页， 1 二级评论页
     * businessType：业务类型，
     * businessSubType：子业务类型，
     * signIn 0 未登陆 1 已登陆
     */
    void clickCommentBar(int businessType, int businessSubType, int type) {
        Map<String, String> map = new HashMap<>();
        // The sign-in flag is looked up at the moment of the click, not cached.
        map.put(KeyMap.SIGN_IN, isUserSignIn());
        map.put(KeyMap.TYPE, type == 2 ? "1" : "0");
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        EventUtil.onAction(EventMap.CLICK_COMMENT_BAR_SDK, map);
    }

    /**
     * param:
     * type:0 一级评论，1二级评论
     * success:0 失败，1成功
     * contentId：文章id
     * businessType：业务类型，
     * businessSubType：子业务类型，
     */
    void clickCommentSend(int businessType, int businessSubType, String contentId, boolean sucOrfail, boolean firstOrSecond) {
        Map<String, String> map = new HashMap<>();
        // Here the type comes from a boolean: true gives "0" and false gives "1". A successful
        // send gives a success value of "1".
        map.put(KeyMap.TYPE, firstOrSecond ? "0" : "1");
        map.put(KeyMap.SUCCESS, sucOrfail ? "1" : "0");
        // contentId is stored as passed; HashMap accepts a null value.
        map.put(KeyMap.DOC_ID, contentId);
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        EventUtil.onAction(EventMap.CLICK_COMMENT_SEND_SDK, map);
    }

    /**
     * param:
     * type :0一级评论，1二级评论
     * businessType：业务类型，
     * businessSubType：子业务类型，
     * contentId：文章id
     * commentId:评论id
     */
    void clickCommentLike(int type, int businessType, int businessSubType, String contentId, long commentId) {
        Map<String, String> map = new HashMap<>();
        map.put(KeyMap.TYPE, type == 2 ? "1" : "0");
        map.put(KeyMap.DOC_ID, contentId);
        // The comment id is sent as its decimal string, for example 123 becomes "123".
        map.put(KeyMap.COMMENT_ID, String.valueOf(commentId));
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        EventUtil.onAction(EventMap.CLICK_COMMENT_LIKE, map);
    }


    /**
     * param:
     * type1:一级评论，2二级评论
     * businessType：业务类型，
     * businessSubType：子业务类型，
     */
    void refreshCommentCount(int type, int businessType, int businessSubType) {
        Map<String, String> map = new HashMap<>();
        map.put(KeyMap.TYPE, type == 2 ? "1" : "0");
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        EventUtil.onAction(EventMap.REFRESH_COMMENT_COUNT, map);
    }

    /**
     * param:
     * type1:一级评论，2二级评论
     * businessType：业务类型，
     * businessSubType：子业务类型，
     */
    void clickCommentItem(int type, int businessType, int businessSubType) {
        Map<String, String> map = new HashMap<>();
        map.put(KeyMap.TYPE, type == 2 ? "1" : "0");
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        EventUtil.onAction(EventMap.CLICK_COMMENT_ITEM, map);
    }

    /**
     * param:
     * businessType：业务类型，
     * businessSubType：子业务类型，
     */
    void clickCommentMore(int type, int businessType, int businessSubType) {
        // Same fields and type mapping as clickCommentItem; only the event name differs.
        Map<String, String> map = new HashMap<>();
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        map.put(KeyMap.TYPE, type == 2 ? "1" : "0");
        EventUtil.onAction(EventMap.CLICK_COMMENT_MORE, map);
    }

    /**
     * param:
     * businessType：业务类型，
     * businessSubType：子业务类型，
     */
    void clickCommentDel(int businessType, int businessSubType) {
        // Delete events carry no type field, only the business type and subtype.
        Map<String, String> map = new HashMap<>();
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        EventUtil.onAction(EventMap.CLICK_COMMENT_DEL, map);
    }

    void clickCommentName(int type, int businessType, int businessSubType) {
        // Name clicks and head clicks send identical fields and differ only in the event name.
        Map<String, String> map = new HashMap<>();
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        map.put(KeyMap.TYPE, type == 2 ? "1" : "0");
        EventUtil.onAction(EventMap.CLICK_COMMENT_NAME, map);
    }

    void clickCommentHead(int type, int businessType, int businessSubType) {
        Map<String, String> map = new HashMap<>();
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        map.put(KeyMap.TYPE, type == 2 ? "1" : "0");
        EventUtil.onAction(EventMap.CLICK_COMMENT_HEAD, map);
    }

    /**
     * param:
     * businessType：业务类型，
     * businessSubType：子业务类型，
     */
    void clickCommentReport(int businessType, int businessSubType) {
        // Reporting and successful reporting are two separate events with the same fields, so the
        // two counts can be compared.
        Map<String, String> map = new HashMap<>();
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        EventUtil.onAction(EventMap.CLICK_COMMENT_REPORT, map);
    }

    /**
     * param:
     * businessType：业务类型，
     * businessSubType：子业务类型，
     */
    void clickCommentReportSuccess(int businessType, int businessSubType) {
        Map<String, String> map = new HashMap<>();
        map.put(KeyMap.BUSINESS_TYPE, String.valueOf(businessType));
        map.put(KeyMap.BUSINESS_SUB_TYPE, String.valueOf(businessSubType));
        EventUtil.onAction(EventMap.CLICK_COMMENT_REPORT_SUCCESS, map);
    }

    /**
     * 判断用户是否已登陆
     */
    private String isUserSignIn() {
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        // Returns "1" only when a listener exists and its token is non-empty; TextUtils.isEmpty
        // treats a null token as empty, so it returns "0".
        return listener != null && !TextUtils.isEmpty(listener.getToken()) ? "1" : "0";
    }

    /**
     * Page names used by the two page-time methods instead of event names.
     */
    interface PageMap {
        String PAGE_COMMENT_SDK = "page_comment_sdk";
        String PAGE_COMMENT_DETAIL_SDK = "page_comment_detail_sdk";
        String PAGE_LIKE_DETAIL_SDK = "page_like_detail_sdk";
    }

    /**
     * Event names passed to EventUtil.onAction by the click, exposure and refresh methods.
     */
    interface EventMap {
        String COMMENT_EXPOSURE_SDK = "comment_exposure_sdk";
        String CLICK_COMMENT_BAR_SDK = "click_comment_bar_sdk";
        String CLICK_COMMENT_SEND_SDK = "click_comment_send_sdk";
        String CLICK_COMMENT_LIKE = "click_comment_like_sdk";
        String REFRESH_COMMENT_COUNT = "refresh_comment_count_sdk";
        String CLICK_COMMENT_ITEM = "click_comment_item_sdk";
        String CLICK_COMMENT_MORE = "click_comment_more_sdk";
        String CLICK_COMMENT_DEL = "click_comment_del_sdk";
        String CLICK_COMMENT_NAME = "click_comment_name_sdk";
        String CLICK_COMMENT_HEAD = "click_comment_head_sdk";
        String CLICK_COMMENT_REPORT = "click_comment_report_sdk";
        String CLICK_COMMENT_REPORT_SUCCESS = "click_comment_report_success_sdk";
    }

    /**
     * Parameter keys shared by all methods; the start and stop keys are all lowercase, unlike the
     * others.
     */
    interface KeyMap {
        String TYPE = "type";
        String BUSINESS_TYPE = "businessType";
        String BUSINESS_SUB_TYPE = "businessSubType";
        String SIGN_IN = "signIn";
        String SUCCESS = "success";
        String DOC_ID = "docId";
        String COMMENT_ID = "commentId";
        String START_TIME = "starttime";
        String STOP_TIME = "stoptime";
    }
}
