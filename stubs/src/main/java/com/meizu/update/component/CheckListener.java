// Stand-in for the vendor app-update SDK: result of a check (0 done, 1 failed, 2 no network).
package com.meizu.update.component;

import com.meizu.update.UpdateInfo;

public interface CheckListener {
    void onCheckEnd(int resultCode, UpdateInfo updateInfo);
}
