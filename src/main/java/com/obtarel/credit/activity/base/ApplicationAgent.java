package com.obtarel.credit.activity.base;

import com.obtarel.credit.application.SmyApplication;

/** The session the credit requests carry. */
public class ApplicationAgent {
    public static String getUserSession() {
        return SmyApplication.getUserSession();
    }
}
