/*
 * Tracks four independent payment-setup flags: identity verified, phone number bound, pay password
 * set and fingerprint payment. All start false, each setter changes only its own flag, and
 * resetAll clears every flag in one call.
 */
package com.meizu.flyme.wallet.model;

public class PaySettingsStatus {
    private boolean identityVerified;
    private boolean phoneNumberBind;
    private boolean payPasswordSet;
    private boolean payByFingerprint;

    /**
     * Returns the object to its freshly constructed state; no flag depends on another, so the
     * order of the assignments does not matter.
     */
    public void resetAll() {
        identityVerified = false;
        phoneNumberBind = false;
        payPasswordSet = false;
        payByFingerprint = false;
    }

    public void setIdentityVerified(boolean identityVerified) {
        this.identityVerified = identityVerified;
    }

    public void setPhoneNumberBind(boolean phoneNumberBind) {
        this.phoneNumberBind = phoneNumberBind;
    }

    public void setPayPasswordSet(boolean payPasswordSet) {
        this.payPasswordSet = payPasswordSet;
    }

    public void setPayByFingerprint(boolean payByFingerprint) {
        this.payByFingerprint = payByFingerprint;
    }

    public boolean isIdentityVerified() {
        return identityVerified;
    }

    public boolean isPhoneNumberBind() {
        return phoneNumberBind;
    }

    public boolean isPayPasswordSet() {
        return payPasswordSet;
    }

    public boolean isPayByFingerprint() {
        return payByFingerprint;
    }
}
