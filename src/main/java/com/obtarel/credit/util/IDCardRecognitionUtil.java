package com.obtarel.credit.util;

import com.obtarel.credit.bean.IdCardInfoBean;

/** The card details of the camera-capture flow (REQUEST_CODE_CAPTURE_PIC), shared with the ID-card screen. */
public class IDCardRecognitionUtil {
    public static IdCardInfoBean idInfo;
}
