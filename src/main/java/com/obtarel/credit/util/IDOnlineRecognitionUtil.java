package com.obtarel.credit.util;

/**
 * Card OCR and face comparison by the vendors' online services (Megvii, SenseTime). Those services are not
 * reached from this build: each call answers error(), and the screens fall back to manual entry.
 */
public class IDOnlineRecognitionUtil {
    public interface RecResult {
        void success(String response);

        void fail(String errorMsg);

        void error(String errorType);
    }

    public static void onlineRecognition(String path, RecResult result) {
        result.error("online recognition service not available");
    }

    public static void onlinePhotoRecognition(String path, RecResult result) {
        result.error("online recognition service not available");
    }

    public static void shangTangFaceRecognition(String path, RecResult result) {
        result.error("online recognition service not available");
    }
}
