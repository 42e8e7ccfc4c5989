package com.obtarel.credit.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.obtarel.credit.activity.UploadFacePhotoActivity;

/**
 * Runs one face check of the credit flow: picks the liveness SDK the device is licensed for ("face", the
 * Megvii SDK) or, without a licence, "nosdk" (a selfie that the server compares), and opens the photo
 * screen. One instance a flow; deleteObserver() ends it.
 */
public class LivenessManager {
    private static LivenessManager instance;

    private final Context context;
    private final String faceReconitionType;
    private final String fromWhere;
    private final String faceCategory;
    private final boolean autoNext;
    private final Bundle extras;
    private String bankCardID = "";
    private String sdkType;

    private LivenessManager(Context context, String faceReconitionType, String fromWhere, String faceCategory,
                            boolean autoNext, Bundle extras) {
        this.context = context;
        this.faceReconitionType = faceReconitionType;
        this.fromWhere = fromWhere;
        this.faceCategory = faceCategory;
        this.autoNext = autoNext;
        this.extras = extras;
    }

    public static synchronized LivenessManager createInstance(Context context, String faceReconitionType, String fromWhere,
                                                              String faceCategory, boolean autoNext, Bundle extras) {
        instance = new LivenessManager(context, faceReconitionType, fromWhere, faceCategory, autoNext, extras);
        return instance;
    }

    public static synchronized LivenessManager hasInstance() {
        return instance;
    }

    public void setBankCardID(String bankCardID) {
        this.bankCardID = bankCardID;
    }

    public String getSdkType() {
        return sdkType;
    }

    /** Checks the device's liveness licence (cached, as the face screen fetched it) and opens the photo screen. */
    public void selectLivenessSdk() {
        LivenessLicenseManager licence = new LivenessLicenseManager(context);
        new Manager(context).registerLicenseManager(licence);
        sdkType = licence.checkCachedLicense() > 0 ? "face" : "nosdk";
        EventCollection.onCollection(context, "face", "select_sdk", null, sdkType);
        Intent intent = new Intent(context, UploadFacePhotoActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("FACE_RECONITION_TYPE", faceReconitionType);
        intent.putExtra(Cons.FROM_WHERE, fromWhere);
        intent.putExtra("face_category", faceCategory);
        intent.putExtra(Cons.IS_AUTO_NEXT, autoNext);
        intent.putExtra("bank_card_id", bankCardID);
        context.startActivity(intent);
    }

    /** Ends the flow: later screens see no liveness instance. */
    public void deleteObserver() {
        synchronized (LivenessManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
