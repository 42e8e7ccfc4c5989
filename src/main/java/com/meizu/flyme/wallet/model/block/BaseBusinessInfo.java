/*
 * Base for business items, holding a cMark string and three type-code constants; filterByCMark
 * turns the mark into a yes/no result.
 */
package com.meizu.flyme.wallet.model.block;

import android.text.TextUtils;

import com.meizu.flyme.wallet.common.CommonInitManager;
import com.meizu.flyme.wallet.utils.CommonSysUtils;

public class BaseBusinessInfo {
    public static final int FINANCE_REGULAR = 101;
    public static final int FINANCE_FLEXIBLE = 102;
    public static final int INSURANCE_FLEXIBLE = 99;

    private String cMark;

    public String getcMark() {
        return cMark;
    }

    public void setcMark(String cMark) {
        this.cMark = cMark;
    }

    /**
     * A null or empty mark gives false. Any other mark gives true, except "step_counter", which
     * gives true only while the sensor is not open. For example, "abc" gives true.
     */
    public boolean filterByCMark() {
        if (!TextUtils.isEmpty(cMark)) {
            if ("step_counter".equals(cMark)) {
                boolean isSensorOpen = CommonSysUtils.isSensorOpen(CommonInitManager.getAppContext());
                return !isSensorOpen;
            }
            return true;
        }
        return false;
    }
}
