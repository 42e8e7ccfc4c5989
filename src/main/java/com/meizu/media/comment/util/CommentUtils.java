/*
 * Finds comments and replies in adapter lists and keeps the comma-separated list of user ids that
 * praised a comment. The find methods scan linearly for the first entry that matches either
 * getId() alone or a comment or reply id together with flymeVersion, and return -1 on no match.
 * findCommentBean collects every matching bean instead. The praise helpers rewrite
 * CommentItemEntity's praise string in place and share exceptUserId and formatUserId.
 */
package com.meizu.media.comment.util;

import android.text.TextUtils;

import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentUtils {

    /**
     * A null or empty list, or a commentId of zero or below, gives -1 without scanning; null
     * entries are skipped.
     */
    public static int findComment(List<CommentItemEntity> dataList,
                                  long commentId, String flymeVersion) {
        int i = -1;
        if (null != dataList && dataList.size() > 0 && commentId > 0) {
            for (i = 0; i < dataList.size(); i++) {
                CommentItemEntity entity = dataList.get(i);
                if (null != entity &&
                        entity.getCommentId() == commentId &&
                        entity.getFlymeVersion().equals(flymeVersion)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int findComment(List<CommentItemEntity> dataList, long id) {
        int i = -1;
        if (null != dataList && dataList.size() > 0 && id > 0) {
            for (i = 0; i < dataList.size(); i++) {
                CommentItemEntity entity = dataList.get(i);
                if (null != entity &&
                        entity.getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Works like the comment search, but matches replyId and flymeVersion on sub-comments.
     */
    public static int findSubComment(List<SubCommentItemEntity> dataList,
                                  long replyId, String flymeVersion) {
        int i = -1;
        if (null != dataList && dataList.size() > 0 && replyId > 0) {
            for (i = 0; i < dataList.size(); i++) {
                SubCommentItemEntity entity = dataList.get(i);
                if (null != entity &&
                        entity.getReplyId() == replyId &&
                        entity.getFlymeVersion().equals(flymeVersion)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int findSubComment(List<SubCommentItemEntity> dataList, long id) {
        int i = -1;
        if (null != dataList && dataList.size() > 0 && id > 0) {
            for (i = 0; i < dataList.size(); i++) {
                SubCommentItemEntity entity = dataList.get(i);
                if (null != entity &&
                        entity.getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    //1、根据commentID或replyId查找列表中对应的Bean引用
    //2、如果是按replyId查找，不同的Bean引用可以相同
    public static List<CommentBean> findCommentBean(List<CommentBean> dataList,
                                         long commentId, long replyId, String flymeVersion) {
        // Returns null for a null or empty input, but an empty list when beans exist and none
        // match, so callers must handle both. A positive commentId is first checked against
        // getId() of the bean's comment or sub-comment. Only on a miss, or when commentId is not
        // positive, is replyId tried with flymeVersion.
        List<CommentBean> beanList = null;

        if (null != dataList && dataList.size() > 0) {
            beanList = new ArrayList<CommentBean>();
            for (int i = 0; i < dataList.size(); i++) {
                CommentBean bean = dataList.get(i);
                boolean isEqual = commentId > 0 ? equal(bean, commentId) : false;
                isEqual = isEqual ? isEqual : equal(bean, replyId, flymeVersion);
                if(isEqual) {
                    beanList.add(bean);
                }
            }
        }
        return beanList;
    }

    /**
     * Matches when the bean's comment or its sub-comment has this getId(); a non-positive id never
     * matches.
     */
    private static boolean equal(CommentBean bean, long id) {
        boolean equal = false;
        if (bean != null && id > 0) {
            CommentItemEntity entity = bean.getCommentItemEntity();
            if (entity != null && entity.getId() == id) {
                return true;
            }

            SubCommentItemEntity subEntity = bean.getSubCommentItemEntity();
            if (subEntity != null && subEntity.getId() == id) {
                return true;
            }
        }
        return equal;
    }

    /**
     * A comment matches on getCommentId() and a sub-comment on getReplyId(), and each also needs
     * an equal flymeVersion.
     */
    private static boolean equal(CommentBean bean, long id, String flymeVersion) {
        boolean equal = false;
        if (bean != null && id > 0) {
            CommentItemEntity entity = bean.getCommentItemEntity();
            if (entity != null && entity.getCommentId() == id
                    && entity.getFlymeVersion().equals(flymeVersion)) {
                return true;
            }

            SubCommentItemEntity subEntity = bean.getSubCommentItemEntity();
            if (subEntity != null && subEntity.getReplyId() == id
                    && subEntity.getFlymeVersion().equals(flymeVersion)) {
                return true;
            }
        }
        return equal;
    }


    /**
     * Only whole tokens count: in "12,345" the id 345 is found but 34 is not.
     */
    public static boolean containPraiseUId(CommentItemEntity entity, long uId) {
        if(entity == null || uId <= 0) {
            return false;
        }
        boolean contain = false;
        String uIDString = formatUserId(uId);
        String ids = entity.getPraiseUIds();
        if(!TextUtils.isEmpty(ids)) {
            String[] strs = ids.split(",");
            if(strs != null && strs.length > 0) {
                for(int i = 0; i < strs.length; i++) {
                    String str = strs[i];
                    if(!TextUtils.isEmpty(str) && str.equals(uIDString)) {
                        contain = true;
                        break;
                    }
                }
            }
        }

        return contain;
    }

    /**
     * Mutates the given entity and returns the same reference.
     */
    public static CommentItemEntity addPraiseUId(CommentItemEntity entity, long uId) {
        if(entity == null || uId <= 0) {
            return entity;
        }
        entity.setPraiseUIds(addPraiseUId(entity.getPraiseUIds(), uId));
        return entity;
    }

    /**
     * Removes every occurrence of uId, so "7,3,7" minus 7 becomes "3"; an empty string is left as
     * is.
     */
    public static CommentItemEntity deletePraiseUId(CommentItemEntity entity, long uId) {
        if(entity == null || uId <= 0) {
            return entity;
        }

        String ids = entity.getPraiseUIds();
        if(!TextUtils.isEmpty(ids)) {
            String idsStr = formatUserId(uId);
            entity.setPraiseUIds(exceptUserId(ids.split(","), idsStr));
        }

        return entity;
    }


    /**
     * Removes earlier copies of the id and puts it in front, so "3,7" plus 7 gives "7,3". An empty
     * string yields just the id. A string holding only that id yields "7,", which split(",") still
     * reads as one token.
     */
    private static String addPraiseUId(String ids, long uId) {
        String idStr = formatUserId(uId);
        if(!TextUtils.isEmpty(ids) && uId > 0) {
            String otherIds = exceptUserId(ids.split(","), idStr);
            if(!TextUtils.isEmpty(idStr)) {
                idStr = uId + "," + otherIds;
            } else {
                idStr = otherIds;
            }
        } else if(TextUtils.isEmpty(idStr)) {
            idStr = "";
        }
        return idStr;
    }

    /**
     * 用逗号拼接除exceptId以外的非空id
     */
    private static String exceptUserId(String[] strArray, String exceptId) {
        StringBuilder builder = new StringBuilder();
        if(strArray != null && strArray.length > 0) {
            for(int i = 0; i < strArray.length; i++) {
                String item = strArray[i];
                if(!TextUtils.isEmpty(item) && !item.equals(exceptId)) {
                    builder.append(item).append(",");
                }
            }
        }
        // Drops the trailing comma after the last kept id; an empty builder yields "".
        if(builder.length() > 0) {
            return builder.substring(0, builder.length() - 1).toString();
        }
        return builder.toString();
    }

    /**
     * Non-positive ids map to "", which never equals a non-empty token.
     */
    private static String formatUserId(long uId) {
        String idStr = "";
        if(uId > 0) {
            idStr = String.valueOf(uId);
        }
        return idStr;
    }
}
