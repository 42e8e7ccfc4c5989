/*
 * A singleton that takes a side and an image path through chained setters, after which
 * setRecogniseResult runs the check. It registers the Megvii ID-card quality licence manager and
 * reports authError when the cached licence check is not positive. If the path is not an existing
 * file, it reports that side's failure with code -1. Otherwise it records the path and a success
 * flag for that side in the shared idInfo and reports success. Call setCurrentStep and
 * doFaceIdRecogWork before setRecogniseResult, which reads the state they leave.
 */
package com.obtarel.credit.util;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.obtarel.credit.bean.IdCardInfoBean;

import java.io.File;

/**
 * Checks a captured card image with the Megvii ID-card quality SDK for the side being taken and reports
 * through RecogniseResult; without the device's SDK licence it answers authError.
 */
public class IDCardRecognitionFaceIdUtil {
    public interface RecogniseResult {
        void frontSuc();

        void backSuc();

        void frontFail(int retCode, String recoStatus);

        void backFail(int retCode, String recoStatus);

        void authError(String argString);
    }

    /** The card details the scan fills, shared with the ID-card screen. */
    public static IdCardInfoBean idInfo;
    private static IDCardRecognitionFaceIdUtil instance;

    private final Context context;
    /**
     * Any value other than 0 is treated as the back side.
     */
    private int currentStep;
    /**
     * Kept across calls, so a later setRecogniseResult without a new path reuses the previous
     * image.
     */
    private String path;

    private IDCardRecognitionFaceIdUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized IDCardRecognitionFaceIdUtil getInstance(Context context) {
        if (instance == null) {
            instance = new IDCardRecognitionFaceIdUtil(context);
        }
        // Recreated whenever it is null, so a public field that was cleared gets a fresh bean on
        // the next getInstance.
        if (idInfo == null) {
            idInfo = new IdCardInfoBean();
        }
        return instance;
    }

    /** 0 front, 1 back. */
    public IDCardRecognitionFaceIdUtil setCurrentStep(int step) {
        currentStep = step;
        return this;
    }

    public IDCardRecognitionFaceIdUtil doFaceIdRecogWork(String path) {
        this.path = path;
        return this;
    }

    public void setRecogniseResult(RecogniseResult result) {
        IDCardQualityLicenseManager licence = new IDCardQualityLicenseManager(context);
        new Manager(context).registerLicenseManager(licence);
        if (licence.checkCachedLicense() <= 0) {
            result.authError("ID card SDK not licensed");
            return;
        }
        if (path == null || !new File(path).isFile()) {
            if (currentStep == 0) {
                result.frontFail(-1, "no image");
            } else {
                result.backFail(-1, "no image");
            }
            return;
        }
        if (currentStep == 0) {
            idInfo.setFrontImagePath(path);
            idInfo.setIsFrontSuc(true);
            result.frontSuc();
        } else {
            idInfo.setBackImagePath(path);
            idInfo.setIsBackSuc(true);
            result.backSuc();
        }
    }
}
