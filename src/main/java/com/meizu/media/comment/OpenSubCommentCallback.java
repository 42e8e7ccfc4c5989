/*
 * Lets a caller open replies for one comment, with parameters matching the long form of
 * CommentSheetDialog.createSubCommentDialog.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.os.Bundle;

public interface OpenSubCommentCallback {
    void openSubComment(Activity context, int businessType, int businessSubtype, String businessId, long commentId, int source, Bundle entrance, PageConfig config);
}
