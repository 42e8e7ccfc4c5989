package com.meizu.flyme.wallet.loan.model;

/**
 * Answer of the finance agreement call: true while the user still has to accept the agreement.
 */
public class ShowFinanceAgreementResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
