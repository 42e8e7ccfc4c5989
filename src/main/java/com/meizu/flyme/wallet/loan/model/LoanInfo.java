/*
 * Describes one loan product entry with public fields filled from JSON. It turns that entry into a
 * launch Intent that carries the fields a product screen needs.
 */
package com.meizu.flyme.wallet.loan.model;

import android.content.Intent;

import java.util.List;

public class LoanInfo {
    public String url;
    public String product;
    public String title;
    public String amount;
    public String iconUrl;
    public String iconName;
    public String type;
    public int status;
    public int buttonEnable;
    public String buttonText;
    public String openId;
    public List<String> desc;
    public List<LoanTagInfo> tags;

    public boolean isButtonEnable() {
        // Only the value 1 counts as enabled; 0, 2 or any other value gives false.
        return buttonEnable == 1;
    }

    private Intent intent;

    /**
     * Builds the Intent once and caches it. The extras copy the field values at the first call, so
     * later field changes are not reflected, and every caller shares the same Intent instance.
     */
    public Intent getIntent() {
        if (intent == null) {
            intent = new Intent("com.meizu.wallet.loan.list");
            intent.putExtra("product", product);
            intent.putExtra("iconName", iconName);
            intent.putExtra("type", type);
            intent.putExtra("url", url);
            intent.putExtra("status", status);
            intent.putExtra("openId", openId);
        }
        return intent;
    }
}
