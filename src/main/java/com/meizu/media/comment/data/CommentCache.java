package com.meizu.media.comment.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ids of comments deleted in this process, per business, so pages opened later still hide them
 * while the server's lists catch up.
 */
public class CommentCache {
    private static final CommentCache sInstance = new CommentCache();
    private final Map<String, List<Long>> mDeleted = new HashMap<>();

    public static CommentCache getInstance() {
        return sInstance;
    }

    public synchronized List<Long> getDeletedCommentIds(int businessType, int businessSubType, String businessId) {
        String key = businessType + "_" + businessSubType + "_" + businessId;
        List<Long> ids = mDeleted.get(key);
        if (ids == null) {
            ids = new ArrayList<>();
            mDeleted.put(key, ids);
        }
        return ids;
    }
}
