package com.obtarel.credit.bean;

/** The credit auth step the user is in (kept by Util.getAuthStep): scene, step, supplement state, the screen to go back to. */
public class AuthStepBean {
    private String sence;
    private String step;
    private boolean supplementProcess;
    private String supplementReason;
    private String subProduct;
    private String backClassName;

    public String getSence() {
        return sence;
    }

    public String getStep() {
        return step;
    }

    public boolean isSupplementProcess() {
        return supplementProcess;
    }

    public String getSupplementReason() {
        return supplementReason;
    }

    public String getSubProduct() {
        return subProduct;
    }

    public String getBackClassName() {
        return backClassName;
    }
}
