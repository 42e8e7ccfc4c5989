package com.meizu.media.comment;

import android.app.Activity;

/** Lets the host open a user's page itself. */
public interface OpenUserCenterCallback {
    void openUserCenter(Activity activity, long userId, String userName, int bsType, int bsSubType);
}
