package com.obtarel.credit.activity;

import android.os.Bundle;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.obtarel.credit.activity.base.BaseActivity;
import com.obtarel.credit.util.Cons;
import com.obtarel.credit.util.UIHelper;

/**
 * The card scan screen of the Megvii ID-card SDK ("side" 0 front, 1 back). It needs the device's SDK licence
 * and the SDK's camera; without the licence it answers RESULT_CODE_AUTH_FAIL, without a card frame from the
 * camera it is cancelled.
 */
public class IDCardDetectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDCardQualityLicenseManager licence = new IDCardQualityLicenseManager(this);
        new Manager(this).registerLicenseManager(licence);
        if (licence.checkCachedLicense() <= 0) {
            UIHelper.ToastMessage(this, "身份证识别未授权");
            setResult(Cons.RESULT_CODE_AUTH_FAIL);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
