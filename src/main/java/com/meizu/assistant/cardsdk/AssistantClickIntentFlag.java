/*
 * Stores a status-bar collapse type on a click Intent as an int extra under a fixed key; the value
 * is not checked against the three constants.
 */
package com.meizu.assistant.cardsdk;

import android.content.Intent;

public class AssistantClickIntentFlag {

    public static final int COLLAPSE_STATUS_BAR_TYPE_UNSPECIFIED = 0;

    public static final int COLLAPSE_STATUS_BAR_TYPE_ALWAYS = 1;

    public static final int COLLAPSE_STATUS_BAR_TYPE_NEVER = 2;

    private interface Columns {
        String COLLAPSE_STATUS_BAR_TYPE = "assistant_collapse_status_bar_type";
    }

    private AssistantClickIntentFlag() {

    }

    public static void setCollapseStatusBarType(Intent intent, int type) {
        intent.putExtra(Columns.COLLAPSE_STATUS_BAR_TYPE, type);
    }
}
