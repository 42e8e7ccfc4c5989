package com.obtarel.credit.util;

/** Constants the credit screens share: extras, steps, credit states, request codes, the image folder. */
public class Cons {
    public static final String FROM_WHERE = "from_where";
    public static final String IS_AUTO_NEXT = "is_auto_next";
    public static final String ID_RECOGNITION_TYPE = "id_recognition_type";
    public static final String CERTIFICATE_STEP = "certificate_step";
    public static final String MEIZU_STEP = "meizu_step";
    public static final String TO_MEIZU_USER_INFO_PAGE = "to_meizu_user_info_page";
    /** Credit states of GetCreditAndLimit. */
    public static final String CHECKING = "CHECKING";
    public static final String PASS = "PASS";
    public static final String REFUSED = "REFUSED";
    /** SmyApplication.getAppDir's answer when storage is nearly full. */
    public static final String LESS_STOREGER_ROOM = "less_storage_room";
    public static final String imgPath = "/img/";
    public static final int REQUEST_CODE_CAPTURE_PIC = 2001;
    public static final int RESULT_CODE_AUTH_FAIL = 2002;
}
