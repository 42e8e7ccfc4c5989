/*
 * Top level of the loan product payload: a list of groups.
 */
package com.meizu.flyme.wallet.loan.model;

import java.util.List;

public class LoanModel {
    public List<LoanJsonInfo> list;
}
