/*
 * Wrapper that the repay-list request delivers, holding its entries.
 */
package com.meizu.flyme.wallet.loan.model;

import java.util.List;

public class LoanRepayModel {
    public List<LoanRepayInfo> list;
}
